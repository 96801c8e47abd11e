// Stand-in for the Facebook Android SDK 3.x (not served; its service is not rebuilt): sessions never
// open and nothing is posted.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Session: one active session that never opens. */
public class br {
    private static br active = new Session();

    public static br i() { return active; }

    public static void a(br session) { active = session; }

    /** Opening a session for publishing: it stays closed. */
    public static br a(Activity activity, boolean allowLoginUi, cg callback) { return active; }

    /** isOpened */
    public boolean a() { return false; }

    /** the granted permissions */
    public List<String> f() { return new ArrayList<String>(); }

    /** requestNewPublishPermissions: never granted */
    public void a(cd request) { }

    /** onActivityResult: no result is ours */
    public boolean a(Activity activity, int requestCode, int resultCode, Intent data) { return false; }
}
