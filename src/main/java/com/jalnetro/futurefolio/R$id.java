package com.jalnetro.futurefolio;

/**
 * View IDs carry type byte 0x07. findViewById matches on this exact int, so each value must equal
 * the one the layouts were built with.
 */
public final class R$id {
    public static final int RelativeLayout1 = 0x7f07004b;
    public static final int action_settings = 0x7f07008a;
    public static final int background = 0x7f070010;
    public static final int bottom = 0x7f070007;
    public static final int com_facebook_login_activity_progress_bar = 0x7f070035;
    public static final int com_facebook_picker_activity_circle = 0x7f070034;
    public static final int com_facebook_picker_checkbox = 0x7f070037;
    public static final int com_facebook_picker_checkbox_stub = 0x7f07003b;
    public static final int com_facebook_picker_divider = 0x7f07003f;
    public static final int com_facebook_picker_done_button = 0x7f07003e;
    public static final int com_facebook_picker_image = 0x7f070038;
    public static final int com_facebook_picker_list_section_header = 0x7f07003c;
    public static final int com_facebook_picker_list_view = 0x7f070033;
    public static final int com_facebook_picker_profile_pic_stub = 0x7f070039;
    public static final int com_facebook_picker_row_activity_circle = 0x7f070036;
    public static final int com_facebook_picker_search_text = 0x7f070044;
    public static final int com_facebook_picker_title = 0x7f07003a;
    public static final int com_facebook_picker_title_bar = 0x7f070041;
    public static final int com_facebook_picker_title_bar_stub = 0x7f070040;
    public static final int com_facebook_picker_top_bar = 0x7f07003d;
    public static final int com_facebook_search_bar_view = 0x7f070043;
    public static final int com_facebook_usersettingsfragment_login_button = 0x7f070047;
    public static final int com_facebook_usersettingsfragment_logo_image = 0x7f070045;
    public static final int com_facebook_usersettingsfragment_profile_name = 0x7f070046;
    public static final int full_screen = 0x7f070070;
    public static final int hybrid = 0x7f070004;
    public static final int internal_browser_nav_bar = 0x7f07001e;
    public static final int internal_browser_web_view = 0x7f070026;
    public static final int large = 0x7f07000a;
    public static final int libraryGridItemDownloadBar = 0x7f07005e;
    public static final int libraryGridItemDownloadHolder = 0x7f07005d;
    public static final int libraryGridItemDownloadText = 0x7f07005f;
    public static final int libraryGridItemImage = 0x7f07005b;
    public static final int libraryGridItemTitle = 0x7f07005c;
    public static final int menu_settings = 0x7f070087;
    /**
     * none, normal, satellite, terrain and hybrid hold entries 0 to 4 (0x7f070000 to 0x7f070004).
     * They are separate IDs even though the names read like settings.
     */
    public static final int none = 0x7f070000;
    public static final int normal = 0x7f070001;
    public static final int overlay = 0x7f07006d;
    public static final int pager_container = 0x7f07006e;
    public static final int picker_subtitle = 0x7f070042;
    public static final int satellite = 0x7f070002;
    public static final int searchText = 0x7f070089;
    public static final int shareOnFacebook = 0x7f070088;
    public static final int shareWithEmailButton = 0x7f07004a;
    public static final int shareWithFacebookButton = 0x7f070048;
    public static final int shareWithTwitterButton = 0x7f070049;
    public static final int small = 0x7f070009;
    public static final int terrain = 0x7f070003;
    public static final int top = 0x7f070008;
    public static final int triangle = 0x7f070005;
    public static final int underline = 0x7f070006;
    public static final int videoView = 0x7f07007e;
    public static final int webView = 0x7f07001c;

    /**
     * From here the fields are grouped by use rather than by name. The values alone show where
     * each one falls in the type.
     */
    public static final int movieControlPlayButton = 0x7f070068;
    public static final int movieControlSeekBar = 0x7f070069;
    public static final int movieControlTotalTimeTextView = 0x7f07006a;
    public static final int movieControlCurrentTimeTextView = 0x7f07006b;
    public static final int movieControlFullScreenButton = 0x7f07006c;

    public static final int pageScrollView = 0x7f070014;
    public static final int pager = 0x7f07000f;
    public static final int pager_layout = 0x7f07000e;
    public static final int parent = 0x7f07000d;
    /**
     * progressBar (0x7f070011) and progress_bar (0x7f070023, below) are two distinct IDs. Looking
     * up the wrong one finds a different view or none.
     */
    public static final int progressBar = 0x7f070011;
    public static final int scrubberContainer = 0x7f070063;
    public static final int scrubber = 0x7f070064;
    /**
     * The name keeps its leading capitals, and the field must be referred to exactly as spelled.
     */
    public static final int SDBaseLayout = 0x7f070062;
    /**
     * viewPager (0x18) is not the same ID as pager (0x0f) or pager_layout (0x0e).
     */
    public static final int viewPager = 0x7f070018;
    public static final int slideshowControllerLayout = 0x7f070019;
    public static final int slideshowScrollView = 0x7f07001a;
    public static final int movie_view = 0x7f07001b;
    public static final int browser_fragment_layout = 0x7f07001d;
    public static final int internal_browser_back_button = 0x7f07001f;
    public static final int internal_browser_forward_button = 0x7f070020;
    public static final int internal_browser_refresh_button = 0x7f070021;
    public static final int internal_browser_close_button = 0x7f070022;
    public static final int progress_bar = 0x7f070023;
    public static final int internal_browser_title = 0x7f070024;
    public static final int internal_browser_browser_button = 0x7f070025;
    public static final int mapContainer = 0x7f07000b;
    public static final int image_slider = 0x7f07006f;
    public static final int browser_container = 0x7f07000c;
    public static final int message = 0x7f07007a;
    public static final int toc_list_item_image = 0x7f07007b;
    public static final int toc_list_item_title = 0x7f07007c;
    public static final int toc_list_item_description = 0x7f07007d;
    public static final int search_page_result_item_image = 0x7f070073;
    public static final int search_page_result_item_text = 0x7f070074;
    public static final int search_page_search_view = 0x7f070075;
    public static final int search_page_progerss_status = 0x7f070076;
    public static final int search_page_textView1 = 0x7f070077;
    public static final int search_page_progressBar = 0x7f070078;
    public static final int search_page_results_list = 0x7f070079;
}
