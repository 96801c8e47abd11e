// Stand-in for the Facebook Android SDK 3.x, a sign-in service that is not rebuilt: sessions never
// open and nothing is posted.
package com.facebook.widget;

import android.os.Bundle;

/** The types a dialog's result is told with. */
public class FacebookDialog {
    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    /**
     * Empty here; the SDK's PendingCall carries a call id.
     */
    public static class PendingCall {
    }
}
