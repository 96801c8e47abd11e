/*
 * Mutable record of one tap effect: type and data strings, an initial delay, a repeat delay
 * string, a play count, a run counter starting at 0 and a list of conditions.
 */
package com.jalnetro.futurefolio.layout;

import java.util.ArrayList;

public class TapEffect
{
    public String tapEffectType;
    public String tapEffectData;
    public float initialDelay;
    public String repeatDelay;
    public long playCount;
    public long runCount = 0;
    public ArrayList<NamedStrings> conditions = new ArrayList<>();
}
