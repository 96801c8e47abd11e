package com.jalnetro.efs.serverinterface;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.efs.serverinterface.listener.EntitledProductListener;
import com.jalnetro.efs.serverinterface.listener.FailureListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Private response handler to pass the entitlement success/failure back to the
 * app.
 *
 */
class EntitledProductCallback extends EFSResponseHandler {
  final EFSClient server;
  final EntitledProductListener listener;
  final FailureListener errorListener;

  /** Error message handler */
  private void reportError(String errorMessage) {
    // Passed to errorListener rather than thrown. The prefix names the endpoint.
    Error e = new Error( "Error getEntitledProduct endpoint failed with response: " + errorMessage );
    errorListener.failedWithError(e);
  }

  /** constructor */
  EntitledProductCallback(EFSClient server, EntitledProductListener listener, FailureListener errorListener) {
    this.server = server;
    this.listener = listener;
    this.errorListener = errorListener;
  }

  /** called if requests fails with <it>String errorResponse</it> */
  @Override
  public void onFailure(Throwable error, String content) {
    // The body text is reported as given, without the Throwable.
    reportError(content);
  }

  /** called if requests fails with <it>JSONObject errorObject</it> */
  @Override
  public void onFailure(Throwable error, JSONObject errorObject) {
    String message = error.toString();
    if (errorObject != null) {
      errorObject.toString();
    }
    // only the throwable's description is reported
    reportError(message);
  }

  /** called if requests fails with <it>JSONArray errorArray</it> */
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
    EFSManager.logMessage("getEntitledProduct Response: " + response);

    if ((statusCode == 200 || statusCode == 206)) {
      // Success!
      JSONObject data = EFSClient.extractData(response);

      // Any non-null data is parsed as a product. No key is checked first, unlike the list and
      // ticket handlers.
      if (data != null) {
        // Product purchased, parse out the product data.
        EFSProduct entitledProduct = EFSClient.parseProduct(data);
        // A product that cannot be parsed is reported as an error.
        if (entitledProduct == null) {
          reportError(response.toString());
          return;
        }
        // The purchased flag is set here rather than read from the data, so the listener always
        // receives it as true.
        entitledProduct.setProductPurchased(true);

        // Callback to the client
        this.listener.gotEntitledProduct(entitledProduct);
      } else {
        EFSClient.handleAuthError(EFSClient.getErrorObject(response));
        // Runs after the auth check on the error object. A status other than 200 or 206 skips that
        // check.
        reportError(response.toString());
      }
    } else {
      // Got some kind of error
      reportError( response.toString() );
    }
  }
}
