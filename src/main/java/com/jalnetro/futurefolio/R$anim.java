package com.jalnetro.futurefolio;

/**
 * Each ID packs the package byte 0x7f, the type byte 0x04 and an entry index, so move_up_in
 * (0x7f040001) is entry 1 of that type.
 */
public final class R$anim {
    public static final int move_down_out = 0x7f040000;
    public static final int move_up_in = 0x7f040001;
    public static final int stay_still = 0x7f040002;
}
