/*
 * Callback that takes the urls as a String array, one per preview image.
 */
package com.jalnetro.efs.serverinterface.listener;

/**
 * Receives the preview image urls of a product for this platform.
 */
public interface PreviewImagesListener {
  void gotPreviewImages(String[] paths);
}
