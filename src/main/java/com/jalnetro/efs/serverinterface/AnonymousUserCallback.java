package com.jalnetro.efs.serverinterface;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.serverinterface.listener.AnonymousUserListener;
import com.jalnetro.efs.serverinterface.listener.FailureListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Private response handler to pass the user GUID from the createAnonymousUser endpoint back to
 * the app.
 *
 */
class AnonymousUserCallback extends EFSResponseHandler {
  /**
   * One instance handles one reply. The uid goes to listener, and every other outcome goes to
   * errorListener as an Error.
   */
  final EFSClient server;
  final AnonymousUserListener listener;
  final FailureListener errorListener;

  /** Each time a failure is encountered this is called to pass the error message on to the
   * error listener */
  private void reportError(String errorMessage) {
    // The Error is passed to the listener rather than thrown. The prefix names the endpoint the
    // failure came from.
    Error e = new Error("Error createAnonymousUser endpoint failed with response: " + errorMessage);
    errorListener.failedWithError(e);
  }

  /** constructor */
  AnonymousUserCallback(EFSClient server, AnonymousUserListener listener, FailureListener errorListener) {
    this.server = server;
    this.listener = listener;
    this.errorListener = errorListener;
  }

  /** called for failure with <it>String errorResponse</it>*/
  @Override
  public void onFailure(Throwable error, String content) {
    // The body text is reported as given. The Throwable is left out of the message.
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
    EFSManager.logMessage("createAnonymousUser Response: " + response);

    // 206 counts as success alongside 200. Any other code reports the whole response without
    // looking at its data.
    if ((statusCode == 200 || statusCode == 206)) {
      // Success!
      JSONObject data = EFSClient.extractData(response);

      // A reply with no data, or data without a uid key, is a failure. So the listener is only
      // given a uid read from the data.
      if (data != null && data.has("uid")) {
        try {
          String uid = data.getString("uid");
          EFSManager.logMessage("createAnonymousUser Received UID: " + uid);
          this.listener.gotAnonymousUserId(uid);
        } catch (JSONException e) {
          // A uid that getString cannot read is reported with the full response, not with the
          // exception text.
          reportError(response.toString());
        }
      } else {
        // Got a bad JSON result.
        reportError(response.toString());
      }
    } else {
      // Got some kind of error
      reportError(response.toString());
    }
  }
}
