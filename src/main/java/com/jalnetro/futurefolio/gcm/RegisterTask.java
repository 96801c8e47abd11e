/*
 * Registers the device for push messages off the main thread on behalf of a GcmRegistrar, writing
 * the new registration ID back into that registrar's fields. On success it reports the ID through
 * EFSManager.trackEvent and persists it with the app version. The result text, success or error,
 * is then logged on the main thread in onPostExecute.
 */
package com.jalnetro.futurefolio.gcm;

import android.os.AsyncTask;
import android.util.Log;

import com.jalnetro.efs.facade.EFSManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class RegisterTask extends AsyncTask<Void, Void, String> {
    final GcmRegistrar registrar;

    RegisterTask(GcmRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    protected String doInBackground(Void... params) {
        return register(params);
    }

    @Override
    protected void onPostExecute(String msg) {
        logResult(msg);
    }

    /**
     * This performs the actual registration on Google's GCM server.
     */
    protected String register(Void... params) {
        String msg;
        try {
            // Creates the client here if the registrar has none yet.
            if (registrar.gcm == null) {
                registrar.gcm = GoogleCloudMessaging
                        .getInstance(registrar.activity.getApplicationContext());
            }

            registrar.registrationId = registrar.gcm
                    .register(registrar.senderId);

            msg = "Device registered, registration ID=" + registrar.registrationId;

            EFSManager.trackEvent(registrar.registrationId);

            // Persist the regID - no need to register again.
            registrar.storeRegistrationId(
                    registrar.activity.getApplicationContext(),
                    registrar.registrationId);
        } catch (IOException ex) {
            // An IOException from registration leaves the registrar's ID unset, and nothing is
            // tracked or stored; the message is only logged.
            msg = "Error :" + ex.getMessage();
        }
        return msg;

    }


    protected void logResult(String msg) {
        Log.d("GCM Tag", msg);
    }
}
