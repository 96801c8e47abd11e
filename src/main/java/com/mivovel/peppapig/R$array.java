/*
 * Maps ten array resource names to int identifiers that fill 0x7f0d0000 through 0x7f0d0009 once
 * each.
 */
package com.mivovel.peppapig;

public final class R$array {
    /**
     * Listed by name, not value: dateStringAutumn is index 7 yet precedes dateStringQuarter1 at
     * index 1.
     */
    public static final int dateStringAutumn=0x7f0d0007;
    public static final int dateStringQuarter1=0x7f0d0001;
    public static final int dateStringQuarter2=0x7f0d0002;
    public static final int dateStringQuarter3=0x7f0d0003;
    public static final int dateStringQuarter4=0x7f0d0004;
    public static final int dateStringSpring=0x7f0d0005;
    public static final int dateStringSummer=0x7f0d0006;
    public static final int dateStringWinter=0x7f0d0008;
    public static final int dateStringsMappingTo1Jan1970=0x7f0d0000;
    public static final int timePeriods=0x7f0d0009;
}
