/*
 * Maps twenty-eight dimension resource names to int identifiers in the 0x7f09 range, using indices
 * 0x00 through 0x1b once each. The two activity margins take 0x00 and 0x01, and the remaining
 * names follow name order rather than value order.
 */
package com.mivovel.peppapig;

public final class R$dimen {
    public static final int activity_horizontal_margin=0x7f090000;
    public static final int activity_vertical_margin=0x7f090001;
    public static final int com_facebook_loginview_compound_drawable_padding=0x7f090017;
    /**
     * Among the login-view paddings, bottom is 0x16 while left, right and top are 0x13 to 0x15, so
     * listing by name puts the highest first.
     */
    public static final int com_facebook_loginview_padding_bottom=0x7f090016;
    public static final int com_facebook_loginview_padding_left=0x7f090013;
    public static final int com_facebook_loginview_padding_right=0x7f090014;
    public static final int com_facebook_loginview_padding_top=0x7f090015;
    public static final int com_facebook_loginview_text_size=0x7f090018;
    public static final int com_facebook_picker_divider_width=0x7f090010;
    public static final int com_facebook_picker_place_image_size=0x7f09000f;
    /**
     * The three preset sizes run large 0x1b, normal 0x1a, small 0x19: descending in value as the
     * names ascend.
     */
    public static final int com_facebook_profilepictureview_preset_size_large=0x7f09001b;
    public static final int com_facebook_profilepictureview_preset_size_normal=0x7f09001a;
    public static final int com_facebook_profilepictureview_preset_size_small=0x7f090019;
    public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f090012;
    public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f090011;
    public static final int default_circle_indicator_radius=0x7f090002;
    public static final int default_circle_indicator_stroke_width=0x7f090003;
    /**
     * gap_width is 0x05 and line_width 0x04; together with the title indicator footer entries,
     * which hold 0x09, 0x0a and 0x08, these show neighbouring values placed out of order.
     */
    public static final int default_line_indicator_gap_width=0x7f090005;
    public static final int default_line_indicator_line_width=0x7f090004;
    public static final int default_line_indicator_stroke_width=0x7f090006;
    public static final int default_title_indicator_clip_padding=0x7f090007;
    public static final int default_title_indicator_footer_indicator_height=0x7f090009;
    public static final int default_title_indicator_footer_indicator_underline_padding=0x7f09000a;
    public static final int default_title_indicator_footer_line_height=0x7f090008;
    public static final int default_title_indicator_footer_padding=0x7f09000b;
    public static final int default_title_indicator_text_size=0x7f09000c;
    public static final int default_title_indicator_title_padding=0x7f09000d;
    public static final int default_title_indicator_top_padding=0x7f09000e;
}
