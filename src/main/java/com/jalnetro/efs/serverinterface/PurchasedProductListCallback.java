/*
 * Turns the purchased-product-list response into listener calls: on status 200 or 206 with a data
 * object it parses the optional product list, reads the subscriber flag, subscription end and
 * server time, then calls the entitlement listener for status first and product list second. Any
 * other status, or a response without data, becomes an Error handed to the error listener through
 * reportError. Bad product JSON or unparseable dates are only logged, so the listener still gets
 * called, with null for the affected values.
 */
package com.jalnetro.efs.serverinterface;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.efs.serverinterface.listener.EntitlementListener;
import com.jalnetro.efs.serverinterface.listener.FailureListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Private response handler to pass the purchased/entitled product list
 * results back to the app.
 *
 */
class PurchasedProductListCallback extends EFSResponseHandler {
  final EFSClient server;
  final EntitlementListener listener;
  final FailureListener errorListener;

  /** Error occured function with <it>errorMessage</it> */
  private void reportError(String errorMessage) {
    // Every failure path funnels here, so all errors share this endpoint prefix followed by the
    // raw response or throwable text.
    Error e = new Error("Error getPurchasedProductList endpoint failed with response: " + errorMessage);
    errorListener.failedWithError(e);
  }

  /** constructor */
  PurchasedProductListCallback(EFSClient server, EntitlementListener listener, FailureListener errorListener) {
    this.server = server;
    this.listener = listener;
    this.errorListener = errorListener;
  }

  /** called on failure with <it>String errorResponse</it>*/
  @Override
  public void onFailure(Throwable error, String content) {
    reportError(content);
  }

  /** called on failure with <it>JSONObject errorObject</it>*/
  @Override
  public void onFailure(Throwable error, JSONObject errorObject) {
    String message = error.toString();
    if (errorObject != null) {
      errorObject.toString();
    }
    // only the throwable's description is reported
    reportError(message);
  }

  /** called on failure <it>JSONArray errorArray</it>*/
  @Override
  public void onFailure(Throwable error, JSONArray errorArray) {
    String message = error.toString();
    if (errorArray != null) {
      errorArray.toString();
    }
    // only the throwable's description is reported
    reportError(message);
  }

  /** called on success if <it>statusCode</it> == 200 or 206 */
  @Override
  public void onSuccess(int statusCode, JSONObject response) {
    EFSManager.logMessage("getPurchasedProductList Response: " + response);

    if ((statusCode == 200 || statusCode == 206)) {
      // Success!
      JSONObject data = EFSClient.extractData(response);
      if (data != null) {
        // Stays null when the list key is missing or its JSON fails to parse, and that null is
        // what the listener receives.
        EFSProduct[] entitledProducts = null;

        if (data.has("purchased_product_list")) {
          try {
            entitledProducts = EFSClient.parsePurchasedProductList(data);
            EFSManager.logMessage("Found " + entitledProducts.length + " products");
          } catch (JSONException e) {
            // JSON error, carry on
            e.printStackTrace();
            EFSManager.logMessage("getPurchasedProductList Error bad JSON");
          }
        } else {
          EFSManager.logMessage("No purchased product list found");
        }

        boolean isActiveSubscriber = EFSClient.isActiveSubscriber(data);
        // Locale.ENGLISH keeps parsing independent of the device's default locale; HH means a
        // 24-hour clock.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH );
        String subsEndDateString = EFSClient.getSubscriptionEndDate(data);
        String serverTimeString = EFSClient.getServerDateTime(data);

        Date subsEndDate = null;
        Date serverTime = null;
        // Dates are parsed only when an end date is present, is not the literal text "null", and a
        // server time exists; otherwise both stay null.
        if (subsEndDateString != null
            && !subsEndDateString.equals("null") && serverTimeString != null) {
          try {
            EFSManager.logMessage("Subs end string: " + subsEndDateString);
            subsEndDate = df.parse(subsEndDateString);
            // If the end date parses but the server time throws, subsEndDate is kept and
            // serverTime stays null.
            serverTime = df.parse(serverTimeString);
          } catch (ParseException pe) {
            EFSManager.logMessage("Tried to parse " + subsEndDateString + " and " +
                serverTimeString + " but failed.");
            pe.printStackTrace();
          }
        }

        // Callback to the client
        this.listener.gotEntitledSubscriptionStatus(isActiveSubscriber, subsEndDate, serverTime);
        // The list is delivered after the subscription status, even when it is null.
        this.listener.gotEntitledProductList(entitledProducts);
      } else {
        // Got a bad JSON result.
        EFSClient.handleAuthError(EFSClient.getErrorObject(response));
        // A 200 or 206 status without a data object still counts as a failure, after auth errors
        // in the response are handled.
        reportError(response.toString());
      }
    } else {
      // Got some kind of error
      reportError(response.toString());
    }
  }
}
