/*
 * Holds one int constant for each string resource the app can look up, so code can pass a field
 * such as app_name to an Android string lookup on Resources or Context instead of writing the
 * number. Every value follows the platform's resource id layout. The top byte 0x7f marks the app's
 * own package, and the next byte 0x0b is the type all 117 fields here share. The low 16-bit entry
 * index starts at 0x0000 and rises by one per field up to 0x0074. The class has no methods or
 * state, and other classes only read these fields.
 */
package com.pribelia.ualberta.android;

/**
 * Declared final with only static constants, so it is never subclassed and carries no instance
 * data. Because each field is a compile-time constant, javac copies its value into every class
 * that reads it, so a changed number here does not reach callers until they are compiled again.
 */
public final class R$string {
    /**
     * Entry index 0: 0x7f0b0000 splits into package 0x7f, type 0x0b and entry 0x0000, the first
     * slot of this type.
     */
    public static final int abs__action_bar_home_description = 0x7f0b0000;
    public static final int abs__action_bar_up_description = 0x7f0b0001;
    public static final int abs__action_menu_overflow_description = 0x7f0b0002;
    public static final int abs__action_mode_done = 0x7f0b0003;
    public static final int abs__activity_chooser_view_see_all = 0x7f0b0004;
    public static final int abs__activitychooserview_choose_application = 0x7f0b0005;
    public static final int abs__searchview_description_clear = 0x7f0b0006;
    public static final int abs__searchview_description_query = 0x7f0b0007;
    public static final int abs__searchview_description_search = 0x7f0b0008;
    public static final int abs__searchview_description_submit = 0x7f0b0009;
    public static final int abs__searchview_description_voice = 0x7f0b000a;
    public static final int abs__shareactionprovider_share_with = 0x7f0b000b;
    public static final int abs__shareactionprovider_share_with_application = 0x7f0b000c;
    /**
     * The ids from here to action_search sit in consecutive slots 0x0d to 0x12. A lookup resolves
     * the id against the packaged resource table, so a value with no matching entry makes
     * Resources.getString throw Resources.NotFoundException instead of returning null.
     */
    public static final int action_browser_back = 0x7f0b000d;
    public static final int action_browser_forward = 0x7f0b000e;
    public static final int action_navlist = 0x7f0b000f;
    public static final int action_open_external = 0x7f0b0010;
    public static final int action_refresh = 0x7f0b0011;
    public static final int action_search = 0x7f0b0012;
    public static final int app_name = 0x7f0b0013;
    /**
     * Each value must stay unique across this class, since two names sharing one value would make
     * both lookups return the same text.
     */
    public static final int common_android_wear_notification_needs_update_text = 0x7f0b0014;
    public static final int common_android_wear_update_text = 0x7f0b0015;
    public static final int common_android_wear_update_title = 0x7f0b0016;
    public static final int common_cancel = 0x7f0b0017;
    public static final int common_google_play_services_enable_button = 0x7f0b0018;
    public static final int common_google_play_services_enable_text = 0x7f0b0019;
    public static final int common_google_play_services_enable_title = 0x7f0b001a;
    public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f0b001b;
    public static final int common_google_play_services_install_button = 0x7f0b001c;
    public static final int common_google_play_services_install_text_phone = 0x7f0b001d;
    public static final int common_google_play_services_install_text_tablet = 0x7f0b001e;
    public static final int common_google_play_services_install_title = 0x7f0b001f;
    public static final int common_google_play_services_invalid_account_text = 0x7f0b0020;
    public static final int common_google_play_services_invalid_account_title = 0x7f0b0021;
    public static final int common_google_play_services_needs_enabling_title = 0x7f0b0022;
    public static final int common_google_play_services_network_error_text = 0x7f0b0023;
    public static final int common_google_play_services_network_error_title = 0x7f0b0024;
    public static final int common_google_play_services_notification_needs_installation_title = 0x7f0b0025;
    public static final int common_google_play_services_notification_needs_update_title = 0x7f0b0026;
    public static final int common_google_play_services_notification_ticker = 0x7f0b0027;
    public static final int common_google_play_services_sign_in_failed_text = 0x7f0b0028;
    public static final int common_google_play_services_sign_in_failed_title = 0x7f0b0029;
    public static final int common_google_play_services_unknown_issue = 0x7f0b002a;
    public static final int common_google_play_services_unsupported_text = 0x7f0b002b;
    public static final int common_google_play_services_unsupported_title = 0x7f0b002c;
    public static final int common_google_play_services_update_button = 0x7f0b002d;
    public static final int common_google_play_services_update_text = 0x7f0b002e;
    public static final int common_google_play_services_update_title = 0x7f0b002f;
    /**
     * The fields from common_loading through common_yes hold indexes 0x30 to 0x38, nine
     * consecutive ids.
     */
    public static final int common_loading = 0x7f0b0030;
    public static final int common_no = 0x7f0b0031;
    public static final int common_open_on_phone = 0x7f0b0032;
    public static final int common_retry = 0x7f0b0033;
    public static final int common_settings = 0x7f0b0034;
    public static final int common_signin_button_text = 0x7f0b0035;
    public static final int common_signin_button_text_long = 0x7f0b0036;
    public static final int common_updating = 0x7f0b0037;
    public static final int common_yes = 0x7f0b0038;
    /**
     * The commono_ spelling is the field's actual name and callers must use it exactly as written;
     * its id 0x7f0b0039 directly follows common_yes.
     */
    public static final int commono_google_play_services_api_unavailable_text = 0x7f0b0039;
    public static final int content_home_button = 0x7f0b003a;
    public static final int content_loading_indicator = 0x7f0b003b;
    public static final int content_overflow_button = 0x7f0b003c;
    public static final int dialog_choose_application = 0x7f0b003d;
    /**
     * Most error_ ids come in pairs: a short form, then a sibling ending in _detail or
     * _description one index higher. For example, error_bad_address is at 0x3e and
     * error_bad_address_detail at 0x3f, while error_too_many_redirects at 0x50 has no such
     * sibling.
     */
    public static final int error_bad_address = 0x7f0b003e;
    public static final int error_bad_address_detail = 0x7f0b003f;
    public static final int error_connection_not_established = 0x7f0b0040;
    public static final int error_connection_not_established_detail = 0x7f0b0041;
    public static final int error_json_parse = 0x7f0b0042;
    public static final int error_json_parse_detail = 0x7f0b0043;
    public static final int error_location_disabled = 0x7f0b0044;
    public static final int error_location_disabled_detail = 0x7f0b0045;
    public static final int error_location_timeout = 0x7f0b0046;
    public static final int error_location_timeout_detail = 0x7f0b0047;
    public static final int error_not_connected = 0x7f0b0048;
    public static final int error_not_connected_detail = 0x7f0b0049;
    public static final int error_server_not_kurogo = 0x7f0b004a;
    public static final int error_server_not_kurogo_detail = 0x7f0b004b;
    public static final int error_server_not_supported = 0x7f0b004c;
    public static final int error_server_not_supported_detail = 0x7f0b004d;
    public static final int error_site_switch_failed = 0x7f0b004e;
    public static final int error_site_switch_failed_description = 0x7f0b004f;
    public static final int error_too_many_redirects = 0x7f0b0050;
    public static final int error_unsupported_bridge = 0x7f0b0051;
    public static final int error_unsupported_bridge_detail = 0x7f0b0052;
    public static final int file_chooser_take_photo = 0x7f0b0053;
    public static final int file_chooser_upload_image = 0x7f0b0054;
    public static final int file_chooser_use_existing = 0x7f0b0055;
    public static final int generic_error_description = 0x7f0b0056;
    public static final int generic_error_page_title = 0x7f0b0057;
    public static final int generic_error_title = 0x7f0b0058;
    /**
     * The three http_error_ ids stand apart from the error_ group and have no _detail partners.
     */
    public static final int http_error_bad_request = 0x7f0b0059;
    public static final int http_error_internal_server_error = 0x7f0b005a;
    public static final int http_error_server_gone = 0x7f0b005b;
    public static final int module_icon_button = 0x7f0b005c;
    public static final int new_message_from = 0x7f0b005d;
    /**
     * Index 0x5e is decimal 94, so pull_to_refresh_pull_label is the 95th string id when counting
     * from entry 0.
     */
    public static final int pull_to_refresh_pull_label = 0x7f0b005e;
    public static final int pull_to_refresh_refreshing_label = 0x7f0b005f;
    public static final int pull_to_refresh_release_label = 0x7f0b0060;
    public static final int search_no_results = 0x7f0b0061;
    public static final int search_try_again = 0x7f0b0062;
    public static final int server_not_configured_title = 0x7f0b0063;
    public static final int share_dialog_title = 0x7f0b0064;
    public static final int showing_offline_content = 0x7f0b0065;
    public static final int spb_default_speed = 0x7f0b0066;
    public static final int splashscreen_hello = 0x7f0b0067;
    public static final int splashscreen_location = 0x7f0b0068;
    public static final int splashscreen_logo_descriptor = 0x7f0b0069;
    public static final int splashscreen_starting_up = 0x7f0b006a;
    public static final int toast_starting_download = 0x7f0b006b;
    /**
     * The url_ ids occupy 0x6c to 0x71, and the web_bridge_ ids that follow take 0x72 to 0x74.
     */
    public static final int url_browser = 0x7f0b006c;
    public static final int url_cancel = 0x7f0b006d;
    public static final int url_copy = 0x7f0b006e;
    public static final int url_forward = 0x7f0b006f;
    public static final int url_open = 0x7f0b0070;
    public static final int url_refresh = 0x7f0b0071;
    public static final int web_bridge_add_contact = 0x7f0b0072;
    public static final int web_bridge_add_existing_contact = 0x7f0b0073;
    /**
     * Last entry, index 0x0074 or decimal 116; counting entry 0 as the first gives the 117 fields
     * of this class, and no field here has a higher id with this type byte.
     */
    public static final int web_bridge_add_new_contact = 0x7f0b0074;
}
