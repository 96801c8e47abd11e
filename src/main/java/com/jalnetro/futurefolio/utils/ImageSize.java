/*
 * A width and height pair, cached per path in ImageLoadTask.imageSizes.
 */
package com.jalnetro.futurefolio.utils;

// Basic image dimensions
public class ImageSize {
    public int width;
    public int height;
    ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
