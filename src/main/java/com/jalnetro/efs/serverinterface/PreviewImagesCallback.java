package com.jalnetro.efs.serverinterface;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.efs.serverinterface.listener.FailureListener;
import com.jalnetro.efs.serverinterface.listener.PreviewImagesListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Private response handler to pass the fetchPreviewImages endpoint results back to the app.
 */
class PreviewImagesCallback extends EFSResponseHandler {
  final EFSClient server;
  /**
   * Included in every failure message so the caller can tell which product's images failed.
   */
  final String productId;
  final PreviewImagesListener listener;
  final FailureListener errorListener;

  /** Each time a failure is encountered, this function is called to report the corresponding error */
  private void reportFailure(String productId, String errorMessage) {
    Error e = new Error("Error: Failed to fetch images for product ID: " + productId +
        ". Response: " + errorMessage);
    errorListener.failedWithError(e);
  }

  /** constructor */
  PreviewImagesCallback(EFSClient server, String productId,
      PreviewImagesListener listener, FailureListener errorListener) {
    this.server = server;
    this.productId = productId;
    this.listener = listener;
    this.errorListener = errorListener;
  }

  @Override
  /** Called if requests fails with <it>String errorResponse</it> */
  public void onFailure(Throwable error, String content) {
    // The body text is reported with the product id, without the Throwable.
    reportFailure(productId, content);
  }

  @Override
  /** Called if requests fails with <it>JSONObject errorObject</it> */
  public void onFailure(Throwable error, JSONObject errorObject) {
    String errorString = error.toString();
    // Unlike the other handlers here, the error body is reported when present. The Throwable text
    // is only the fallback for a null body.
    String response = errorObject != null ? errorObject.toString() : errorString;
    reportFailure(productId, response);
  }

  @Override
  /** Called if requests fails with <it>JSONArray errorArray</it> */
  public void onFailure(Throwable error, JSONArray errorArray) {
    String errorString = error.toString();
    // Same rule as the object case: the array text wins, and the Throwable text is used only when
    // the array is null.
    String response = errorArray != null ? errorArray.toString() : errorString;
    reportFailure(productId, response);
  }

  @Override
  /** called on success with <it>JSONObject response</it> */
  public void onSuccess(int statusCode, JSONObject response) {
    // There is no data extraction and no auth check here. The whole response text goes to the
    // parser together with the platform name.
    if ((statusCode == 200 || statusCode == 206)) {
      // Success!
      String[] paths = EFSClient.parsePreviewImages(EFSManager.getInstance().getPlatformName(),
          response.toString());
      EFSManager.logMessage("fetchPreviewImagesForProduct: " + productId +
          " returned images: " + paths);
      // The listener receives whatever the parser returns, without a further check.
      this.listener.gotPreviewImages(paths);
    } else {
      // Got some kind of error
      reportFailure(productId, response.toString());
    }
  }
}
