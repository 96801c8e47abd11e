// Stand-in for the Facebook Android SDK 3.x (not served; its service is not rebuilt): sessions never
// open and nothing is posted.
package com.facebook;

import android.app.Activity;

/** Session.NewPermissionsRequest */
public class cd {
    public cd(Activity activity, String permission) { }

    public cd b(cj audience) { return this; }

    public cd b(cg callback) { return this; }
}
