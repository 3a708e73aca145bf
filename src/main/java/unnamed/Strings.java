/*
 * Maps names to int constants in a final class with no methods. Each value is exactly one more
 * than the line before it, and names run in ascending character order, so list position and value
 * agree. As compile-time constants they are inlined into any class that uses them, so edits here
 * reach other classes only when those are recompiled.
 */
package unnamed;

public final class Strings {
    /**
     * No value here falls within the ranges used by the Layouts, Menus or Styles tables, so an int
     * alone tells which of the four tables it came from.
     */
    public static final int abs__action_bar_home_description = 2131427328;
    public static final int abs__action_bar_up_description = 2131427329;
    public static final int abs__action_menu_overflow_description = 2131427330;
    public static final int abs__action_mode_done = 2131427331;
    public static final int abs__activity_chooser_view_see_all = 2131427332;
    public static final int abs__activitychooserview_choose_application = 2131427333;
    public static final int abs__searchview_description_clear = 2131427334;
    public static final int abs__searchview_description_query = 2131427335;
    public static final int abs__searchview_description_search = 2131427336;
    public static final int abs__searchview_description_submit = 2131427337;
    public static final int abs__searchview_description_voice = 2131427338;
    public static final int abs__shareactionprovider_share_with = 2131427339;
    public static final int abs__shareactionprovider_share_with_application = 2131427340;
    public static final int action_browser_back = 2131427341;
    public static final int action_browser_forward = 2131427342;
    public static final int action_navlist = 2131427343;
    public static final int action_open_external = 2131427344;
    public static final int action_refresh = 2131427345;
    public static final int action_search = 2131427346;
    public static final int app_name = 2131427347;
    public static final int common_android_wear_notification_needs_update_text = 2131427348;
    public static final int common_android_wear_update_text = 2131427349;
    public static final int common_android_wear_update_title = 2131427350;
    public static final int common_cancel = 2131427351;
    public static final int common_google_play_services_enable_button = 2131427352;
    public static final int common_google_play_services_enable_text = 2131427353;
    public static final int common_google_play_services_enable_title = 2131427354;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131427355;
    public static final int common_google_play_services_install_button = 2131427356;
    public static final int common_google_play_services_install_text_phone = 2131427357;
    public static final int common_google_play_services_install_text_tablet = 2131427358;
    public static final int common_google_play_services_install_title = 2131427359;
    public static final int common_google_play_services_invalid_account_text = 2131427360;
    public static final int common_google_play_services_invalid_account_title = 2131427361;
    public static final int common_google_play_services_needs_enabling_title = 2131427362;
    public static final int common_google_play_services_network_error_text = 2131427363;
    public static final int common_google_play_services_network_error_title = 2131427364;
    public static final int common_google_play_services_notification_needs_installation_title = 2131427365;
    public static final int common_google_play_services_notification_needs_update_title = 2131427366;
    public static final int common_google_play_services_notification_ticker = 2131427367;
    public static final int common_google_play_services_sign_in_failed_text = 2131427368;
    public static final int common_google_play_services_sign_in_failed_title = 2131427369;
    public static final int common_google_play_services_unknown_issue = 2131427370;
    public static final int common_google_play_services_unsupported_text = 2131427371;
    public static final int common_google_play_services_unsupported_title = 2131427372;
    public static final int common_google_play_services_update_button = 2131427373;
    public static final int common_google_play_services_update_text = 2131427374;
    public static final int common_google_play_services_update_title = 2131427375;
    public static final int common_loading = 2131427376;
    public static final int common_no = 2131427377;
    public static final int common_open_on_phone = 2131427378;
    public static final int common_retry = 2131427379;
    public static final int common_settings = 2131427380;
    public static final int common_signin_button_text = 2131427381;
    public static final int common_signin_button_text_long = 2131427382;
    public static final int common_updating = 2131427383;
    public static final int common_yes = 2131427384;
    /**
     * This name sorts after common_yes because the underscore character orders before the letter
     * o, which keeps value order in step with name order.
     */
    public static final int commono_google_play_services_api_unavailable_text = 2131427385;
    public static final int content_home_button = 2131427386;
    public static final int content_loading_indicator = 2131427387;
    public static final int content_overflow_button = 2131427388;
    public static final int dialog_choose_application = 2131427389;
    public static final int error_bad_address = 2131427390;
    public static final int error_bad_address_detail = 2131427391;
    public static final int error_connection_not_established = 2131427392;
    public static final int error_connection_not_established_detail = 2131427393;
    public static final int error_json_parse = 2131427394;
    public static final int error_json_parse_detail = 2131427395;
    public static final int error_location_disabled = 2131427396;
    public static final int error_location_disabled_detail = 2131427397;
    public static final int error_location_timeout = 2131427398;
    public static final int error_location_timeout_detail = 2131427399;
    public static final int error_not_connected = 2131427400;
    public static final int error_not_connected_detail = 2131427401;
    public static final int error_server_not_kurogo = 2131427402;
    public static final int error_server_not_kurogo_detail = 2131427403;
    public static final int error_server_not_supported = 2131427404;
    public static final int error_server_not_supported_detail = 2131427405;
    public static final int error_site_switch_failed = 2131427406;
    public static final int error_site_switch_failed_description = 2131427407;
    public static final int error_too_many_redirects = 2131427408;
    public static final int error_unsupported_bridge = 2131427409;
    public static final int error_unsupported_bridge_detail = 2131427410;
    public static final int file_chooser_take_photo = 2131427411;
    public static final int file_chooser_upload_image = 2131427412;
    public static final int file_chooser_use_existing = 2131427413;
    public static final int generic_error_description = 2131427414;
    public static final int generic_error_page_title = 2131427415;
    public static final int generic_error_title = 2131427416;

    /**
     * The blank lines around this group do not break the sequence; each value is still one more
     * than the entry above it.
     */
    public static final int http_error_bad_request = 2131427417;

    public static final int http_error_internal_server_error = 2131427418;

    public static final int http_error_server_gone = 2131427419;

    public static final int module_icon_button = 2131427420;
    public static final int new_message_from = 2131427421;
    public static final int pull_to_refresh_pull_label = 2131427422;
    public static final int pull_to_refresh_refreshing_label = 2131427423;
    public static final int pull_to_refresh_release_label = 2131427424;
    public static final int search_no_results = 2131427425;
    public static final int search_try_again = 2131427426;
    public static final int server_not_configured_title = 2131427427;
    public static final int share_dialog_title = 2131427428;
    public static final int showing_offline_content = 2131427429;
    public static final int spb_default_speed = 2131427430;
    public static final int splashscreen_hello = 2131427431;
    public static final int splashscreen_location = 2131427432;
    public static final int splashscreen_logo_descriptor = 2131427433;
    public static final int splashscreen_starting_up = 2131427434;
    public static final int toast_starting_download = 2131427435;
    public static final int url_browser = 2131427436;
    public static final int url_cancel = 2131427437;
    public static final int url_copy = 2131427438;
    public static final int url_forward = 2131427439;
    public static final int url_open = 2131427440;
    public static final int url_refresh = 2131427441;
    public static final int web_bridge_add_contact = 2131427442;
    public static final int web_bridge_add_existing_contact = 2131427443;
    /**
     * The last entry holds the highest value. Inserting a name that sorts earlier means shifting
     * every later value up by one to keep name order and value order aligned.
     */
    public static final int web_bridge_add_new_contact = 2131427444;
}
