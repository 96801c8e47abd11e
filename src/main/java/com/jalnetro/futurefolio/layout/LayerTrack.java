/*
 * Holds one animated layer's raw expressions and optional pivot anchors for its Animation. The
 * fields are filled in from outside and read through getters, and getPathRight and getPathBottom
 * return the width and height expressions.
 */
package com.jalnetro.futurefolio.layout;

/**
 * One layer line of an animation block. The paths are raw expressions ("250", "x+100"); the
 * anchors are pivot fractions, null when not given.
 */
public class LayerTrack
{
    final Animation owner;
    String name;
    String x;
    String y;
    String width;
    String height;
    String alpha;
    String angle;
    String scale;
    Double anchorX;
    Double anchorY;

    public LayerTrack(Animation animation)
    {
        owner = animation;
    }

    public String getName()
    {
        return name;
    }

    public String getPathX()
    {
        return x;
    }

    public String getPathY()
    {
        return y;
    }

    public String getPathRight()
    {
        return width;
    }

    public String getPathBottom()
    {
        return height;
    }

    public String getPathAlpha()
    {
        return alpha;
    }

    public String getPathRotation()
    {
        return angle;
    }

    public String getPathScale()
    {
        return scale;
    }

    /**
     * Narrows the stored Double to a Float and passes null through unchanged, so a caller can tell
     * a missing anchor from an anchor of 0.
     */
    public Float getOffsetX()
    {
        return anchorX == null ? null : anchorX.floatValue();
    }

    public Float getOffsetY()
    {
        return anchorY == null ? null : anchorY.floatValue();
    }
}
