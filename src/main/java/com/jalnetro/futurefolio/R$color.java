package com.jalnetro.futurefolio;

/**
 * Color IDs carry type byte 0x06. The int here is not an ARGB value. Passing R.color.red where a
 * color int is expected draws whatever 0x7f060026 means as a color. Resolve it through Resources
 * or a Context first.
 */
public final class R$color {
    public static final int TextModeOptionBarBackground = 0x7f060034;
    public static final int black = 0x7f060022;
    public static final int blue = 0x7f060025;
    public static final int com_facebook_blue = 0x7f06001d;
    public static final int com_facebook_loginview_text_color = 0x7f060021;
    public static final int com_facebook_picker_search_bar_background = 0x7f06001b;
    public static final int com_facebook_picker_search_bar_text = 0x7f06001c;
    public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f06001f;
    public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7f06001e;
    public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f060020;
    public static final int common_action_bar_splitter = 0x7f060009;
    /**
     * The common_signin_btn entries take indices 0 to 8 and are the lowest in this type, even
     * though they are listed in the middle by name.
     */
    public static final int common_signin_btn_dark_text_default = 0x7f060000;
    public static final int common_signin_btn_dark_text_disabled = 0x7f060002;
    public static final int common_signin_btn_dark_text_focused = 0x7f060003;
    public static final int common_signin_btn_dark_text_pressed = 0x7f060001;
    public static final int common_signin_btn_default_background = 0x7f060008;
    public static final int common_signin_btn_light_text_default = 0x7f060004;
    public static final int common_signin_btn_light_text_disabled = 0x7f060006;
    public static final int common_signin_btn_light_text_focused = 0x7f060007;
    public static final int common_signin_btn_light_text_pressed = 0x7f060005;
    /**
     * The same name exists in the drawable type as 0x7f020034. Names may repeat across types, but
     * the IDs differ, so the class chosen decides which resource is loaded.
     */
    public static final int common_signin_btn_text_dark = 0x7f060038;
    public static final int common_signin_btn_text_light = 0x7f060039;
    public static final int default_circle_indicator_fill_color = 0x7f060012;
    public static final int default_circle_indicator_page_color = 0x7f060013;
    public static final int default_circle_indicator_stroke_color = 0x7f060014;
    public static final int default_line_indicator_selected_color = 0x7f060015;
    public static final int default_line_indicator_unselected_color = 0x7f060016;
    public static final int default_title_indicator_footer_color = 0x7f060017;
    public static final int default_title_indicator_selected_color = 0x7f060018;
    public static final int default_title_indicator_text_color = 0x7f060019;
    public static final int default_underline_indicator_selected_color = 0x7f06001a;
    public static final int disabledTextColor = 0x7f060032;
    public static final int grey05 = 0x7f060029;
    public static final int grey1 = 0x7f06002c;
    public static final int grey2 = 0x7f06002d;
    public static final int grey3 = 0x7f06002e;
    public static final int grey4 = 0x7f06002f;
    public static final int grey5 = 0x7f060030;
    public static final int grey6 = 0x7f060031;
    public static final int listSelectionColor = 0x7f060037;
    public static final int orange4 = 0x7f06002a;
    public static final int orange5 = 0x7f06002b;
    public static final int red = 0x7f060026;
    public static final int textModeButtonFaceDark = 0x7f060036;
    public static final int textModeButtonFaceLight = 0x7f060035;
    public static final int textModeButtonLabelColor = 0x7f060033;
    public static final int vpi__background_holo_dark = 0x7f06000a;
    public static final int vpi__background_holo_light = 0x7f06000b;
    public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f06000e;
    public static final int vpi__bright_foreground_disabled_holo_light = 0x7f06000f;
    public static final int vpi__bright_foreground_holo_dark = 0x7f06000c;
    public static final int vpi__bright_foreground_holo_light = 0x7f06000d;
    public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f060010;
    public static final int vpi__bright_foreground_inverse_holo_light = 0x7f060011;
    /**
     * vpi__dark_theme and vpi__light_theme (0x3a, 0x3b) are the highest color entries here.
     */
    public static final int vpi__dark_theme = 0x7f06003a;
    public static final int vpi__light_theme = 0x7f06003b;
    public static final int white1 = 0x7f060023;
    public static final int white2 = 0x7f060024;
    public static final int yellow1 = 0x7f060027;
    public static final int yellow2 = 0x7f060028;
}
