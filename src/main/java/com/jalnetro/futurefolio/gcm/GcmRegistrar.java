package com.jalnetro.futurefolio.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jalnetro.futurefolio.storefront.StorefrontConfig;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Sets up GCM for the host activity on construction, and registers only when no ID is stored for
 * the current app version.
 */
public class GcmRegistrar {

    final String senderId;
    Activity activity;
    GoogleCloudMessaging gcm;
    String registrationId;

    public GcmRegistrar(Activity hostActivity) {
        activity = hostActivity;
        // The sender ID comes from the storefront configuration under the key "senderId".
        senderId = StorefrontConfig.getConfigValue(activity, "senderId");

        boolean hasPlayServices = checkPlayServices();
        if (hasPlayServices) {
            gcm = GoogleCloudMessaging
                    .getInstance(activity.getApplicationContext());
            registrationId = getStoredRegistrationId(activity
                    .getApplicationContext());

            // An empty ID means none is stored or it belongs to an older app version, so
            // registration is started again.
            if (registrationId.isEmpty()) {
                registerInBackground();
            }
        } else {
            Log.i("GCM Tag", "No valid Google Play Services found");
        }
    }

    /**
     * Check all underlying requirements so that push will function correctly on
     * this device, i.e. Play Services installed on the device.
     *
     * @return Whether or not this device is valid and can receive pushes.
     */
    private boolean checkPlayServices() {
        boolean gcmSupported = true;

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

        if (resultCode != ConnectionResult.SUCCESS) {
            gcmSupported = false;

            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // 9000 is the request code; the dialog's result returns to the host activity's
                // onActivityResult.
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        9000).show();
            } else {
                Log.i("GCM", "This device is not supported.");
                // The device cannot be fixed by the user, so the host activity is closed.
                activity.finish();
            }
        }
        return gcmSupported;
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId   registration ID
     */
    final void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i("GCM Tag", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        // apply writes asynchronously, so a read straight after this sees the new values in memory
        // before they are on disk.
        editor.apply();
    }

    /**
     * Gets the current registration ID for application on GCM service, if there
     * is one.
     *
     * @return the stored registration ID, or an empty string if there is none.
     */
    private String getStoredRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            Log.i("GCM Tag", "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i("GCM Tag", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Registers the application with GCM servers asynchronously.
     */
    private void registerInBackground() {
        // Registration uses the network, so it runs on a background thread; the three nulls fill
        // the varargs.
        new RegisterTask(this).execute(null, null, null);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package is expected to succeed, so the checked exception
            // is turned into an unchecked one.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private SharedPreferences getGcmPreferences(Context context) {
        // Preferences come from a private file named after this class.
        return activity.getSharedPreferences(
                GcmRegistrar.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}
