/*
 * Rectangle with double x, y, width and height and an optional tap effect, all filled through
 * setters. The numbers default to 0 and the effect defaults to null.
 */
package com.jalnetro.futurefolio.layout;

public class Frame {
    private double x, y, width, height;
    /**
     * Package-private, so classes in this package can read or assign it without going through the
     * accessors.
     */
    TapEffect effect;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setEffect(TapEffect effect) {
        this.effect = effect;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public TapEffect getEffect() {
        return effect;
    }
}
