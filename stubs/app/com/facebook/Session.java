// Stand-in for the Facebook Android SDK 3.x, a sign-in service that is not rebuilt: sessions never
// open and nothing is posted.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** One active session that never opens. */
public class Session {
    /**
     * Never null, unlike the SDK's getActiveSession before one is set.
     */
    private static Session active = new Session();

    public static Session getActiveSession() { return active; }

    public static void setActiveSession(Session session) { active = session; }

    /** Opening a session for publishing: it stays closed. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUi, StatusCallback callback) { return active; }

    public boolean isOpened() { return false; }

    /** The granted permissions: none. */
    public List<String> getPermissions() { return new ArrayList<String>(); }

    /** Never granted. */
    public void requestNewPublishPermissions(NewPermissionsRequest request) { }

    /** No result is ours. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { return false; }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        public NewPermissionsRequest(Activity activity, String... permissions) { }

        public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience audience) { return this; }

        public NewPermissionsRequest setCallback(StatusCallback callback) { return this; }
    }

    public static class Builder {
        public Builder(Context context) { }

        public Builder setTokenCachingStrategy(TokenCachingStrategy strategy) { return this; }

        public Session build() { return new Session(); }
    }
}
