// Stand-in for the Facebook Android SDK 3.x (not served; its service is not rebuilt): sessions never
// open and nothing is posted.
package com.facebook;

import android.app.Activity;

/** The session under its real name, with its real nested types. */
public class Session extends br {

    public interface StatusCallback extends cg {
        void call(Session session, SessionState state, Exception exception);

        default void a(br session, cl state, Exception exception) {
            call((Session) session, (SessionState) state, exception);
        }
    }

    public static class NewPermissionsRequest extends cd {
        public NewPermissionsRequest(Activity activity, String permission) { super(activity, permission); }

        public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience audience) { return this; }

        public NewPermissionsRequest setCallback(StatusCallback callback) { return this; }
    }
}
