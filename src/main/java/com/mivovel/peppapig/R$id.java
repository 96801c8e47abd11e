/*
 * Maps 139 view identifier names to int values in the 0x7f07 range, using every index from 0x00 to
 * 0x8a exactly once. Names are listed largely alphabetically with values scattered, so a duplicate
 * or gap cannot be spotted by scanning down the column. Since each field is a constant variable, a
 * switch statement may use it as a case label, and compiled callers hold copies of the numbers.
 */
package com.mivovel.peppapig;

public final class R$id {
    /**
     * RelativeLayout1 and SDBaseLayout lead because uppercase letters sort before lowercase; their
     * values are 0x4b and 0x62.
     */
    public static final int RelativeLayout1=0x7f07004b;
    public static final int SDBaseLayout=0x7f070062;
    /**
     * action_settings holds the top index, 0x8a, though it is third in the list.
     */
    public static final int action_settings=0x7f07008a;
    public static final int background=0x7f070010;
    public static final int bottom=0x7f070007;
    public static final int browser_container=0x7f07000c;
    public static final int browser_fragment_layout=0x7f07001d;
    public static final int buyButton=0x7f070053;
    public static final int buySubscriptionButton=0x7f07002f;
    public static final int buySubscriptionButtons=0x7f07002e;
    public static final int buySubscriptionsArea=0x7f07002d;
    /**
     * The twenty com_facebook entries use 0x33 through 0x47 except 0x42, which picker_subtitle
     * holds much further down because its name lacks the prefix.
     */
    public static final int com_facebook_login_activity_progress_bar=0x7f070035;
    public static final int com_facebook_picker_activity_circle=0x7f070034;
    public static final int com_facebook_picker_checkbox=0x7f070037;
    public static final int com_facebook_picker_checkbox_stub=0x7f07003b;
    public static final int com_facebook_picker_divider=0x7f07003f;
    public static final int com_facebook_picker_done_button=0x7f07003e;
    public static final int com_facebook_picker_image=0x7f070038;
    public static final int com_facebook_picker_list_section_header=0x7f07003c;
    public static final int com_facebook_picker_list_view=0x7f070033;
    public static final int com_facebook_picker_profile_pic_stub=0x7f070039;
    public static final int com_facebook_picker_row_activity_circle=0x7f070036;
    public static final int com_facebook_picker_title=0x7f07003a;
    public static final int com_facebook_picker_title_bar=0x7f070041;
    public static final int com_facebook_picker_title_bar_stub=0x7f070040;
    public static final int com_facebook_picker_top_bar=0x7f07003d;
    public static final int com_facebook_picker_search_text=0x7f070044;
    public static final int com_facebook_search_bar_view=0x7f070043;
    public static final int com_facebook_usersettingsfragment_login_button=0x7f070047;
    public static final int com_facebook_usersettingsfragment_logo_image=0x7f070045;
    public static final int com_facebook_usersettingsfragment_profile_name=0x7f070046;
    public static final int coverImage=0x7f07004f;
    /**
     * description through downloadSpinner run 0x54 to 0x57 in line order, one of the few stretches
     * where value follows position.
     */
    public static final int description=0x7f070054;
    public static final int downloadPercentageText=0x7f070055;
    public static final int downloadProgressBar=0x7f070056;
    public static final int downloadSpinner=0x7f070057;
    public static final int fragmentContainerPhone=0x7f070065;
    public static final int fragmentContainerTablet=0x7f070066;
    public static final int full_screen=0x7f070070;
    /**
     * The help entries hold 0x7f to 0x85 in an order unrelated to their values; helpWebView, which
     * shares their prefix, is 0x58 instead.
     */
    public static final int helpAboutCompany=0x7f070081;
    public static final int helpAboutFutureFolio=0x7f070084;
    public static final int helpContactUs=0x7f070080;
    public static final int helpMore=0x7f07007f;
    public static final int helpPrivacyPolicy=0x7f070083;
    public static final int helpTerms=0x7f070082;
    public static final int helpVersionNumber=0x7f070085;
    public static final int helpWebView=0x7f070058;
    /**
     * hybrid is 0x04; together with none, normal, satellite, terrain, triangle, underline, bottom,
     * top, small and large it makes up the eleven lowest indices, 0x00 through 0x0a.
     */
    public static final int hybrid=0x7f070004;
    public static final int image_slider=0x7f07006f;
    /**
     * The internal_browser entries use 0x1e through 0x26 except 0x23, which progress_bar holds.
     */
    public static final int internal_browser_back_button=0x7f07001f;
    public static final int internal_browser_browser_button=0x7f070025;
    public static final int internal_browser_close_button=0x7f070022;
    public static final int internal_browser_forward_button=0x7f070020;
    public static final int internal_browser_nav_bar=0x7f07001e;
    public static final int internal_browser_refresh_button=0x7f070021;
    public static final int internal_browser_title=0x7f070024;
    public static final int internal_browser_web_view=0x7f070026;
    public static final int issueCover=0x7f070012;
    public static final int issueDescription=0x7f070013;
    public static final int issueNumber=0x7f070050;
    public static final int large=0x7f07000a;
    public static final int libraryEmpty=0x7f070059;
    /**
     * The libraryGrid entries cover 0x5a to 0x5f; libraryEmpty at 0x59 sits just below them.
     */
    public static final int libraryGridItemDownloadBar=0x7f07005e;
    public static final int libraryGridItemDownloadHolder=0x7f07005d;
    public static final int libraryGridItemDownloadText=0x7f07005f;
    public static final int libraryGridItemImage=0x7f07005b;
    public static final int libraryGridItemTitle=0x7f07005c;
    public static final int libraryGridview=0x7f07005a;
    public static final int lookInsideButton=0x7f070052;
    public static final int lookInsideBuyingOptions=0x7f070086;
    /**
     * lookInsideNoPreviews, lookInsidePageNumber and lookInsideSpinner take 0x15 to 0x17, well
     * apart from the other lookInside entries at 0x52, 0x60, 0x61 and 0x86.
     */
    public static final int lookInsideNoPreviews=0x7f070016;
    public static final int lookInsidePageNumber=0x7f070017;
    public static final int lookInsidePreviewItemImage=0x7f070061;
    public static final int lookInsidePreviewItemSpinner=0x7f070060;
    public static final int lookInsideSpinner=0x7f070015;
    public static final int mapContainer=0x7f07000b;
    public static final int menu_settings=0x7f070087;
    public static final int message=0x7f07007a;
    public static final int moreFromUsGridview=0x7f070067;
    /**
     * The movieControl entries fill 0x68 through 0x6c: PlayButton 0x68, SeekBar 0x69, TotalTime
     * 0x6a, CurrentTime 0x6b and FullScreenButton 0x6c.
     */
    public static final int movieControlCurrentTimeTextView=0x7f07006b;
    public static final int movieControlFullScreenButton=0x7f07006c;
    public static final int movieControlPlayButton=0x7f070068;
    public static final int movieControlSeekBar=0x7f070069;
    public static final int movieControlTotalTimeTextView=0x7f07006a;
    public static final int movie_view=0x7f07001b;
    public static final int none=0x7f070000;
    public static final int normal=0x7f070001;
    public static final int overlay=0x7f07006d;
    public static final int pageScrollView=0x7f070014;
    public static final int pager=0x7f07000f;
    public static final int pager_container=0x7f07006e;
    public static final int pager_layout=0x7f07000e;
    public static final int parent=0x7f07000d;
    public static final int passwordEditText=0x7f070071;
    public static final int passwordGoButton=0x7f070072;
    public static final int phoneBuyFragment=0x7f070027;
    public static final int picker_subtitle=0x7f070042;
    public static final int productsListView=0x7f070031;
    public static final int progressBar=0x7f070011;
    /**
     * progress_bar (0x23) and progressBar (0x11) are separate identifiers whose names differ only
     * by an underscore and letter case.
     */
    public static final int progress_bar=0x7f070023;
    public static final int satellite=0x7f070002;
    public static final int scrubber=0x7f070064;
    public static final int scrubberContainer=0x7f070063;
    public static final int searchText=0x7f070089;
    /**
     * The search_page entries span 0x73 to 0x79, each index used by one of these seven.
     */
    public static final int search_page_progerss_status=0x7f070076;
    public static final int search_page_progressBar=0x7f070078;
    public static final int search_page_result_item_image=0x7f070073;
    public static final int search_page_result_item_text=0x7f070074;
    public static final int search_page_results_list=0x7f070079;
    public static final int search_page_search_view=0x7f070075;
    public static final int search_page_textView1=0x7f070077;
    public static final int shareOnFacebook=0x7f070088;
    /**
     * The three share buttons are ordered Email, Facebook, Twitter by name but hold 0x4a, 0x48 and
     * 0x49.
     */
    public static final int shareWithEmailButton=0x7f07004a;
    public static final int shareWithFacebookButton=0x7f070048;
    public static final int shareWithTwitterButton=0x7f070049;
    public static final int slideshowControllerLayout=0x7f070019;
    public static final int slideshowScrollView=0x7f07001a;
    public static final int small=0x7f070009;
    /**
     * The storeFront group takes 0x28 to 0x2c: Spinner 0x28, Loading 0x29, Failed 0x2a, Retry 0x2b
     * and storeFront itself 0x2c.
     */
    public static final int storeFront=0x7f07002c;
    public static final int storeFrontFailed=0x7f07002a;
    public static final int storeFrontLoading=0x7f070029;
    public static final int storeFrontRetry=0x7f07002b;
    public static final int storeFrontSpinner=0x7f070028;
    public static final int subscribedText=0x7f070030;
    /**
     * subscriptionButtonsLayout, subscriptionCoverImage and subscriptionDescriptionText count down
     * from 0x4e to 0x4c as their names go up.
     */
    public static final int subscriptionButtonsLayout=0x7f07004e;
    public static final int subscriptionCoverImage=0x7f07004d;
    public static final int subscriptionDescriptionText=0x7f07004c;
    public static final int tabletBuyFragment=0x7f070032;
    public static final int terrain=0x7f070003;
    public static final int title=0x7f070051;
    public static final int toc_list_item_description=0x7f07007d;
    public static final int toc_list_item_image=0x7f07007b;
    public static final int toc_list_item_title=0x7f07007c;
    public static final int top=0x7f070008;
    public static final int triangle=0x7f070005;
    public static final int underline=0x7f070006;
    public static final int videoView=0x7f07007e;
    /**
     * viewPager at 0x18 and webView at 0x1c end the list; pager, pager_layout and pager_container
     * use 0x0f, 0x0e and 0x6e.
     */
    public static final int viewPager=0x7f070018;
    public static final int webView=0x7f07001c;
}
