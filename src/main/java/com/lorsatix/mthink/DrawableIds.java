/*
 * Gathers named int identifiers, one public static final field each, so other code can refer to a
 * number by name instead of repeating the literal. Nothing is computed: there are no methods, no
 * instance state and no initialization order to respect. The 337 values are all distinct and fill
 * 2130837504 to 2130837841 with one gap, 2130837797. Names are grouped by prefix and mostly sorted
 * alphabetically, and within the sorted runs each value is one more than the one before it, but a
 * few fields are declared away from their value's position.
 */
package com.lorsatix.mthink;

/**
 * Being final, the class cannot be subclassed; with no constructor declared, Java supplies a
 * public no-argument one, but an instance adds nothing because every field is static. Each field
 * is a compile-time constant, so javac copies its value into every class that reads it and allows
 * it in switch case labels; after a value here changes, every user must be recompiled or it keeps
 * the old number.
 */
public final class DrawableIds {
    /**
     * The numbering starts here at 2130837504 and rises by one per declaration without a break up
     * to compose_video_pressed at 2130837665, so attach_ic_file, the fourth field, holds
     * 2130837504 + 3 = 2130837507.
     */
    public static final int attach_ic_attendee = 2130837504;
    public static final int attach_ic_clock = 2130837505;
    public static final int attach_ic_download = 2130837506;
    public static final int attach_ic_file = 2130837507;
    /**
     * Where a _pressed name in this bg_ run has a base name in the run, it directly follows that
     * base and holds the base value plus one: bg_button_white is 2130837509 and
     * bg_button_white_pressed is 2130837510, and the four bg_list_item_ pairs follow the same
     * pattern from 2130837517 to 2130837524.
     */
    public static final int bg_auto_complete_popup = 2130837508;
    public static final int bg_button_white = 2130837509;
    public static final int bg_button_white_pressed = 2130837510;
    public static final int bg_calendar_activated = 2130837511;
    public static final int bg_calendar_pressed = 2130837512;
    public static final int bg_calendar_stroke = 2130837513;
    public static final int bg_image_border = 2130837514;
    public static final int bg_item_feed_background = 2130837515;
    public static final int bg_item_feed_background_disable = 2130837516;
    public static final int bg_list_item_bottom = 2130837517;
    public static final int bg_list_item_bottom_pressed = 2130837518;
    public static final int bg_list_item_middle = 2130837519;
    public static final int bg_list_item_middle_pressed = 2130837520;
    public static final int bg_list_item_single = 2130837521;
    public static final int bg_list_item_single_pressed = 2130837522;
    public static final int bg_list_item_top = 2130837523;
    public static final int bg_list_item_top_pressed = 2130837524;
    public static final int bg_recipient = 2130837525;
    public static final int bg_recipient_selected = 2130837526;
    public static final int bg_unread_message = 2130837527;
    /**
     * The btn_ names run alphabetically from 2130837528 to 2130837603; the digit after btn_ takes
     * part in the sort, so btn_1white_selector (2130837533) comes right before btn_2white_selector
     * (2130837534).
     */
    public static final int btn_1blue_round_selector = 2130837528;
    public static final int btn_1blue_selector = 2130837529;
    public static final int btn_1gray_selector = 2130837530;
    public static final int btn_1read_selector = 2130837531;
    public static final int btn_1red_round_selector = 2130837532;
    public static final int btn_1white_selector = 2130837533;
    public static final int btn_2white_selector = 2130837534;
    public static final int btn_add_recipient_selector = 2130837535;
    public static final int btn_agree_refusal = 2130837536;
    public static final int btn_agree_refusal_pressed = 2130837537;
    public static final int btn_bookmark_selector = 2130837538;
    public static final int btn_button_white_selector = 2130837539;
    public static final int btn_calendar_arrow_left_selector = 2130837540;
    public static final int btn_calendar_arrow_right_selector = 2130837541;
    public static final int btn_calendar_compose_selector = 2130837542;
    public static final int btn_calendar_day_background_selector = 2130837543;
    public static final int btn_chat_compose_selector = 2130837544;
    public static final int btn_chat_panel_camera_selector = 2130837545;
    public static final int btn_chat_panel_file_selector = 2130837546;
    public static final int btn_chat_panel_image_selector = 2130837547;
    public static final int btn_chat_panel_teleface_selector = 2130837548;
    public static final int btn_chat_panel_video_selector = 2130837549;
    public static final int btn_compose_camera_selector = 2130837550;
    public static final int btn_compose_event_selector = 2130837551;
    public static final int btn_compose_file_selector = 2130837552;
    public static final int btn_compose_image_selector = 2130837553;
    public static final int btn_compose_location_selector = 2130837554;
    public static final int btn_compose_video_selector = 2130837555;
    public static final int btn_delete_selector = 2130837556;
    public static final int btn_dialog_selector = 2130837557;
    public static final int btn_feed_comment_selector = 2130837558;
    public static final int btn_feed_compose_selector = 2130837559;
    public static final int btn_feed_like_selector = 2130837560;
    public static final int btn_feed_share_selector = 2130837561;
    public static final int btn_group_menu_calendar_selector = 2130837562;
    public static final int btn_group_menu_chat_selector = 2130837563;
    public static final int btn_group_menu_color_picker_selector = 2130837564;
    public static final int btn_group_menu_member_picker_selector = 2130837565;
    public static final int btn_group_menu_member_selector = 2130837566;
    public static final int btn_group_menu_photo_picker_selector = 2130837567;
    public static final int btn_group_menu_poll_selector = 2130837568;
    public static final int btn_group_menu_setting_selector = 2130837569;
    public static final int btn_group_tab_grid_selector = 2130837570;
    public static final int btn_group_tab_list_selector = 2130837571;
    public static final int btn_group_tab_plus_selector = 2130837572;
    /**
     * Where a name has plain, _pressed and _selector forms, the three sit together in that order
     * on consecutive values, as btn_more at 2130837573, 2130837574 and 2130837575, and btn_search
     * at 2130837583 to 2130837585; btn_send adds _disable before _pressed and so takes four
     * values, 2130837590 to 2130837593.
     */
    public static final int btn_more = 2130837573;
    public static final int btn_more_pressed = 2130837574;
    public static final int btn_more_selector = 2130837575;
    public static final int btn_move_next_selector = 2130837576;
    public static final int btn_move_prev_selector = 2130837577;
    public static final int btn_profile_call_selector = 2130837578;
    public static final int btn_profile_chat_selector = 2130837579;
    public static final int btn_profile_contact_selector = 2130837580;
    public static final int btn_profile_setting_selector = 2130837581;
    public static final int btn_profile_sms_selector = 2130837582;
    public static final int btn_search = 2130837583;
    public static final int btn_search_pressed = 2130837584;
    public static final int btn_search_selector = 2130837585;
    /**
     * Alphabetical order puts btn_section_plus_compose_selector between the plain and _pressed
     * forms, so here _pressed is not base plus one: btn_section_plus is 2130837586 but
     * btn_section_plus_pressed is 2130837588.
     */
    public static final int btn_section_plus = 2130837586;
    public static final int btn_section_plus_compose_selector = 2130837587;
    public static final int btn_section_plus_pressed = 2130837588;
    public static final int btn_section_plus_selector = 2130837589;
    public static final int btn_send = 2130837590;
    public static final int btn_send_disable = 2130837591;
    public static final int btn_send_pressed = 2130837592;
    public static final int btn_send_selector = 2130837593;
    public static final int btn_teleface_no = 2130837594;
    public static final int btn_teleface_yes = 2130837595;
    /**
     * The btn_title_ selectors, 2130837596 to 2130837601, share their suffixes with the title_ic_
     * fields near the end of the class, which start at 2130837826; the two groups lie far apart
     * because they sort under different prefixes.
     */
    public static final int btn_title_back_selector = 2130837596;
    public static final int btn_title_close_selector = 2130837597;
    public static final int btn_title_download_selector = 2130837598;
    public static final int btn_title_menu_list_selector = 2130837599;
    public static final int btn_title_more_selector = 2130837600;
    public static final int btn_title_search_selector = 2130837601;
    public static final int btn_white = 2130837602;
    public static final int btn_white_pressed = 2130837603;
    /**
     * calendar_compose_button at 2130837604 and its _pressed form at 2130837605 differ by one, as
     * does the chat_compose_button pair at 2130837606 and 2130837607.
     */
    public static final int calendar_compose_button = 2130837604;
    public static final int calendar_compose_button_pressed = 2130837605;
    public static final int chat_compose_button = 2130837606;
    public static final int chat_compose_button_pressed = 2130837607;
    public static final int chat_member_ind = 2130837608;
    /**
     * In the sort the chatt_ names come after chat_member_ind (2130837608), since an underscore
     * sorts before a letter, so they form a separate run from 2130837609 to 2130837627.
     */
    public static final int chatt_attch_plus = 2130837609;
    public static final int chatt_attch_plus_pressed = 2130837610;
    public static final int chatt_image_empty = 2130837611;
    public static final int chatt_menu_chatt_delete = 2130837612;
    public static final int chatt_menu_chatt_leave = 2130837613;
    public static final int chatt_message_left_background = 2130837614;
    public static final int chatt_message_right_background = 2130837615;
    /**
     * Each chatt_panel_menu_ name is paired with its _pressed form on the next value, from
     * chatt_panel_menu_camera at 2130837616 to chatt_panel_menu_video_pressed at 2130837625.
     */
    public static final int chatt_panel_menu_camera = 2130837616;
    public static final int chatt_panel_menu_camera_pressed = 2130837617;
    public static final int chatt_panel_menu_file = 2130837618;
    public static final int chatt_panel_menu_file_pressed = 2130837619;
    public static final int chatt_panel_menu_photo = 2130837620;
    public static final int chatt_panel_menu_photo_pressed = 2130837621;
    public static final int chatt_panel_menu_teleface = 2130837622;
    public static final int chatt_panel_menu_teleface_pressed = 2130837623;
    public static final int chatt_panel_menu_video = 2130837624;
    public static final int chatt_panel_menu_video_pressed = 2130837625;
    public static final int chatt_send_fail = 2130837626;
    public static final int chatt_sending_state = 2130837627;
    public static final int chk_notice = 2130837628;
    public static final int chk_poll = 2130837629;
    /**
     * The common_signin_btn_ block covers 24 consecutive values: twelve icon forms from 2130837630
     * to 2130837641, then twelve text forms from 2130837642 to 2130837653 in the same suffix
     * order, so each text field equals its icon counterpart plus 12, e.g. text_dark 2130837642
     * against icon_dark 2130837630.
     */
    public static final int common_signin_btn_icon_dark = 2130837630;
    public static final int common_signin_btn_icon_disabled_dark = 2130837631;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837632;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837633;
    public static final int common_signin_btn_icon_disabled_light = 2130837634;
    public static final int common_signin_btn_icon_focus_dark = 2130837635;
    public static final int common_signin_btn_icon_focus_light = 2130837636;
    public static final int common_signin_btn_icon_light = 2130837637;
    public static final int common_signin_btn_icon_normal_dark = 2130837638;
    public static final int common_signin_btn_icon_normal_light = 2130837639;
    public static final int common_signin_btn_icon_pressed_dark = 2130837640;
    public static final int common_signin_btn_icon_pressed_light = 2130837641;
    public static final int common_signin_btn_text_dark = 2130837642;
    public static final int common_signin_btn_text_disabled_dark = 2130837643;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837644;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837645;
    public static final int common_signin_btn_text_disabled_light = 2130837646;
    public static final int common_signin_btn_text_focus_dark = 2130837647;
    public static final int common_signin_btn_text_focus_light = 2130837648;
    public static final int common_signin_btn_text_light = 2130837649;
    public static final int common_signin_btn_text_normal_dark = 2130837650;
    public static final int common_signin_btn_text_normal_light = 2130837651;
    public static final int common_signin_btn_text_pressed_dark = 2130837652;
    public static final int common_signin_btn_text_pressed_light = 2130837653;
    /**
     * The six compose_ pairs take 2130837654 to 2130837665, base then _pressed;
     * compose_video_pressed is the last value of the unbroken run that began at the top of the
     * class.
     */
    public static final int compose_calendar = 2130837654;
    public static final int compose_calendar_pressed = 2130837655;
    public static final int compose_camera = 2130837656;
    public static final int compose_camera_pressed = 2130837657;
    public static final int compose_file = 2130837658;
    public static final int compose_file_pressed = 2130837659;
    public static final int compose_image = 2130837660;
    public static final int compose_image_pressed = 2130837661;
    public static final int compose_location = 2130837662;
    public static final int compose_location_pressed = 2130837663;
    public static final int compose_video = 2130837664;
    public static final int compose_video_pressed = 2130837665;
    /**
     * default_photo jumps to 2130837668, skipping two values; those two, 2130837666 and
     * 2130837667, belong to default_group_thumb and default_notice_thumb, declared a few fields
     * further down.
     */
    public static final int default_photo = 2130837668;
    public static final int default_user_thumb = 2130837669;
    public static final int delete_butotn = 2130837670;
    public static final int delete_butotn_pressed = 2130837671;
    /**
     * delete_ic_image at 2130837673 ends this stretch; the next value, 2130837674, goes to
     * feed_comment, not to either of the two fields declared directly below.
     */
    public static final int delete_ic_chat = 2130837672;
    public static final int delete_ic_image = 2130837673;
    /**
     * These two fields are declared out of value order: default_group_thumb and
     * default_notice_thumb hold 2130837666 and 2130837667, which come before default_photo at
     * 2130837668, so a field's position in the file cannot be used to work out its value.
     */
    public static final int default_group_thumb = 2130837666;
    public static final int default_notice_thumb = 2130837667;
    /**
     * tab_ic_user_on2 is also out of place: its 2130837816 lies between tab_ic_user2 (2130837815)
     * and text_button_selector (2130837817), near the end of the class, while the field itself is
     * declared here.
     */
    public static final int tab_ic_user_on2 = 2130837816;
    /**
     * Sequential numbering resumes with feed_comment at 2130837674, one above delete_ic_image, and
     * the feed_ base and _pressed pairs run to feed_share_pressed at 2130837681.
     */
    public static final int feed_comment = 2130837674;
    public static final int feed_comment_pressed = 2130837675;
    public static final int feed_compose_button = 2130837676;
    public static final int feed_compose_button_pressed = 2130837677;
    public static final int feed_like = 2130837678;
    public static final int feed_like_pressed = 2130837679;
    public static final int feed_share = 2130837680;
    public static final int feed_share_pressed = 2130837681;
    /**
     * The group_ fields fill 2130837682 to 2130837695: eight group_ic_menu_ icons, then the grid
     * and list tabs in _off then _on order, then group_tab_plus and its _pressed form.
     */
    public static final int group_ic_menu_calendar = 2130837682;
    public static final int group_ic_menu_chat = 2130837683;
    public static final int group_ic_menu_color_picker = 2130837684;
    public static final int group_ic_menu_image_picker = 2130837685;
    public static final int group_ic_menu_poll = 2130837686;
    public static final int group_ic_menu_setting = 2130837687;
    public static final int group_ic_menu_user = 2130837688;
    public static final int group_ic_menu_user_picker = 2130837689;
    public static final int group_tab_grid_off = 2130837690;
    public static final int group_tab_grid_on = 2130837691;
    public static final int group_tab_list_off = 2130837692;
    public static final int group_tab_list_on = 2130837693;
    public static final int group_tab_plus = 2130837694;
    public static final int group_tab_plus_pressed = 2130837695;
    /**
     * The ic_ run is the largest alphabetical block, 64 consecutive values from
     * ic_arrow_left_normal at 2130837696 to ic_vs at 2130837759.
     */
    public static final int ic_arrow_left_normal = 2130837696;
    public static final int ic_arrow_left_pressed = 2130837697;
    public static final int ic_arrow_right_normal = 2130837698;
    public static final int ic_arrow_right_pressed = 2130837699;
    public static final int ic_bookmark_off = 2130837700;
    public static final int ic_bookmark_on = 2130837701;
    public static final int ic_checked = 2130837702;
    public static final int ic_comment_g = 2130837703;
    public static final int ic_drag_handler = 2130837704;
    public static final int ic_fail_state = 2130837705;
    public static final int ic_feed_attach_ind = 2130837706;
    public static final int ic_feed_calendar_ind = 2130837707;
    public static final int ic_feed_map_ind = 2130837708;
    public static final int ic_file_unknown = 2130837709;
    public static final int ic_folder = 2130837710;
    public static final int ic_image_g = 2130837711;
    public static final int ic_image_w = 2130837712;
    public static final int ic_launcher = 2130837713;
    public static final int ic_map_ind = 2130837714;
    public static final int ic_map_positon = 2130837715;
    /**
     * ic_move_next and ic_move_prev each take three values in the order plain, _disable, _pressed,
     * so ic_move_prev at 2130837719 is ic_move_next at 2130837716 plus three.
     */
    public static final int ic_move_next = 2130837716;
    public static final int ic_move_next_disable = 2130837717;
    public static final int ic_move_next_pressed = 2130837718;
    public static final int ic_move_prev = 2130837719;
    public static final int ic_move_prev_disable = 2130837720;
    public static final int ic_move_prev_pressed = 2130837721;
    public static final int ic_next_ind = 2130837722;
    public static final int ic_online_off = 2130837723;
    public static final int ic_online_on = 2130837724;
    public static final int ic_plusone_medium_off_client = 2130837725;
    public static final int ic_plusone_small_off_client = 2130837726;
    public static final int ic_plusone_standard_off_client = 2130837727;
    public static final int ic_plusone_tall_off_client = 2130837728;
    public static final int ic_poll_check = 2130837729;
    public static final int ic_poll_uncheck = 2130837730;
    /**
     * Each ic_profile_ group takes three values (plain, _disable, _pressed) except
     * ic_profile_setting, which has no _disable form and takes only 2130837740 and 2130837741;
     * that is why ic_profile_sms starts at 2130837742, one earlier than a full three-value group
     * would put it.
     */
    public static final int ic_profile_call = 2130837731;
    public static final int ic_profile_call_disable = 2130837732;
    public static final int ic_profile_call_pressed = 2130837733;
    public static final int ic_profile_chat = 2130837734;
    public static final int ic_profile_chat_disable = 2130837735;
    public static final int ic_profile_chat_pressed = 2130837736;
    public static final int ic_profile_contact = 2130837737;
    public static final int ic_profile_contact_disable = 2130837738;
    public static final int ic_profile_contact_pressed = 2130837739;
    public static final int ic_profile_setting = 2130837740;
    public static final int ic_profile_setting_pressed = 2130837741;
    public static final int ic_profile_sms = 2130837742;
    public static final int ic_profile_sms_disable = 2130837743;
    public static final int ic_profile_sms_pressed = 2130837744;
    public static final int ic_push_chat_small = 2130837745;
    public static final int ic_push_small = 2130837746;
    public static final int ic_reply_w = 2130837747;
    public static final int ic_search = 2130837748;
    public static final int ic_search_input = 2130837749;
    public static final int ic_search_pressed = 2130837750;
    public static final int ic_selected_off = 2130837751;
    public static final int ic_selected_on = 2130837752;
    public static final int ic_settings_g = 2130837753;
    public static final int ic_settings_w = 2130837754;
    public static final int ic_unread = 2130837755;
    public static final int ic_user_add_g = 2130837756;
    public static final int ic_user_add_w = 2130837757;
    public static final int ic_video_play = 2130837758;
    public static final int ic_vs = 2130837759;
    /**
     * After the ic_ block the sequence continues without a break from image_test_1 at 2130837760
     * to shape_rectangle at 2130837796.
     */
    public static final int image_test_1 = 2130837760;
    public static final int ind_badge_count = 2130837761;
    public static final int item_calendar_event_selector = 2130837762;
    public static final int item_list_auto_complete_selector = 2130837763;
    public static final int item_list_feed_selector = 2130837764;
    public static final int item_list_selector = 2130837765;
    /**
     * The item_list_selector_ variants are in plain alphabetical order, so _menu_popup
     * (2130837767) sits between _bottom (2130837766) and _middle (2130837768) rather than after
     * the position variants.
     */
    public static final int item_list_selector_bottom = 2130837766;
    public static final int item_list_selector_menu_popup = 2130837767;
    public static final int item_list_selector_middle = 2130837768;
    public static final int item_list_selector_single = 2130837769;
    public static final int item_list_selector_top = 2130837770;
    public static final int item_list_unread_selector = 2130837771;
    public static final int logo_login = 2130837772;
    public static final int map_load_sign_background = 2130837773;
    /**
     * The twelve menu_ic_ fields take 2130837774 to 2130837785, with the menu_ic_section_ names
     * sorted among them before menu_ic_setting.
     */
    public static final int menu_ic_all_feed = 2130837774;
    public static final int menu_ic_logout = 2130837775;
    public static final int menu_ic_my_feed = 2130837776;
    public static final int menu_ic_not_read = 2130837777;
    public static final int menu_ic_notice = 2130837778;
    public static final int menu_ic_poll = 2130837779;
    public static final int menu_ic_scrap_feed = 2130837780;
    public static final int menu_ic_section_basic_group = 2130837781;
    public static final int menu_ic_section_chanel = 2130837782;
    public static final int menu_ic_section_setting = 2130837783;
    public static final int menu_ic_section_work_group = 2130837784;
    public static final int menu_ic_setting = 2130837785;
    public static final int myproflie_photo_change = 2130837786;
    public static final int noticenter_grid_main = 2130837787;
    public static final int number_ind = 2130837788;
    public static final int number_tab_ind = 2130837789;
    public static final int powered_by_google_dark = 2130837790;
    public static final int powered_by_google_light = 2130837791;
    public static final int progressbar_poll_result = 2130837792;
    public static final int schedule_plus = 2130837793;
    public static final int schedule_plus_press = 2130837794;
    public static final int shadow_sliding_menu = 2130837795;
    /**
     * shape_rectangle at 2130837796 is followed by switch_thumb_selector at 2130837798; no field
     * here holds 2130837797, the only unused value between the first and last constants.
     */
    public static final int shape_rectangle = 2130837796;
    public static final int switch_thumb_selector = 2130837798;
    public static final int switch_track_selector = 2130837799;
    /**
     * The tab_ fields run from tab_badge at 2130837800 to tab_ic_user2 at 2130837815, each base
     * followed by its _on form, except tab_ic_user2, whose _on form is the field declared out of
     * order earlier.
     */
    public static final int tab_badge = 2130837800;
    public static final int tab_ic_calendar2 = 2130837801;
    public static final int tab_ic_calendar_on2 = 2130837802;
    public static final int tab_ic_chat2 = 2130837803;
    public static final int tab_ic_chat_on2 = 2130837804;
    public static final int tab_ic_earth2 = 2130837805;
    public static final int tab_ic_earth_on2 = 2130837806;
    public static final int tab_ic_feed2 = 2130837807;
    public static final int tab_ic_feed_on2 = 2130837808;
    public static final int tab_ic_home2 = 2130837809;
    public static final int tab_ic_home_on2 = 2130837810;
    public static final int tab_ic_notice = 2130837811;
    public static final int tab_ic_notice_on = 2130837812;
    public static final int tab_ic_poll = 2130837813;
    public static final int tab_ic_poll_on = 2130837814;
    public static final int tab_ic_user2 = 2130837815;
    /**
     * The text_ selectors pick up at 2130837817, just after the out-of-order tab_ic_user_on2
     * value, and continue one per field to text_title_selector at 2130837825.
     */
    public static final int text_button_selector = 2130837817;
    public static final int text_calendar_selector = 2130837818;
    public static final int text_event_time_selector = 2130837819;
    public static final int text_input_selector = 2130837820;
    public static final int text_login_bottom_selector = 2130837821;
    public static final int text_material_light_selector = 2130837822;
    public static final int text_poll_category_selector = 2130837823;
    public static final int text_recipient_selector = 2130837824;
    public static final int text_title_selector = 2130837825;
    /**
     * The six title_ic_ pairs, 2130837826 to 2130837837, follow the base then _pressed pattern, so
     * every base here holds an even value and its _pressed form the next odd one.
     */
    public static final int title_ic_back = 2130837826;
    public static final int title_ic_back_pressed = 2130837827;
    public static final int title_ic_close = 2130837828;
    public static final int title_ic_close_pressed = 2130837829;
    public static final int title_ic_downoad = 2130837830;
    public static final int title_ic_downoad_pressed = 2130837831;
    public static final int title_ic_menu_list = 2130837832;
    public static final int title_ic_menu_list_pressed = 2130837833;
    public static final int title_ic_more = 2130837834;
    public static final int title_ic_more_pressed = 2130837835;
    public static final int title_ic_search = 2130837836;
    public static final int title_ic_search_pressed = 2130837837;
    /**
     * The last four fields are two base and _pressed pairs; 2130837841 is the largest value in the
     * class, and the range from 2130837504 spans 338 values but holds 337 fields because
     * 2130837797 is unused.
     */
    public static final int video_call_btn_no = 2130837838;
    public static final int video_call_btn_no_pressed = 2130837839;
    public static final int video_call_btn_yes = 2130837840;
    public static final int video_call_btn_yes_pressed = 2130837841;
}
