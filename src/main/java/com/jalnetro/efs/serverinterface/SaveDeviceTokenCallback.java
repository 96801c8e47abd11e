package com.jalnetro.efs.serverinterface;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.serverinterface.listener.DeviceTokenListener;
import com.jalnetro.efs.serverinterface.listener.FailureListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Private response handler to pass the save device token response back to the app.
 *
 */
class SaveDeviceTokenCallback extends EFSResponseHandler {
  final EFSClient server;
  /**
   * Told only that the token was saved. No payload is passed on.
   */
  final DeviceTokenListener listener;
  final FailureListener errorListener;

  /** Handle errors */
  private void reportError(String errorMessage) {
    // Passed to errorListener rather than thrown. The prefix names the endpoint.
    Error e = new Error( "Error saveDeviceToken endpoint failed with response: " + errorMessage );
    errorListener.failedWithError(e);
  }

  /** constructor */
  SaveDeviceTokenCallback(EFSClient server, DeviceTokenListener listener, FailureListener errorListener) {
    this.server = server;
    this.listener = listener;
    this.errorListener = errorListener;
  }

  /** Called if requests fails with <it>String errorResponse</it> */
  @Override
  public void onFailure(Throwable error, String content) {
    // The body text is reported as given, without the Throwable.
    reportError(content);
  }

  /** Called if requests fails with <it>JSONObject errorObject</it> */
  @Override
  public void onFailure(Throwable error, JSONObject errorObject) {
    String message = error.toString();
    if (errorObject != null) {
      errorObject.toString();
    }
    // only the throwable's description is reported
    reportError(message);
  }

  /** Called if requests fails with <it>JSONArray errorArray</it> */
  @Override
  public void onFailure(Throwable error, JSONArray errorArray) {
    String message = error.toString();
    if (errorArray != null) {
      errorArray.toString();
    }
    // only the throwable's description is reported
    reportError(message);
  }

  /** Called on success if <it>statusCode</it> is either 200 or 206 */
  @Override
  public void onSuccess(int statusCode, JSONObject response) {
    EFSManager.logMessage("saveDeviceToken Response: " + response);

    if ((statusCode == 200 || statusCode == 206)) {
      // Success!
      if (EFSClient.isSuccessStatus(response)) {
        this.listener.savedDeviceToken();
      } else {
        // Got an error status from the server
        JSONObject errorObject = EFSClient.getErrorObject(response);
        EFSClient.handleAuthError(errorObject);
        // Comes after the auth check. Only the error object, not the whole response, is put in the
        // message.
        reportError(errorObject.toString());
      }
    } else {
      // Got some kind of error
      reportError(response.toString());
    }
  }
}
