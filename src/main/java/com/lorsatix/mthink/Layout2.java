/*
 * Holds one public int constant per name, 152 in all, with no methods or state. The values run
 * without gaps from 2130903040 to 2130903191 and rise by one with each name in alphabetical order.
 * A value therefore equals 2130903040 plus the name's position in that order, counted from zero.
 * Each is a compile-time constant, so any class that reads one gets the number copied into its own
 * class file when it is compiled.
 */
package com.lorsatix.mthink;

/**
 * Declared final so it cannot be subclassed; it has no instance fields or methods, so it is used
 * only through its static constants.
 */
public final class Layout2 {
    /**
     * First entry and lowest value: calendar_fragment sits at position zero, so it equals the base
     * 2130903040 itself.
     */
    public static final int calendar_fragment = 2130903040;
    public static final int channel_activity = 2130903041;
    public static final int channel_detail_fragment = 2130903042;
    public static final int channel_list_fragment = 2130903043;
    public static final int chatt_activity = 2130903044;
    public static final int chatt_list_fragment = 2130903045;
    public static final int crop_image_activity = 2130903046;
    public static final int dash_board_fragment = 2130903047;
    public static final int dialog_barcode = 2130903048;
    public static final int dialog_colors = 2130903049;
    public static final int dialog_logger = 2130903050;
    public static final int dialog_login = 2130903051;
    public static final int dialog_login_channel = 2130903052;
    public static final int dialog_menu = 2130903053;
    public static final int dialog_message = 2130903054;
    public static final int dialog_number = 2130903055;
    public static final int dialog_progress = 2130903056;
    /**
     * edittext_recipient is the eighteenth name, at position 17, so its value is 2130903040 + 17 =
     * 2130903057; each neighbour differs from it by exactly one.
     */
    public static final int edittext_recipient = 2130903057;
    public static final int extendmenu_list_fragment = 2130903058;
    public static final int feed_compose_activity = 2130903059;
    public static final int feed_detail_channel_fragment = 2130903060;
    public static final int feed_detail_comment_edit_fragment = 2130903061;
    public static final int feed_detail_comment_fragment = 2130903062;
    public static final int feed_detail_content = 2130903063;
    public static final int feed_detail_detail_fragment = 2130903064;
    public static final int feed_detail_footer = 2130903065;
    public static final int feed_detail_header = 2130903066;
    public static final int feed_list_fragment = 2130903067;
    public static final int feed_list_group_fragment = 2130903068;
    public static final int feed_share_activity = 2130903069;
    public static final int file_picker_activity = 2130903070;
    public static final int group_invite_outside_fragment = 2130903071;
    public static final int group_list_fragment = 2130903072;
    public static final int group_make_fragment = 2130903073;
    /**
     * header_group_feed opens a run of header_ names; at position 34 it holds 2130903040 + 34 =
     * 2130903074, and the run ends with header_sliding_menu at 2130903081.
     */
    public static final int header_group_feed = 2130903074;
    public static final int header_group_make = 2130903075;
    public static final int header_member_pop = 2130903076;
    public static final int header_poll_detail = 2130903077;
    public static final int header_search = 2130903078;
    public static final int header_setting_group = 2130903079;
    public static final int header_setting_profile = 2130903080;
    public static final int header_sliding_menu = 2130903081;
    /**
     * The item_ names, from here through item_poll_vs_objective, form the longest run;
     * item_chatt_message at position 42 gives 2130903082, and item_chatt_message_left follows at
     * 2130903083 because the shorter prefix sorts first.
     */
    public static final int item_chatt_message = 2130903082;
    public static final int item_chatt_message_left = 2130903083;
    public static final int item_chatt_message_right = 2130903084;
    public static final int item_chatt_message_state = 2130903085;
    public static final int item_chatt_message_timeline = 2130903086;
    public static final int item_chatt_message_unread = 2130903087;
    public static final int item_compose_attachment_file = 2130903088;
    public static final int item_compose_attachment_image = 2130903089;
    public static final int item_compose_attachment_place = 2130903090;
    public static final int item_compose_event = 2130903091;
    /**
     * Every value in the class is distinct, so any of these constants can serve as a case label in
     * one switch statement without a duplicate-case compile error.
     */
    public static final int item_expandable_layout = 2130903092;
    public static final int item_feed_attachment_file = 2130903093;
    public static final int item_feed_attachment_image = 2130903094;
    public static final int item_grid_group = 2130903095;
    public static final int item_grid_member = 2130903096;
    /**
     * item_list_calendar_agenda at position 57 holds 2130903097; the item_list_ names that follow
     * stay in alphabetical order, so item_list_catt comes after item_list_calendar_header because
     * 't' sorts after 'l'.
     */
    public static final int item_list_calendar_agenda = 2130903097;
    public static final int item_list_calendar_header = 2130903098;
    public static final int item_list_catt = 2130903099;
    public static final int item_list_channel = 2130903100;
    public static final int item_list_dialog_menu = 2130903101;
    public static final int item_list_extend_menu = 2130903102;
    public static final int item_list_feed = 2130903103;
    public static final int item_list_feed_comment = 2130903104;
    public static final int item_list_feed_recipient = 2130903105;
    public static final int item_list_file_picker = 2130903106;
    public static final int item_list_group = 2130903107;
    public static final int item_list_group_invite_outside = 2130903108;
    public static final int item_list_hashtag_auto_complete = 2130903109;
    public static final int item_list_map_result = 2130903110;
    public static final int item_list_member = 2130903111;
    public static final int item_list_member_auto_complete = 2130903112;
    public static final int item_list_member_content = 2130903113;
    public static final int item_list_member_group_content = 2130903114;
    public static final int item_list_member_group_expandable = 2130903115;
    public static final int item_list_member_group_header = 2130903116;
    public static final int item_list_member_group_make = 2130903117;
    public static final int item_list_member_picker = 2130903118;
    public static final int item_list_member_pop = 2130903119;
    /**
     * item_list_notice precedes item_list_notification_content because 'c' sorts before 'f' where
     * the two names first differ; its position of 80 gives 2130903120.
     */
    public static final int item_list_notice = 2130903120;
    public static final int item_list_notification_content = 2130903121;
    public static final int item_list_notification_expandable = 2130903122;
    public static final int item_list_notification_header = 2130903123;
    public static final int item_list_poll = 2130903124;
    public static final int item_list_poll_subjective = 2130903125;
    public static final int item_list_popup_menu = 2130903126;
    public static final int item_list_recipient_picker = 2130903127;
    public static final int item_list_ringtone = 2130903128;
    public static final int item_list_search_calendar = 2130903129;
    public static final int item_list_search_chat = 2130903130;
    public static final int item_list_search_feed = 2130903131;
    public static final int item_list_setting = 2130903132;
    public static final int item_list_settings_group = 2130903133;
    public static final int item_list_sliding_menu = 2130903134;
    /**
     * item_poll_compose_objective, at position 95, is 2130903135; the four compose entries come
     * before item_poll_objective because 'c' sorts before 'o'.
     */
    public static final int item_poll_compose_objective = 2130903135;
    public static final int item_poll_compose_opt_choice = 2130903136;
    public static final int item_poll_compose_subjective = 2130903137;
    public static final int item_poll_compose_vs = 2130903138;
    public static final int item_poll_objective = 2130903139;
    public static final int item_poll_opt_choice = 2130903140;
    public static final int item_poll_subjective = 2130903141;
    public static final int item_poll_vs_objective = 2130903142;
    /**
     * layout_error_network at position 103 holds 2130903143. Since each value is the base plus the
     * name's position, a name inserted anywhere but the end would move every later value up by
     * one.
     */
    public static final int layout_error_network = 2130903143;
    public static final int layout_footer_button = 2130903144;
    public static final int layout_loading = 2130903145;
    public static final int layout_personal_info_agreement = 2130903146;
    public static final int layout_tab_item = 2130903147;
    public static final int layout_tab_item_text = 2130903148;
    public static final int layout_title_bar = 2130903149;
    public static final int load_state = 2130903150;
    /**
     * main_activity sits at position 111, giving 2130903040 + 111 = 2130903151.
     */
    public static final int main_activity = 2130903151;
    public static final int map_activity = 2130903152;
    public static final int member_list_fragment = 2130903153;
    public static final int member_picker_fragment = 2130903154;
    public static final int member_pop_activity = 2130903155;
    public static final int myinfo_fragment = 2130903156;
    public static final int notice_detail_fragment = 2130903157;
    public static final int notice_detail_header = 2130903158;
    public static final int notice_list_fragment = 2130903159;
    public static final int notification_fragment = 2130903160;
    /**
     * pane_menu, pane_one and panel_grid_menu hold 2130903161 through 2130903163; pane_ sorts
     * before panel_ because the underscore comes before 'l' in character order.
     */
    public static final int pane_menu = 2130903161;
    public static final int pane_one = 2130903162;
    public static final int panel_grid_menu = 2130903163;
    public static final int photo_viewer = 2130903164;
    public static final int poll_compose_activity = 2130903165;
    public static final int poll_detail_fragment = 2130903166;
    public static final int poll_list_fragment = 2130903167;
    public static final int poll_result_subjective_fragment = 2130903168;
    public static final int popup_menu = 2130903169;
    public static final int popup_panel = 2130903170;
    public static final int profile_photo_view_activity = 2130903171;
    public static final int profile_viewer = 2130903172;
    /**
     * search_activity at position 133 holds 2130903173, and the four search_ fragments follow it
     * at 2130903174 through 2130903177.
     */
    public static final int search_activity = 2130903173;
    public static final int search_calendar_fragment = 2130903174;
    public static final int search_chat_fragment = 2130903175;
    public static final int search_feed_fragment = 2130903176;
    public static final int search_vote_fragment = 2130903177;
    public static final int settings_debug_fragment = 2130903178;
    public static final int settings_fragment = 2130903179;
    public static final int settings_group_list_fragment = 2130903180;
    public static final int settings_noti_fragment = 2130903181;
    public static final int settings_password_fragment = 2130903182;
    public static final int settings_ringtone_fragment = 2130903183;
    public static final int sliding_menu_fragment = 2130903184;
    public static final int splash_activity = 2130903185;
    public static final int teleface_activity = 2130903186;
    public static final int text_view_fragment = 2130903187;
    /**
     * view_calendar, view_calendar_day and view_calendar_week take 2130903188 to 2130903190, with
     * the shortest name first because it is a prefix of the other two.
     */
    public static final int view_calendar = 2130903188;
    public static final int view_calendar_day = 2130903189;
    public static final int view_calendar_week = 2130903190;
    /**
     * Last entry and highest value: webview_activity at position 151 gives 2130903040 + 151 =
     * 2130903191, so the table spans 152 consecutive numbers.
     */
    public static final int webview_activity = 2130903191;
}
