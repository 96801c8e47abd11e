/*
 * Holds one parsed animation: its delay, duration, play count, optional sequence name, onFinish
 * entries and a curve code, plus the layer tracks attached while parsing. The fields are
 * package-private so AnimationParser fills them directly, and the getters expose them.
 */
package com.jalnetro.futurefolio.layout;

import java.util.ArrayList;

public class Animation
{
    final ArrayList<LayerTrack> layers;
    float delay;
    float duration;
    int playCount;
    String sequenceName;
    String[] onFinish;
    /**
     * Set by the parser to 0 unless the curve attribute is one of the three keywords it
     * recognises.
     */
    int curve;
    final BookIndex owner;

    public Animation(BookIndex book_index)
    {
        owner = book_index;
        layers = new ArrayList<>();
    }

    public float getDelay()
    {
        return delay;
    }

    public float getDuration()
    {
        return duration;
    }

    public int getPlayCount()
    {
        return playCount;
    }

    public String getSequenceName()
    {
        return sequenceName;
    }

    public String[] getOnFinish()
    {
        return onFinish;
    }

    public int getCurve()
    {
        return curve;
    }

    public ArrayList<LayerTrack> getLayers()
    {
        return layers;
    }
}
