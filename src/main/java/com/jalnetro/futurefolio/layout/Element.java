/*
 * Plain holder for a named element with an off and an on position, optional alphas for each state,
 * a size, swipe and URL strings, and a list of frames. The setters and getters only copy values
 * and do no checking or derivation. name and swipeEnabled have setters but no getters here.
 */
package com.jalnetro.futurefolio.layout;

import java.util.ArrayList;
import java.util.List;

public class Element {

    private String name;
    private double xOff, yOff, xOn, yOn;
    /**
     * Boxed Float, so an alpha that was never set stays null and is distinct from 0.
     */
    private Float alphaOff, alphaOn;
    private double width, height;
    private String swipeEnabled, url;
    /**
     * Created once and never replaced. getItems returns this same list, so callers add frames to
     * it directly.
     */
    private final List<Frame> items = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setXOff(double xOff) {
        this.xOff = xOff;
    }

    public void setYOff(double yOff) {
        this.yOff = yOff;
    }

    public void setXOn(double xOn) {
        this.xOn = xOn;
    }

    public void setYOn(double yOn) {
        this.yOn = yOn;
    }

    public void setAlphaOff(Float alphaOff) {
        this.alphaOff = alphaOff;
    }

    public void setAlphaOn(Float alphaOn) {
        this.alphaOn = alphaOn;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setSwipeEnabled(String swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getXOff() {
        return xOff;
    }

    public double getXOn() {
        return xOn;
    }

    public double getYOff() {
        return yOff;
    }

    public double getYOn() {
        return yOn;
    }

    public Float getAlphaOff() {
        return alphaOff;
    }

    public Float getAlphaOn() {
        return alphaOn;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public List<Frame> getItems() {
        return items;
    }
}
