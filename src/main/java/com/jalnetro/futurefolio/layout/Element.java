package com.jalnetro.futurefolio.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds shape geometry and content. The coordinates default to 0.
 */
public class Element {

    private String name;
    private double left, top, right, bottom;
    /**
     * Boxed Floats, so null means "not given", unlike the primitive fields.
     */
    private Float opacity, rotation;
    private double anchorX, anchorY;
    private String text, url;
    private final List<Frame> items = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public void setRight(double right) {
        this.right = right;
    }

    public void setBottom(double bottom) {
        this.bottom = bottom;
    }

    public void setOpacity(Float opacity) {
        this.opacity = opacity;
    }

    public void setRotation(Float rotation) {
        this.rotation = rotation;
    }

    public void setAnchorX(double anchorX) {
        this.anchorX = anchorX;
    }

    public void setAnchorY(double anchorY) {
        this.anchorY = anchorY;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getLeft() {
        return left;
    }

    public double getRight() {
        return right;
    }

    public double getTop() {
        return top;
    }

    public double getBottom() {
        return bottom;
    }

    public Float getOpacity() {
        return opacity;
    }

    public Float getRotation() {
        return rotation;
    }

    public double getAnchorX() {
        return anchorX;
    }

    public double getAnchorY() {
        return anchorY;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the live list, which is never null. Changes made by callers affect this element.
     */
    public List<Frame> getItems() {
        return items;
    }
}
