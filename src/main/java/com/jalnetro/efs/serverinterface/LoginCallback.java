package com.jalnetro.efs.serverinterface;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.serverinterface.listener.FailureListener;
import com.jalnetro.efs.serverinterface.listener.ThirdPartySubscriptionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Private response handler to pass the login endpoint results back to the app.
 *
 */

class LoginCallback extends EFSResponseHandler {
  final EFSClient server;
  final ThirdPartySubscriptionListener listener;
  final FailureListener errorListener;

  /** Each time a failure is encountered this is called to pass the error message on to the
   * error listener */
  private void reportError(String errorMessage) {
    Error e = new Error("Error login endpoint failed with response: " + errorMessage);
    errorListener.failedWithError(e);
  }

  /**
   * One instance handles one login reply. The ticket goes to listener, and failures go to
   * errorListener as an Error.
   */
  LoginCallback(EFSClient server, ThirdPartySubscriptionListener listener, FailureListener errorListener) {
    this.server = server;
    this.listener = listener;
    this.errorListener = errorListener;
  }

  /** called for failure with <it>String errorResponse</it>*/
  @Override
  public void onFailure(Throwable error, String content) {
    // The body text is reported as given, without the Throwable.
    reportError(content);
  }

  /** called for failure with <it>JSONObject errorObject</it> */
  @Override
  public void onFailure(Throwable error, JSONObject errorObject) {
    String message = error.toString();
    if (errorObject != null) {
      errorObject.toString();
    }
    // only the throwable's description is reported
    reportError(message);
  }

  /** called for failure with <it>JSONArray errorArray</it>*/
  @Override
  public void onFailure(Throwable error, JSONArray errorArray) {
    String message = error.toString();
    if (errorArray != null) {
      errorArray.toString();
    }
    // only the throwable's description is reported
    reportError(message);
  }

  /** called for success with <it>JSONObject response</it>*/
  @Override
  public void onSuccess(int statusCode, JSONObject response) {
    EFSManager.logMessage("login Response: " + response);

    // 206 counts as success alongside 200. Other codes report the whole response and skip the auth
    // check.
    if ((statusCode == 200 || statusCode == 206)) {
      // Success!
      JSONObject data = EFSClient.extractData(response);

      // Success needs download_ticket_no in the data. Without it the reply is treated as a
      // failure.
      if (data != null && data.has("download_ticket_no")) {
        try {
          String downloadTicket = data.getString("download_ticket_no");
          this.listener.gotThirdPartySubscriptionProgressTicket(downloadTicket);
        } catch (JSONException e) {
          // Here the exception text is reported, not the response, unlike the missing-key branch
          // below.
          EFSManager.logMessage("login Error bad JSON, no download ticket found.");
          e.printStackTrace();
          reportError(e.toString());
        }
      } else {
        // Got a bad JSON result.
        EFSClient.handleAuthError(EFSClient.getErrorObject(response));
        // Runs after the auth check on the error object. Only this failure branch runs that check.
        reportError(response.toString());
      }
    } else {
      // Got some kind of error
      reportError(response.toString());
    }
  }
}
