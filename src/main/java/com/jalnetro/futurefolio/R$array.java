package com.jalnetro.futurefolio;

/**
 * Array IDs carry type byte 0x0d. The int only names the array, so read its items through
 * Resources, for example getStringArray.
 */
public final class R$array {
    public static final int dateStringAutumn = 0x7f0d0007;
    public static final int dateStringQuarter1 = 0x7f0d0001;
    public static final int dateStringQuarter2 = 0x7f0d0002;
    public static final int dateStringQuarter3 = 0x7f0d0003;
    public static final int dateStringQuarter4 = 0x7f0d0004;
    public static final int dateStringSpring = 0x7f0d0005;
    public static final int dateStringSummer = 0x7f0d0006;
    public static final int dateStringWinter = 0x7f0d0008;
    /**
     * This is entry 0 of the array type (0x7f0d0000). The other date arrays follow at entries 1 to
     * 8, which is not the order their names appear in.
     */
    public static final int dateStringsMappingTo1Jan1970 = 0x7f0d0000;
}
