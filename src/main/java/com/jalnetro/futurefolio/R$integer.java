package com.jalnetro.futurefolio;

/**
 * Integer IDs carry type byte 0x0c. The stored number is read with Resources.getInteger and is
 * never the ID value itself.
 */
public final class R$integer {
    public static final int default_circle_indicator_orientation = 0x7f0c0000;
    public static final int default_title_indicator_footer_indicator_style = 0x7f0c0001;
    public static final int default_title_indicator_line_position = 0x7f0c0002;
    public static final int default_underline_indicator_fade_delay = 0x7f0c0003;
    public static final int default_underline_indicator_fade_length = 0x7f0c0004;
    public static final int sample_app_notification_id = 0x7f0c0005;
    /**
     * The height is entry 7 and the width is entry 6, the reverse of their listing order here.
     */
    public static final int shrink_bitmap_height = 0x7f0c0007;
    public static final int shrink_bitmap_width = 0x7f0c0006;
}
