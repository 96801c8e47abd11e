package com.jalnetro.futurefolio;

/**
 * Drawable IDs carry type byte 0x02 under package 0x7f. Each value must equal its entry in the
 * packaged resource table. A changed number loads a different image or throws
 * Resources.NotFoundException.
 */
public final class R$drawable {
    public static final int back_browser = 0x7f020000;
    public static final int back_browser_disabled = 0x7f020001;
    public static final int back_browser_pressed = 0x7f020002;
    public static final int browser_back_buttton = 0x7f020003;
    public static final int browser_forward_button = 0x7f020004;
    public static final int browser_refresh_button = 0x7f020005;
    public static final int btn_full_screen_in = 0x7f020006;
    public static final int btn_full_screen_out = 0x7f020007;
    public static final int com_facebook_button_blue = 0x7f020008;
    public static final int com_facebook_button_blue_focused = 0x7f020009;
    public static final int com_facebook_button_blue_normal = 0x7f02000a;
    public static final int com_facebook_button_blue_pressed = 0x7f02000b;
    public static final int com_facebook_button_check = 0x7f02000c;
    public static final int com_facebook_button_check_off = 0x7f02000d;
    public static final int com_facebook_button_check_on = 0x7f02000e;
    public static final int com_facebook_button_grey_focused = 0x7f02000f;
    public static final int com_facebook_button_grey_normal = 0x7f020010;
    public static final int com_facebook_button_grey_pressed = 0x7f020011;
    public static final int com_facebook_close = 0x7f020012;
    public static final int com_facebook_inverse_icon = 0x7f020013;
    public static final int com_facebook_list_divider = 0x7f020014;
    public static final int com_facebook_list_section_header_background = 0x7f020015;
    public static final int com_facebook_loginbutton_silver = 0x7f020016;
    public static final int com_facebook_logo = 0x7f020017;
    /**
     * This name sorts among the com_facebook_picker entries, yet its index 0x5f is the highest in
     * this type. The entry index is not tied to the name's position in this list.
     */
    public static final int com_facebook_picker_default_separator_color = 0x7f02005f;
    public static final int com_facebook_picker_item_background = 0x7f020018;
    public static final int com_facebook_picker_list_focused = 0x7f020019;
    public static final int com_facebook_picker_list_longpressed = 0x7f02001a;
    public static final int com_facebook_picker_list_pressed = 0x7f02001b;
    public static final int com_facebook_picker_list_selector = 0x7f02001c;
    public static final int com_facebook_picker_list_selector_background_transition = 0x7f02001d;
    public static final int com_facebook_picker_list_selector_disabled = 0x7f02001e;
    public static final int com_facebook_picker_magnifier = 0x7f02001f;
    public static final int com_facebook_picker_top_button = 0x7f020020;
    public static final int com_facebook_place_default_icon = 0x7f020021;
    public static final int com_facebook_profile_default_icon = 0x7f020022;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f020023;
    public static final int com_facebook_profile_picture_blank_square = 0x7f020024;
    public static final int com_facebook_top_background = 0x7f020025;
    public static final int com_facebook_top_button = 0x7f020026;
    public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f020027;
    public static final int common_signin_btn_icon_dark = 0x7f020028;
    public static final int common_signin_btn_icon_disabled_dark = 0x7f020029;
    public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f02002a;
    public static final int common_signin_btn_icon_disabled_focus_light = 0x7f02002b;
    public static final int common_signin_btn_icon_disabled_light = 0x7f02002c;
    public static final int common_signin_btn_icon_focus_dark = 0x7f02002d;
    public static final int common_signin_btn_icon_focus_light = 0x7f02002e;
    public static final int common_signin_btn_icon_light = 0x7f02002f;
    public static final int common_signin_btn_icon_normal_dark = 0x7f020030;
    public static final int common_signin_btn_icon_normal_light = 0x7f020031;
    public static final int common_signin_btn_icon_pressed_dark = 0x7f020032;
    public static final int common_signin_btn_icon_pressed_light = 0x7f020033;
    /**
     * The same name is also a color ID (0x7f060038). R.drawable and R.color select different
     * resources even though the names match.
     */
    public static final int common_signin_btn_text_dark = 0x7f020034;
    public static final int common_signin_btn_text_disabled_dark = 0x7f020035;
    public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020036;
    public static final int common_signin_btn_text_disabled_focus_light = 0x7f020037;
    public static final int common_signin_btn_text_disabled_light = 0x7f020038;
    public static final int common_signin_btn_text_focus_dark = 0x7f020039;
    public static final int common_signin_btn_text_focus_light = 0x7f02003a;
    public static final int common_signin_btn_text_light = 0x7f02003b;
    public static final int common_signin_btn_text_normal_dark = 0x7f02003c;
    public static final int common_signin_btn_text_normal_light = 0x7f02003d;
    public static final int common_signin_btn_text_pressed_dark = 0x7f02003e;
    public static final int common_signin_btn_text_pressed_light = 0x7f02003f;
    public static final int forward_browser = 0x7f020040;
    public static final int forward_browser_disabled = 0x7f020041;
    public static final int forward_browser_pressed = 0x7f020042;
    public static final int ic_action_search = 0x7f020043;
    public static final int ic_action_share = 0x7f020044;
    /**
     * ic_launcher is entry 0x45, so 0x7f020045 identifies it wherever an int drawable reference is
     * taken.
     */
    public static final int ic_launcher = 0x7f020045;
    public static final int ic_logo_wide = 0x7f020046;
    public static final int icon_play = 0x7f020047;
    public static final int logo = 0x7f020048;
    public static final int pager_indicator_background = 0x7f020049;
    public static final int pause_button = 0x7f02004a;
    public static final int play_button = 0x7f02004b;
    public static final int refresh_browser = 0x7f02004c;
    public static final int refresh_browser_disabled = 0x7f02004d;
    public static final int refresh_browser_pressed = 0x7f02004e;
    public static final int reorder_arrow_down = 0x7f02004f;
    public static final int reorder_arrow_up = 0x7f020050;
    public static final int scrollbar_handle_holo_black = 0x7f020051;
    public static final int scrollbar_handle_holo_white = 0x7f020052;
    public static final int spacer_big = 0x7f020053;
    public static final int spacer_small = 0x7f020054;
    public static final int table_view_selector = 0x7f020056;
    public static final int toast_background = 0x7f020057;
    public static final int vpi__tab_indicator = 0x7f020058;
    public static final int vpi__tab_selected_focused_holo = 0x7f020059;
    public static final int vpi__tab_selected_holo = 0x7f02005a;
    public static final int vpi__tab_selected_pressed_holo = 0x7f02005b;
    public static final int vpi__tab_unselected_focused_holo = 0x7f02005c;
    public static final int vpi__tab_unselected_holo = 0x7f02005d;
    public static final int vpi__tab_unselected_pressed_holo = 0x7f02005e;
}
