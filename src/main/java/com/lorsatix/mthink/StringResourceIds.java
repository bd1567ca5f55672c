/*
 * Holds named int constants, grouped under banner comments by screen or feature, so callers can
 * pass a name instead of a raw hex number. Every value shares the upper half 0x7f06, and the low
 * 16 bits run from 0x0000 up to 0x01c6. Each field is a static final int set from a literal, which
 * makes it a compile-time constant. javac copies the number into every class that reads it, so a
 * changed value reaches a caller only after that caller is recompiled. The class has no methods
 * and no mutable state, so no call order matters.
 */
package com.lorsatix.mthink;

/**
 * Declared final so it cannot be subclassed. Members are reached through the class name, for
 * example StringResourceIds.action_ok. Because the fields are constant expressions, they can also
 * serve as case labels in a switch over an int.
 */
public final class StringResourceIds {

  /**
   * Connection errors
   */
  public static final int auth_client_using_bad_version_title = 0x7f060000;
  /**
   * The constants from here down to wallet_buy_button_place_holder fill 0x7f060000 through
   * 0x7f06001f with no gaps: 32 fields and 32 distinct low parts from 0x00 to 0x1f. The lowest,
   * 0x7f060000, is 2131099648 in decimal. Since the top byte 0x7f leaves bit 31 clear, every value
   * in the class is a positive int.
   */
  public static final int auth_client_needs_enabling_title = 0x7f060001;
  public static final int auth_client_needs_installation_title = 0x7f060002;
  public static final int auth_client_needs_update_title = 0x7f060003;
  public static final int auth_client_play_services_err_notification_msg = 0x7f060004;
  public static final int auth_client_requested_by_msg = 0x7f060005;
  /**
   * Declaration order does not follow numeric order here: enable_button (0x11) comes before
   * enable_text (0x10) and enable_title (0x0f). Code must not assume that a later field holds a
   * larger value, or that neighbouring fields differ by one.
   */
  public static final int common_google_play_services_enable_button = 0x7f060011;
  public static final int common_google_play_services_enable_text = 0x7f060010;
  public static final int common_google_play_services_enable_title = 0x7f06000f;
  public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f06000a;
  public static final int common_google_play_services_install_button = 0x7f06000e;
  public static final int common_google_play_services_install_text_phone = 0x7f06000c;
  public static final int common_google_play_services_install_text_tablet = 0x7f06000d;
  public static final int common_google_play_services_install_title = 0x7f06000b;
  public static final int common_google_play_services_invalid_account_text = 0x7f060017;
  public static final int common_google_play_services_invalid_account_title = 0x7f060016;
  public static final int common_google_play_services_needs_enabling_title = 0x7f060009;
  public static final int common_google_play_services_network_error_text = 0x7f060015;
  public static final int common_google_play_services_network_error_title = 0x7f060014;
  public static final int common_google_play_services_notification_needs_installation_title = 0x7f060007;
  public static final int common_google_play_services_notification_needs_update_title = 0x7f060008;
  /**
   * notification_ticker holds 0x06, the lowest of the common_ values, even though it is declared
   * near the end of the block. It sits right after auth_client_requested_by_msg (0x05).
   */
  public static final int common_google_play_services_notification_ticker = 0x7f060006;
  public static final int common_google_play_services_unknown_issue = 0x7f060018;
  public static final int common_google_play_services_unsupported_date_text = 0x7f06001b;
  public static final int common_google_play_services_unsupported_text = 0x7f06001a;
  public static final int common_google_play_services_unsupported_title = 0x7f060019;
  public static final int common_google_play_services_update_button = 0x7f06001c;
  public static final int common_google_play_services_update_text = 0x7f060013;
  public static final int common_google_play_services_update_title = 0x7f060012;
  public static final int common_signin_button_text = 0x7f06001d;
  public static final int common_signin_button_text_long = 0x7f06001e;
  public static final int wallet_buy_button_place_holder = 0x7f06001f;

  /**
   * mThink Action
   */
  public static final int action_ok = 0x7f06002a;
  /**
   * The 37 action_ constants from action_ok to action_attendee_hold take every low part from 0x2a
   * to 0x4e exactly once, in shuffled order. The attendee trio (0x37 to 0x39) is declared last but
   * falls in the middle of that run.
   */
  public static final int action_save = 0x7f06002b;
  public static final int action_share = 0x7f06002f;
  public static final int action_add = 0x7f06002d;
  public static final int action_copy = 0x7f06002e;
  public static final int action_add_attachment = 0x7f06002c;
  public static final int action_create = 0x7f060030;
  public static final int action_edit = 0x7f060031;
  public static final int action_delete = 0x7f060032;
  public static final int action_delete_all = 0x7f060033;
  public static final int action_read_all = 0x7f060034;
  public static final int action_done = 0x7f060035;
  public static final int action_cancel = 0x7f060036;
  public static final int action_accept = 0x7f06003a;
  public static final int action_reject = 0x7f06003b;
  public static final int action_leave = 0x7f06003c;
  public static final int action_member_drop = 0x7f06003d;
  public static final int action_leader_add = 0x7f06003e;
  public static final int action_leader_delete = 0x7f06003f;
  public static final int action_group_drop = 0x7f060040;
  public static final int action_drop = 0x7f060041;
  public static final int action_active = 0x7f060042;
  /**
   * action_next (0x44) is declared before action_prev (0x43), so the pair is numerically reversed
   * relative to the source.
   */
  public static final int action_next = 0x7f060044;
  public static final int action_prev = 0x7f060043;
  public static final int action_send = 0x7f060045;
  public static final int action_invite = 0x7f060046;
  public static final int action_camera = 0x7f060049;
  public static final int action_photo = 0x7f060048;
  public static final int action_retry = 0x7f060047;
  public static final int action_subscribe = 0x7f06004b;
  public static final int action_unsubscribe = 0x7f06004c;
  public static final int action_search = 0x7f06004d;
  public static final int action_default_profile_img = 0x7f06004e;
  public static final int action_new_feed = 0x7f06004a;
  public static final int action_attendee_accept = 0x7f060037;
  public static final int action_attendee_reject = 0x7f060038;
  public static final int action_attendee_hold = 0x7f060039;
  /**
   * The four poll actions jump to 0x150 through 0x153, far from the 0x2a to 0x4e run. They sit
   * between poll_compose_type_vs (0x14f) and poll_compose_empty_value (0x154).
   * action_poll_multiple (0x150) is numerically below action_poll_single (0x151) though declared
   * after it.
   */
  public static final int action_poll_preview = 0x7f060152;
  public static final int action_poll_send = 0x7f060153;
  public static final int action_poll_single = 0x7f060151;
  public static final int action_poll_multiple = 0x7f060150;

  /**
   * crop_image_title (0x59) falls between empty_evnet (0x58) and group_base_group (0x5a), although
   * those two are declared in other sections.
   */
  public static final int crop_image_title = 0x7f060059;

  /**
   * common string resource
   */
  public static final int state_loading = 0x7f060021;

  /**
   * state_loading through state_chatt_not_allow fill 0x21 to 0x29, nine values. This range follows
   * directly on app_name (0x20), which is declared much further down under Login.
   */
  public static final int state_active = 0x7f060024;
  public static final int state_request = 0x7f060023;
  public static final int state_added = 0x7f060022;
  public static final int state_dropped = 0x7f060025;
  public static final int state_refused = 0x7f060026;
  public static final int state_all_day = 0x7f060027;
  public static final int state_uninstalled = 0x7f060028;
  public static final int state_chatt_not_allow = 0x7f060029;

  /**
   * main_title_notification (0x78) is declared apart from the Bottom Menu block, but its value
   * fills the slot between main_title_chat (0x77) and main_title_calendar (0x79). With it
   * included, the main_title_ constants cover 0x76 to 0x7d without a gap.
   */
  public static final int main_title_notification = 0x7f060078;

  /**
   * Chatt
   * Home menu
   */

  public static final int chatt_group = 0x7f060096;
  /**
   * The Home menu constants use the 16 values 0x96 through 0xa5, each once. They follow directly
   * on the Zone block, which ends at 0x95 with chatt_zoon_message_exit_room. The content_type pair
   * (0x9a, 0x9b) is declared last but sits inside the run.
   */
  public static final int chatt_enter_room = 0x7f060098;
  public static final int chatt_exit_room = 0x7f060097;
  public static final int chatt_invite_room = 0x7f060099;
  public static final int chatt_preview_view_all = 0x7f0600a1;
  public static final int chatt_room_input_search_hint = 0x7f0600a2;
  public static final int chatt_room_selector_private_room = 0x7f0600a3;
  public static final int chatt_room_selector_public_room = 0x7f0600a4;
  public static final int chatt_room_unread_message_hint = 0x7f0600a5;
  public static final int chatt_copy_info = 0x7f06009c;
  public static final int chatt_copy = 0x7f06009d;
  public static final int chatt_cancel = 0x7f06009e;
  public static final int chatt_modify = 0x7f06009f;
  public static final int chatt_delete = 0x7f0600a0;
  public static final int chatt_content_type_video = 0x7f06009a;
  public static final int chatt_content_type_image = 0x7f06009b;


  /**
   * Chatt
   * Zone
   */
  public static final int chatt_zone_title = 0x7f06007e;
  /**
   * Apart from the teleface entry, the Zone constants cover 0x7e through 0x95: 24 fields for 24
   * consecutive low parts, in declaration order.
   */
  public static final int chatt_zone_send = 0x7f06007f;
  public static final int chatt_zone_send_hint = 0x7f060080;
  public static final int chatt_zone_resend_msg = 0x7f060081;
  public static final int chatt_zone_delete_msg = 0x7f060082;
  public static final int chatt_zone_send_error_network_fail = 0x7f060083;
  public static final int chatt_zone_read_msg = 0x7f060084;
  public static final int chatt_zone_error_exit_fail = 0x7f060085;
  public static final int chatt_zone_info_reconnect = 0x7f060086;
  public static final int chatt_zone_invite = 0x7f060087;
  public static final int chatt_zone_room_empty_name = 0x7f060088;
  public static final int chatt_zone_member_title = 0x7f060089;
  public static final int chatt_zone_add_member = 0x7f06008a;
  public static final int chatt_zone_leave_room = 0x7f06008b;
  public static final int chatt_zone_delete_room = 0x7f06008c;
  public static final int chatt_zone_attach_menu_photo = 0x7f06008d;
  public static final int chatt_zone_attach_menu_camera = 0x7f06008e;
  public static final int chatt_zone_attach_menu_video = 0x7f06008f;
  public static final int chatt_zone_attach_menu_file = 0x7f060090;
  /**
   * chatt_zone_attach_menu_teleface is numbered 0x111, outside the Zone run. It sits next to
   * teleface_invite_info (0x10f) and teleface_not_install_app (0x110) in the teleface section.
   */
  public static final int chatt_zone_attach_menu_teleface = 0x7f060111;
  public static final int chatt_zoon_summary_photo = 0x7f060091;
  public static final int chatt_zoon_summary_video = 0x7f060092;
  public static final int chatt_zoon_summary_file = 0x7f060093;
  public static final int chatt_zoon_message_delete_message = 0x7f060094;
  public static final int chatt_zoon_message_exit_room = 0x7f060095;

  /**
   * Channel
   */
  public static final int channel_channel = 0x7f060064;
  /**
   * Channel values span 0x64 to 0x6e, eleven fields for eleven values. channel_channel_state
   * (0x67) and channel_subscribed_state (0x6a) are declared last but fall inside that range.
   */
  public static final int channel_state_opened = 0x7f060068;
  public static final int channel_state_closed = 0x7f060069;
  public static final int channel_empty = 0x7f060065;
  public static final int channel_empty_subscribed = 0x7f060066;
  public static final int channel_subscribed = 0x7f06006b;
  public static final int channel_unsubscribed = 0x7f06006c;
  public static final int channel_subscribed_done = 0x7f06006d;
  public static final int channel_unsubscribed_done = 0x7f06006e;
  public static final int channel_channel_state = 0x7f060067;
  public static final int channel_subscribed_state = 0x7f06006a;

  /**
   * SideMenu
   */
  public static final int side_menu_all_feed = 0x7f06006f;
  /**
   * The side menu run, 0x6f to 0x75, continues straight on from channel_unsubscribed_done (0x6e).
   * main_title_feed_all (0x76) follows it.
   */
  public static final int side_menu_sent_feed = 0x7f060070;
  public static final int side_menu_unread_feed = 0x7f060071;
  public static final int side_menu_bookmark = 0x7f060072;
  public static final int side_menu_poll = 0x7f060073;
  public static final int side_menu_notice = 0x7f060074;
  public static final int side_menu_all_show = 0x7f060075;

  /**
   * Bottom Menu
   */
  public static final int main_title_feed_all = 0x7f060076;
  /**
   * Read together with main_title_notification, the bottom menu titles take 0x76 through 0x7d.
   * chatt_zone_title (0x7e) follows.
   */
  public static final int main_title_chat = 0x7f060077;
  public static final int main_title_calendar = 0x7f060079;
  public static final int main_title_member = 0x7f06007a;
  public static final int main_title_poll = 0x7f06007b;
  public static final int main_title_notice = 0x7f06007c;
  public static final int main_title_home = 0x7f06007d;

  /**
   * Map
   */
  public static final int map_title = 0x7f0600ad;
  /**
   * The map pair (0xad, 0xae) sits between member_leader_delete_group_member (0xac) and
   * feed_deatil_section_attach_file (0xaf).
   */
  public static final int map_input_search_hint = 0x7f0600ae;

  /**
   * Group Base
   */
  public static final int group_base_group = 0x7f06005a;
  /**
   * The base-group trio 0x5a to 0x5c runs straight into the create-group block, 0x5d to 0x63. The
   * channel block then starts at 0x64.
   */
  public static final int group_work_group = 0x7f06005b;
  public static final int group_empty = 0x7f06005c;

  /**
   * Create Group
   */
  public static final int group_make_title_work_group = 0x7f06005d;
  public static final int group_make_group_name = 0x7f06005e;
  public static final int group_make_group_name_input_hint = 0x7f06005f;
  public static final int group_make_group_member = 0x7f060060;
  public static final int group_edit_group_title = 0x7f060061;
  public static final int group_duplicate_group_name = 0x7f060062;
  public static final int group_drop_group = 0x7f060063;

  /**
   * Member
   */
  public static final int member_leader = 0x7f0600a8;
  /**
   * member_owner (0xa7) is numerically below member_leader (0xa8) even though it is declared after
   * it. The member block otherwise covers 0xa6 to 0xac.
   */
  public static final int member_owner = 0x7f0600a7;
  public static final int member_drop_group_member = 0x7f0600aa;
  public static final int member_input_search_hint = 0x7f0600a6;
  public static final int member_leave_group_member = 0x7f0600a9;
  public static final int member_leader_add_group_member = 0x7f0600ab;
  public static final int member_leader_delete_group_member = 0x7f0600ac;
  /**
   * This one member constant is numbered 0x1b2, far from the rest of its section. It sits beside
   * error_member_invite_outsider (0x1b0) and error_email (0x1b1).
   */
  public static final int member_invite_outsider_completed = 0x7f0601b2;

  /**
   * Feed compose
   */
  public static final int feed_compose_title = 0x7f0600ba;
  /**
   * The compose block (0xba to 0xbd) lies between edittext_recipient_duplicate_recipient (0xb9)
   * and feed_share_title (0xbe).
   */
  public static final int feed_compose_recipient_hint = 0x7f0600bb;
  public static final int feed_compose_message_empty = 0x7f0600bc;
  public static final int feed_compose_message_body_hint = 0x7f0600bd;

  /**
   * feed detail
   */
  public static final int feed_deatil_liker_count = 0x7f0600b3;
  /**
   * The two count constants (0xb3, 0xb4) are declared before the attach-section ones, but the
   * section constants come first numerically at 0xaf to 0xb1.
   */
  public static final int feed_deatil_reader_count = 0x7f0600b4;

  public static final int feed_deatil_section_attach_file = 0x7f0600af;
  public static final int feed_deatil_section_attach_calendar = 0x7f0600b0;
  public static final int feed_deatil_section_attach_place = 0x7f0600b1;

  public static final int feed_deatil_comment_input_hint = 0x7f0600b2;
  public static final int feed_deatil_update_state = 0x7f0600b5;

  /**
   * The download question (0xb6) and summary photo (0xb7) bring the feed_deatil_ run to its last
   * value. The unprefixed recipient pair below continues the numbering.
   */
  public static final int feed_deatil_download_file_question = 0x7f0600b6;
  public static final int feed_deatil_summary_photo = 0x7f0600b7;

  /**
   * The edittext_recipient_ pair (0xb8, 0xb9) carries no feed prefix, but its values lie inside
   * the feed detail and compose numbering.
   */
  public static final int edittext_recipient_display_name = 0x7f0600b8;
  public static final int edittext_recipient_duplicate_recipient = 0x7f0600b9;

  public static final int feed_share_title = 0x7f0600be;
  public static final int feed_share_posted = 0x7f0600bf;

  /**
   * empty_evnet (0x58) is the constant just below crop_image_title (0x59) and just above
   * like_display_format's block, which ends at 0x57.
   */
  public static final int empty_evnet = 0x7f060058;

  /**
   * Notification type
   */
  public static final int notification_feed_posted = 0x7f0600d0;
  /**
   * The notification types use 0xd0 through 0xdf, sixteen fields for sixteen values.
   * notification_channel_feed_posted, declared further down, takes 0xcf just before them.
   */
  public static final int notification_feed_share_posted = 0x7f0600d1;
  public static final int notification_feed_comment_posted = 0x7f0600d2;
  public static final int notification_user_changed = 0x7f0600d3;
  public static final int notification_group_changed = 0x7f0600d4;
  public static final int notification_user_installed = 0x7f0600d6;
  public static final int notification_user_uninstalled = 0x7f0600d7;
  public static final int notification_group_invited = 0x7f0600d8;
  public static final int notification_group_accepted = 0x7f0600d9;
  public static final int notification_group_refused = 0x7f0600da;
  public static final int notification_group_dropped = 0x7f0600db;
  /**
   * notification_group_closed (0xd5) is declared after the invite and drop entries. Its value
   * still sits between notification_group_changed (0xd4) and notification_user_installed (0xd6).
   */
  public static final int notification_group_closed = 0x7f0600d5;
  public static final int notification_group_closed_posted = 0x7f0600dc;
  public static final int notification_notice_posted = 0x7f0600dd;
  public static final int notification_notice_arrived = 0x7f0600de;
  public static final int notification_poll_posted = 0x7f0600df;

  /**
   * These two format constants (0xe7, 0xe4) are declared apart from the Notification formats
   * block. Together with that block they fill 0xe0 through 0xe8, and search_tab_sender (0xe9)
   * follows.
   */
  public static final int notification_group_dropped_format = 0x7f0600e7;
  public static final int notification_group_invited_format = 0x7f0600e4;
  /**
   * At 0xcf this value sits one below notification_feed_posted (0xd0) and one above
   * popup_title_member_likes (0xce).
   */
  public static final int notification_channel_feed_posted = 0x7f0600cf;

  /**
   * Login
   */
  public static final int app_name = 0x7f060020;
  /**
   * Apart from app_name (0x20), the login constants cover 0x4f to 0x53. user_unknown (0x4f) is the
   * lowest, and recipient_display_name (0x53) is the highest.
   */
  public static final int login_id_hint = 0x7f060050;
  public static final int login_password_hint = 0x7f060051;
  public static final int recipient_display_name = 0x7f060053;
  public static final int user_unknown = 0x7f06004f;
  public static final int login_login = 0x7f060052;

  /**
   * ETC
   */
  public static final int comment_display_none = 0x7f060056;
  /**
   * The ETC pairs take 0x54 to 0x57, with the like_ pair (0x54, 0x55) numerically ahead of the
   * comment_ pair (0x56, 0x57).
   */
  public static final int comment_display_format = 0x7f060057;
  public static final int like_display_none = 0x7f060054;
  public static final int like_display_format = 0x7f060055;

  /**
   *  Error
   */
  public static final int error_attached_file_not_exist = 0x7f060184;
  /**
   * Most error_ values fall between 0x16d and 0x185, out of declaration order. The attached-file
   * pair (0x184, 0x185) is the top of that stretch, directly below the network errors at 0x186.
   */
  public static final int error_attached_file_not_open = 0x7f060185;
  public static final int error_password_fail = 0x7f06017f;
  public static final int error_join_workgroup = 0x7f060181;
  public static final int error_midea_format_not_supported = 0x7f060182;
  public static final int error_file_not_exist = 0x7f060177;
  public static final int error_password_empty = 0x7f060178;
  public static final int error_password_space = 0x7f060179;
  public static final int error_password_characters = 0x7f06017a;
  public static final int error_password_length = 0x7f06017b;
  public static final int error_email = 0x7f0601b1;
  public static final int error_member_invite_outsider = 0x7f0601b0;

  /**
   * The password-confirm trio (0x17c to 0x17e) continues the 0x178 to 0x17b password run above.
   * error_password_fail (0x17f) completes it.
   */
  public static final int error_password_confirm = 0x7f06017c;
  public static final int error_password_formate = 0x7f06017d;
  public static final int error_password_oldpassword = 0x7f06017e;

  public static final int error_phone_allow_only_number = 0x7f060173;
  public static final int error_empty_recipient = 0x7f060172;

  /**
   * The empty-input checks run 0x169 to 0x173. error_input_empty_id_password (0x169) is the lowest
   * error_ value in the class, and error_phone_allow_only_number (0x173) closes the run.
   */
  public static final int error_empty_user_cellphone = 0x7f060171;
  public static final int error_empty_user_name = 0x7f060170;
  public static final int error_empty_user_cache = 0x7f06016d;
  public static final int error_empty_group_user_cache = 0x7f06016e;
  /**
   * error_load_error (0x1a6) sits between error_dns_user_id_format (0x1a5) and error_report_toast
   * (0x1a7), far from its declared neighbours.
   */
  public static final int error_load_error = 0x7f0601a6;
  public static final int error_empty_data = 0x7f06016f;
  public static final int error_input_empty_id_password = 0x7f060169;
  public static final int error_input_empty_id = 0x7f06016a;
  public static final int error_input_empty_password = 0x7f06016b;
  public static final int error_input_empty_search = 0x7f06016c;
  public static final int error_delete_all_fail = 0x7f060180;

  /**
   * Poll
   */
  public static final int poll_title = 0x7f060132;
  /**
   * The poll block fills 0x132 through 0x143 in declaration order, eighteen fields. The poll
   * compose constants then continue from 0x144.
   */
  public static final int poll_progressing = 0x7f060133;
  public static final int poll_complete = 0x7f060134;
  public static final int poll_stopped = 0x7f060135;
  public static final int poll_vote = 0x7f060136;
  public static final int poll_vote_done = 0x7f060137;
  public static final int poll_vote_pending = 0x7f060138;
  public static final int poll_show_more = 0x7f060139;
  public static final int poll_multiple_choice = 0x7f06013a;
  public static final int poll_menu_stop = 0x7f06013b;
  public static final int poll_menu_delete = 0x7f06013c;
  public static final int poll_format_day_left = 0x7f06013d;
  public static final int poll_format_hour_left = 0x7f06013e;
  public static final int poll_format_min_left = 0x7f06013f;
  public static final int poll_format_member = 0x7f060140;
  /**
   * poll_format_recipeints_read (0x141) and poll_format_result_count (0x142) are the last format
   * entries before poll_message_invalidate (0x143).
   */
  public static final int poll_format_recipeints_read = 0x7f060141;
  public static final int poll_format_result_count = 0x7f060142;
  public static final int poll_message_invalidate = 0x7f060143;

  /**
   * The popup_title_ constants are spread over three places in the source but share 0xc7 through
   * 0xce. pick_add_member (0xc7) is the lowest, and member_likes (0xce) is the highest.
   */
  public static final int popup_title_member_recipients = 0x7f0600cc;
  public static final int popup_title_member_reads = 0x7f0600cd;
  public static final int popup_title_member_likes = 0x7f0600ce;

  public static final int popup_title_pick_feed_recipient = 0x7f0600c8;

  /**
   * Profile detail
   */
  public static final int profile_action_setting = 0x7f0600c0;
  /**
   * The profile actions take 0xc0 to 0xc4: setting, call, contact, sms and chat in numeric order.
   * The two profile_no_ values follow at 0xc5 and 0xc6.
   */
  public static final int profile_action_contact = 0x7f0600c2;

  public static final int profile_action_call = 0x7f0600c1;
  public static final int profile_action_chat = 0x7f0600c4;

  /**
   * Although declared among the profile entries, download_no_sdcard_dlg_msg is 0x1c1 and
   * notice_serarch_hint is 0x157. They belong numerically to the download and notice ranges.
   */
  public static final int download_no_sdcard_dlg_msg = 0x7f0601c1;
  public static final int notice_serarch_hint = 0x7f060157;

  public static final int profile_action_sms = 0x7f0600c3;
  public static final int profile_no_name = 0x7f0600c5;
  public static final int profile_no_phone_number = 0x7f0600c6;
  public static final int popup_title_pick_add_member = 0x7f0600c7;
  public static final int popup_title_pick_choose_photo = 0x7f0600ca;
  public static final int popup_title_pick_choose_video = 0x7f0600cb;
  public static final int popup_title_pick_choose_file = 0x7f0600c9;
  /**
   * The two download_ values here (0x1b6, 0x1b7) follow webview_alter_geo_message (0x1b5). They
   * precede download_pause (0x1b8).
   */
  public static final int download_open = 0x7f0601b6;
  public static final int download_save_phone = 0x7f0601b7;

  /**
   * download_success_message (0xf2) is one below download_fail_message (0xf3). The pair sits
   * between search_tab_hint (0xf1) and settings_title (0xf4).
   */
  public static final int download_fail_message = 0x7f0600f3;
  public static final int download_success_message = 0x7f0600f2;

  /**
   * teleface invite message
   */
  public static final int teleface_invite_info = 0x7f06010f;

  /**
   * The teleface pair (0x10f, 0x110) is followed directly by chatt_zone_attach_menu_teleface at
   * 0x111.
   */
  public static final int teleface_not_install_app = 0x7f060110;

  /**
   * map send location message
   */
  public static final int map_send_locaion = 0x7f060109;

  /**
   * Settings
   */
  public static final int settings_section_invite = 0x7f0600f7;

  /**
   * settings_notification_section_receive (0x131) is the highest settings_ value below the poll
   * block, which starts at 0x132.
   */
  public static final int settings_notification_section_receive = 0x7f060131;
  public static final int settings_notification_ringtone_silent = 0x7f06010b;

  public static final int settings_notification_ringtone_default = 0x7f06010c;
  public static final int settings_notification_logout_info = 0x7f06010d;
  public static final int settings_title = 0x7f0600f4;
  public static final int settings_my_profile = 0x7f0600f5;
  public static final int settings_section_notification = 0x7f0600f6;
  public static final int settings_notification_onoff = 0x7f0600f8;
  public static final int settings_section_general = 0x7f0600fa;
  public static final int settings_section_etc = 0x7f0600fd;

  public static final int settings_general_attach_image_size = 0x7f0600fb;
  public static final int settings_etc_program = 0x7f0600fe;
  public static final int settings_etc_logout = 0x7f0600ff;
  public static final int settings_value_on = 0x7f060100;
  public static final int settings_value_off = 0x7f060101;
  public static final int settings_value_large = 0x7f060104;

  /**
   * The my-profile constants run 0x15a to 0x162, and the password screen continues at 0x163 to
   * 0x168. settings_password_title (0x163) is declared before settings_my_profile_change_password
   * (0x162), although it is numerically higher.
   */
  public static final int settings_my_profile_user_name = 0x7f06015a;
  public static final int settings_my_profile_nick_name = 0x7f06015b;
  public static final int settings_my_profile_cell_phone = 0x7f06015c;
  public static final int settings_my_profile_phone_allow = 0x7f06015d;
  public static final int settings_my_profile_phone_show = 0x7f06015e;
  public static final int settings_my_profile_chatt_allow = 0x7f06015f;
  public static final int settings_my_profile_chatt_invite = 0x7f060160;
  public static final int settings_my_profile_password = 0x7f060161;
  public static final int settings_password_title = 0x7f060163;
  public static final int settings_my_profile_change_password = 0x7f060162;

  /**
   * settings_general_lock (0xfc) sits in the general section range 0xfa to 0xfd. Its two values,
   * lock and unlock, are 0x102 and 0x103.
   */
  public static final int settings_general_lock = 0x7f0600fc;
  public static final int settings_value_lock = 0x7f060102;
  public static final int settings_value_unlock = 0x7f060103;
  public static final int settings_feed_show_all_with_channel = 0x7f060129;
  public static final int settings_do_not_disturb = 0x7f060117;
  public static final int settings_ask_when_finish = 0x7f06011a;

  /**
   * The settings_value_ constants are declared in five separate places, yet they fill 0x100 to
   * 0x108 in one run: on, off, lock, unlock, large, normal, small, allow, not_allow.
   */
  public static final int settings_value_normal = 0x7f060105;

  /**
   * settings_do_not_disturb_from (0x118) is numerically below settings_do_not_disturb_to (0x119),
   * though declared after it. settings_section_do_not_disturb (0x116) and settings_do_not_disturb
   * (0x117) complete the run.
   */
  public static final int settings_do_not_disturb_to = 0x7f060119;
  public static final int settings_do_not_disturb_from = 0x7f060118;

  /**
   * The agree constants take 0x1c3 to 0x1c6, with the title (0x1c3) below the used_agree text
   * (0x1c4). agree_personal_disagree (0x1c6) is the largest value in the class.
   */
  public static final int agree_personal_infomation_used_agree = 0x7f0601c4;
  public static final int agree_personal_infomation_used_title = 0x7f0601c3;

  public static final int agree_personal_agree = 0x7f0601c5;
  public static final int agree_personal_disagree = 0x7f0601c6;

  /**
   * The sdcard dialog constants cover 0x1be to 0x1c1, with the no-sdcard title (0x1be) lowest. The
   * no-sdcard message declared near the profile entries is the top of this range.
   */
  public static final int download_sdcard_busy_dlg_msg = 0x7f0601c0;
  public static final int download_sdcard_busy_dlg_title = 0x7f0601bf;
  public static final int download_no_sdcard_dlg_title = 0x7f0601be;

  public static final int settings_value_allow = 0x7f060107;
  public static final int settings_value_not_allow = 0x7f060108;

  public static final int settings_password_change_roll = 0x7f060164;
  public static final int settings_password_old_password = 0x7f060165;
  public static final int settings_password_new_password = 0x7f060166;
  public static final int settings_password_new_password_confirm = 0x7f060167;
  public static final int settings_password_change_password = 0x7f060168;

  /**
   * settings_value_small (0x106) belongs to the 0x100 to 0x108 value run. The preview entries that
   * follow use 0x11b to 0x121.
   */
  public static final int settings_value_small = 0x7f060106;
  public static final int settings_preview = 0x7f06011b;
  public static final int settings_preview_line = 0x7f06011c;
  public static final int settings_preview_1_line = 0x7f06011d;
  public static final int settings_preview_2_line = 0x7f06011e;
  public static final int settings_preview_3_line = 0x7f06011f;
  public static final int settings_preview_4_line = 0x7f060120;
  public static final int settings_preview_5_line = 0x7f060121;

  /**
   * The webview pair's title (0x1b4) is numerically below its message (0x1b5). Both sit between
   * check_app_install (0x1b3) and download_open (0x1b6).
   */
  public static final int webview_alter_geo_message = 0x7f0601b5;
  public static final int webview_alter_geo_title = 0x7f0601b4;

  /**
   * The notification-center values are split into three ranges. The first is the center itself at
   * 0x10a, the second is onoff, invite, sound and vibrate at 0x112 to 0x115, and the third is the
   * feed, comment and profile entries at 0x12a to 0x130.
   */
  public static final int settings_notification_center = 0x7f06010a;
  public static final int settings_notification_center_onoff = 0x7f060112;

  public static final int settings_notification_center_sound = 0x7f060114;
  public static final int settings_notification_center_vibrate = 0x7f060115;

  public static final int settings_notification_center_invite = 0x7f060113;
  public static final int settings_section_do_not_disturb = 0x7f060116;
  public static final int settings_notification_center_feed = 0x7f06012a;
  public static final int settings_notification_center_comment = 0x7f06012b;
  public static final int settings_notification_center_section_bbs = 0x7f06012d;
  public static final int settings_notification_center_change_profile = 0x7f06012c;
  public static final int settings_notification_group = 0x7f0600f9;
  public static final int settings_notification_center_feed_delete = 0x7f06012e;
  public static final int settings_notification_center_comment_delete = 0x7f06012f;
  public static final int settings_notification_center_profile_delete = 0x7f060130;
  /**
   * The side-menu showcount settings fill 0x122 to 0x128. They sit directly after
   * settings_preview_5_line (0x121) and before settings_feed_show_all_with_channel (0x129).
   */
  public static final int settings_side_menu_group_showcount = 0x7f060122;
  public static final int settings_side_menu_group_showcount_line = 0x7f060123;
  public static final int settings_side_menu_channel_showcount = 0x7f060124;
  public static final int settings_side_menu_channel_showcount_line = 0x7f060125;
  public static final int settings_side_menu_extendmenu_showcount = 0x7f060126;
  public static final int settings_side_menu_noti_showcount_line = 0x7f060127;
  public static final int settings_side_menu_link_showcount_line = 0x7f060128;

  /**
   * At 0x10e this value lies between settings_notification_logout_info (0x10d) and
   * teleface_invite_info (0x10f).
   */
  public static final int onlyGroup_settings_notification_logout_info = 0x7f06010e;

  /**
   * The download state constants span 0x1b8 to 0x1bd in the order pause, pending, ing, success,
   * fail, file_open_fail. The source lists ing and pending first.
   */
  public static final int download_ing = 0x7f0601ba;
  public static final int download_pending = 0x7f0601b9;

  public static final int download_pause = 0x7f0601b8;
  public static final int download_success = 0x7f0601bb;

  public static final int download_fail = 0x7f0601bc;
  public static final int download_file_open_fail = 0x7f0601bd;

  /**
   *  search
   */
  public static final int search_tab_sender = 0x7f0600e9;
  /**
   * The search tabs form one run from 0xe9 to 0xf1: sender, body, comment, file, feed, chat,
   * calendar, vote, hint. The source declares them in a different order.
   */
  public static final int search_tab_feed = 0x7f0600ed;
  public static final int search_tab_calendar = 0x7f0600ef;
  public static final int search_tab_chat = 0x7f0600ee;
  public static final int search_tab_vote = 0x7f0600f0;
  public static final int search_tab_hint = 0x7f0600f1;
  public static final int search_tab_body = 0x7f0600ea;
  public static final int search_tab_comment = 0x7f0600eb;
  public static final int search_tab_file = 0x7f0600ec;

  /**
   * Network errors
   */
  public static final int error_network_invalid_id_or_password = 0x7f060188;
  /**
   * Counting from 0x186 to 0x197, the network errors are eighteen consecutive values.
   * error_send_action_fail is declared among them but is 0x183, below the range.
   */
  public static final int error_network_bad_request = 0x7f060187;
  public static final int error_network_not_available = 0x7f060186;
  public static final int error_network_device_already_registed = 0x7f060189;
  public static final int error_network_device_other_login = 0x7f06018a;
  public static final int error_network_device_token_invalid = 0x7f06018b;
  public static final int error_network_chatt_not_install_mthink = 0x7f06018d;
  public static final int error_network_server_connecting = 0x7f06018e;
  public static final int error_send_action_fail = 0x7f060183;
  public static final int error_network_device_limited_count = 0x7f06018c;
  public static final int error_network_server_runtime = 0x7f06018f;
  public static final int error_network_invalid_reponse = 0x7f060190;
  public static final int error_network_result_state_error = 0x7f060191;
  public static final int error_network_feed_deleted = 0x7f060192;
  public static final int error_network_feed_comment_deleted = 0x7f060193;
  public static final int error_network_group_closed = 0x7f060194;

  public static final int error_network_request_aleady_response = 0x7f060195;
  public static final int error_network_user_leaved = 0x7f060196;
  public static final int error_network_unknown_error = 0x7f060197;


  /**
   * Error Poll Toast Message
   */
  public static final int error_poll_deleted_error = 0x7f060198;
  /**
   * The poll error constants cover 0x198 to 0x19d. error_notice_deleted_error takes the next
   * value, 0x19e.
   */
  public static final int error_poll_finished_error = 0x7f060199;

  public static final int error_poll_delete_not_allowed_error = 0x7f06019b;
  public static final int error_poll_vote_already_error = 0x7f06019a;
  public static final int error_poll_stop_not_allowed_error = 0x7f06019c;
  public static final int error_poll_vote_not_allowed_error = 0x7f06019d;


  public static final int error_notice_deleted_error = 0x7f06019e;

  /**
   * Debug toast message
   */
  public static final int debug_state_started = 0x7f0601a9;
  /**
   * The debug constants run 0x1a9 to 0x1af in declaration order. message_preparing (0x1a8) sits
   * immediately below them.
   */
  public static final int debug_state_stopped = 0x7f0601aa;
  public static final int debug_action_start = 0x7f0601ab;
  public static final int debug_action_stop = 0x7f0601ac;
  public static final int debug_action_send = 0x7f0601ad;
  public static final int debug_send_message = 0x7f0601ae;
  public static final int debug_start_message = 0x7f0601af;

  /**
   * The notice questions (0x158, 0x159) follow notice_serarch_hint (0x157) and precede
   * settings_my_profile_user_name (0x15a).
   */
  public static final int notice_read_all_question = 0x7f060159;
  public static final int notice_delete_all_question = 0x7f060158;
  public static final int check_app_install = 0x7f0601b3;

  /**
   * message_delete_question (0x155) and message_play_vide_question (0x156) fill the slots between
   * poll_compose_empty_value (0x154) and notice_serarch_hint (0x157).
   */
  public static final int message_play_vide_question = 0x7f060156;
  public static final int message_delete_question = 0x7f060155;
  /**
   * Poll compose
   */
  public static final int poll_compose_section_hint = 0x7f060144;
  /**
   * Poll compose covers 0x144 to 0x14f in declaration order. poll_compose_empty_value (0x154) is
   * split off by the four action_poll_ values at 0x150 to 0x153.
   */
  public static final int poll_compose_select_group = 0x7f060145;
  public static final int poll_compose_title = 0x7f060146;
  public static final int poll_compose_discription = 0x7f060147;
  public static final int poll_compose_input_date = 0x7f060148;
  public static final int poll_compose_input_question = 0x7f060149;
  public static final int poll_compose_add_question = 0x7f06014a;
  public static final int poll_compose_input_subjective_item = 0x7f06014b;
  public static final int poll_compose_add_item = 0x7f06014c;
  public static final int poll_compose_type_subjective = 0x7f06014d;
  public static final int poll_compose_type_objective = 0x7f06014e;
  public static final int poll_compose_type_vs = 0x7f06014f;
  public static final int poll_compose_empty_value = 0x7f060154;
  public static final int message_preparing = 0x7f0601a8;

  /**
   * The max-count warnings take 0x174 (photo), 0x175 (video) and 0x176 (file). The file warning is
   * declared before the video one.
   */
  public static final int error_max_photo_warning = 0x7f060174;
  public static final int error_max_file_warning = 0x7f060176;
  public static final int error_max_video_warning = 0x7f060175;

  public static final int error_report_toast = 0x7f0601a7;

  /**
   * The app-version, upload-size and dns error constants together cover 0x19f to 0x1a5.
   * error_upload_video_size_over (0x19f) is the lowest.
   */
  public static final int error_app_ver_update_notice = 0x7f0601a1;
  public static final int error_upload_file_size_over = 0x7f0601a0;
  public static final int error_upload_video_size_over = 0x7f06019f;

  public static final int error_app_ver_format_app = 0x7f0601a2;
  public static final int error_app_ver_format_server = 0x7f0601a3;
  public static final int error_dns_server_url_notfound = 0x7f0601a4;
  public static final int error_dns_user_id_format = 0x7f0601a5;

  /**
   * Notification formats
   */
  public static final int notification_feed_posted_format = 0x7f0600e0;
  /**
   * With the two formats declared earlier, this block spans 0xe0 to 0xe8.
   * notification_poll_posted_format (0xe8) is its last value.
   */
  public static final int notification_feed_comment_posted_format = 0x7f0600e1;
  public static final int notification_user_changed_format = 0x7f0600e2;
  public static final int notification_group_changed_format = 0x7f0600e3;
  public static final int notification_group_accepted_format = 0x7f0600e5;
  public static final int notification_group_refused_format = 0x7f0600e6;
  public static final int notification_poll_posted_format = 0x7f0600e8;
  /**
   * notification_error_ssl_cert_invalid (0x1c2) sits between download_no_sdcard_dlg_msg (0x1c1)
   * and agree_personal_infomation_used_title (0x1c3).
   */
  public static final int notification_error_ssl_cert_invalid = 0x7f0601c2;
}
