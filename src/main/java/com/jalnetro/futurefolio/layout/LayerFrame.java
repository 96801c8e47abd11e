/*
 * Mutable holder of a layer's position and size; its four public fields are read and changed
 * directly.
 */
package com.jalnetro.futurefolio.layout;

/**
 * A layer's rectangle in layout units, from its x, y, width and height attributes.
 */
public class LayerFrame {
    public int x;
    public int y;
    public int width;
    public int height;

    public LayerFrame(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
