package com.jalnetro.efs.serverinterface;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.subscription.Subscription;
import com.jalnetro.efs.serverinterface.listener.FailureListener;
import com.jalnetro.efs.serverinterface.listener.SubscriptionListListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Private response handler for the list of subscription options
 *
 */
class SubscriptionListCallback extends EFSResponseHandler {
  final EFSClient server;
  final SubscriptionListListener listener;
  final FailureListener errorListener;

  /** Error message handler */
  private void reportError(String errorMessage) {
    // Passed to errorListener rather than thrown. The prefix names the endpoint.
    Error e = new Error("Error getSubscriptionList endpoint failed with response: " + errorMessage);
    errorListener.failedWithError(e);
  }

  /** constructor */
  SubscriptionListCallback(EFSClient server, SubscriptionListListener listener, FailureListener errorListener) {
    this.server = server;
    this.listener = listener;
    this.errorListener = errorListener;
  }

  /** called with <it>content</it> when request fail */
  @Override
  public void onFailure(Throwable error, String content) {
    // The body text is reported as given, without the Throwable.
    reportError(content);
  }

  /** called with <it>errorObject</it> when request fail */
  @Override
  public void onFailure(Throwable error, JSONObject errorObject) {
    String message = error.toString();
    if (errorObject != null) {
      errorObject.toString();
    }
    // only the throwable's description is reported
    reportError(message);
  }

  /** called with <it>errorArray</it> when request fail */
  @Override
  public void onFailure(Throwable error, JSONArray errorArray) {
    String message = error.toString();
    if (errorArray != null) {
      errorArray.toString();
    }
    // only the throwable's description is reported
    reportError(message);
  }

  /** called on success if <it>statusCode</it> is either of 200, 206 */
  @Override
  public void onSuccess(int statusCode, JSONObject response) {
    EFSManager.logMessage("getSubscriptionList Response: " + response);

    if ((statusCode == 200 || statusCode == 206)) {
      // Success!
      JSONObject data = EFSClient.extractData(response);

      // Success needs a subscription_list key in the data. Without it the auth check runs and the
      // reply is reported as a failure.
      if (data != null && data.has("subscription_list")) {
        // Stays null if parsing fails, so the listener can receive null.
        Subscription[] subscriptionList = null;
        try {
          subscriptionList = EFSClient.parseSubscriptionList(data);
          EFSManager.logMessage("Found " + subscriptionList.length + " subscriptions");
        } catch (JSONException e) {
          // JSON error, carry on
          e.printStackTrace();
          EFSManager.logMessage("getSubscriptionList Error bad JSON");
        }

        // Called even after a parse failure. Only a missing key or a bad status goes to
        // errorListener.
        this.listener.gotSubscriptionList(subscriptionList);
      } else {
        // Got a bad JSON result.
        EFSClient.handleAuthError(EFSClient.getErrorObject(response));
        reportError( response.toString() );
      }
    } else {
      // Got some kind of error
      reportError( response.toString() );
    }
  }
}
