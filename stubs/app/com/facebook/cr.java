// Stand-in for the Facebook Android SDK 3.x (not served; its service is not rebuilt): sessions never
// open and nothing is posted.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** UiLifecycleHelper: follows the activity, whose results are never ours. */
public class cr {

    /** FacebookDialog.Callback */
    public interface DialogCallback {
        void onComplete(Bundle data);

        void onError(Exception error, Bundle data);
    }

    public cr(Activity activity, cg callback) { }

    /** onCreate */
    public void a(Bundle savedInstanceState) { }

    /** onResume */
    public void a() { }

    /** onPause */
    public void b() { }

    /** onDestroy */
    public void c() { }

    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data, DialogCallback callback) { }
}
