/*
 * Holds int identifiers for three animation resources, numbered 0x7f040000 to 0x7f040002.
 */
package com.mivovel.peppapig;

public final class R$anim {
    public static final int move_down_out=0x7f040000;
    public static final int move_up_in=0x7f040001;
    public static final int stay_still=0x7f040002;
}
