package com.jalnetro.efs.serverinterface;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.serverinterface.listener.EventsLoggedListener;
import com.jalnetro.efs.serverinterface.listener.FailureListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Private response handler to pass the logEvent endpoint result back to the app
 *
 */
class LogEventCallback extends EFSResponseHandler {
  final EFSClient server;
  /**
   * Told only that the call succeeded. No payload is passed on.
   */
  final EventsLoggedListener listener;
  final FailureListener errorListener;

  /** Error handler for failed requests */
  private void reportError(String errorMessage) {
    // Passed to errorListener rather than thrown. The prefix names the endpoint the failure came
    // from.
    Error e = new Error("Error logEvent endpoint failed with response: " + errorMessage);
    errorListener.failedWithError(e);
  }

  /** constructor */
  LogEventCallback(EFSClient server, EventsLoggedListener listener, FailureListener errorListener) {
    this.server = server;
    this.listener = listener;
    this.errorListener = errorListener;
  }

  /** called on failure with <it>content</it> as error message */
  @Override
  public void onFailure(Throwable error, String content) {
    // The body text is reported as given, without the Throwable.
    reportError(content);
  }

  /** called on failure with <it>errorObject</it> */
  @Override
  public void onFailure(Throwable error, JSONObject errorObject) {
    String message = error.toString();
    if (errorObject != null) {
      errorObject.toString();
    }
    // only the throwable's description is reported
    reportError(message);
  }

  /** called on failure with <it>errorArray</it> */
  @Override
  public void onFailure(Throwable error, JSONArray errorArray) {
    String message = error.toString();
    if (errorArray != null) {
      errorArray.toString();
    }
    // only the throwable's description is reported
    reportError(message);
  }

  /** called on success if <it>statusCode</it> is either 200 or 206 */
  @Override
  public void onSuccess(int statusCode, JSONObject response) {
    EFSManager.logMessage("logEvent Response: " + response);
    if ((statusCode == 200 || statusCode == 206)) {
      // Success!
      if (EFSClient.isSuccessStatus(response)) {
        this.listener.successfullyLoggedEvents();
      } else {
        // Got an error status from the server
        JSONObject errorObject = EFSClient.getErrorObject(response);
        // The error object goes through the auth check before the failure is reported. Only that
        // object, not the whole response, is put in the message.
        EFSClient.handleAuthError(errorObject);
        reportError(errorObject.toString());
      }
    } else {
      // Got some kind of error
      reportError(response.toString());
    }
  }
}
