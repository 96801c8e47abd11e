package com.jalnetro.efs.serverinterface;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.inventory.product.EFSProduct;
import com.jalnetro.efs.serverinterface.listener.FailureListener;
import com.jalnetro.efs.serverinterface.listener.ProductListListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Private response handler to pass the product list results to the app.
 *
 */
class ProductListCallback extends EFSResponseHandler {
  final EFSClient server;
  final ProductListListener listener;
  final FailureListener errorListener;

  /** Failure handler gets called here with <it>errorMessage</it> */
  private void reportError(String errorMessage) {
    // Passed to errorListener rather than thrown. The prefix names the endpoint.
    Error e = new Error("Error getProductList endpoint failed with response: " + errorMessage);
    errorListener.failedWithError(e);
  }

  /** constructor */
  ProductListCallback(EFSClient server, ProductListListener listener, FailureListener errorListener) {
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

  /** called on success with <it>JSONObject response</it> */
  @Override
  public void onSuccess(int statusCode, JSONObject response) {
    EFSManager.logMessage("getProductList Response: " + response);

    // 206 counts as success alongside 200. Other codes report the whole response and skip the auth
    // check.
    if ((statusCode == 200 || statusCode == 206)) {
      // Success!
      JSONObject data = EFSClient.extractData(response);

      // Success needs a product_list key in the data. Without it the auth check runs and the reply
      // is reported as a failure.
      if (data != null && data.has("product_list")) {
        try {
          EFSProduct[] productList = EFSClient.parseProductList(data);
          EFSManager.logMessage("Found " + productList.length + " products");
          this.listener.gotProductList(productList);
        } catch (JSONException e) {
          // A list that fails to parse is reported with the full response. The listener never gets
          // a partial or null list here, unlike the subscription and purchased lists.
          reportError(response.toString());
        }
      }
      else {
        // Got a bad JSON result.
        EFSClient.handleAuthError(EFSClient.getErrorObject(response));
        reportError(response.toString());
      }
    } else {
      // Got some kind of error
      reportError(response.toString());
    }
  }
}
