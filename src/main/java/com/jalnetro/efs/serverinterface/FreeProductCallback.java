package com.jalnetro.efs.serverinterface;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.efs.serverinterface.listener.FailureListener;
import com.jalnetro.efs.serverinterface.listener.FreeProductListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Private response handler to pass the free product back to the app.
 *
 */
class FreeProductCallback extends EFSResponseHandler {
  final EFSClient server;
  final FreeProductListener listener;
  final FailureListener errorListener;

  /** Handle errors */
  private void reportError(String errorMessage) {
    // Passed to errorListener rather than thrown. The prefix names the endpoint.
    Error e = new Error("Error getFreeProduct endpoint failed with response: " + errorMessage);
    errorListener.failedWithError(e);
  }

  /** constructor */
  FreeProductCallback(EFSClient server, FreeProductListener listener, FailureListener errorListener) {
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

  /** called on success if <it>statusCode</it> is either 200 or 206 */
  @Override
  public void onSuccess(int statusCode, JSONObject response) {
    EFSManager.logMessage("getFreeProduct Response: " + response);

    if ((statusCode == 200 || statusCode == 206)) {
      // Success!
      JSONObject data = EFSClient.extractData(response);

      // Any non-null data is parsed as a product. No key is checked first.
      if (data != null) {
        // Product purchased, parse out the product data.
        EFSProduct freeProduct = EFSClient.parseProduct(data);
        // A product that cannot be parsed is reported as an error.
        if (freeProduct == null) {
          reportError(response.toString());
          return;
        }
        // The purchased flag is set here rather than read from the data, so the listener always
        // receives it as true.
        freeProduct.setProductPurchased(true);

        // Callback to the client
        this.listener.gotFreeProduct(freeProduct);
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
