/*
 * Holds integer ids for dimension resources as public static final int constants, so other code
 * can name a size or margin instead of using a raw number. Every value has the high half 0x7f0a,
 * and the low halves cover 0x0000 through 0x008d with no gaps or repeats. Declaration order does
 * not follow value order. The fields are compile-time constants, so callers get the numbers copied
 * in when they are compiled and keep the old numbers until they are rebuilt.
 */
package com.lorsatix.mthink;

/**
 * Dimension resource ids.
 */
public final class DimenResources {

    /**
     * The margin pair is 0x7f0a0003 and 0x7f0a0004. The card view ids after it hold the three
     * lowest values: radius 0x7f0a0000, elevation 0x7f0a0001 and inset shadow 0x7f0a0002.
     */
    public static final int activity_horizontal_margin = 0x7f0a0003;
    public static final int activity_vertical_margin = 0x7f0a0004;

    public static final int cardview_compat_inset_shadow = 0x7f0a0002;
    public static final int cardview_default_radius = 0x7f0a0000;

    public static final int cardview_default_elevation = 0x7f0a0001;

    /**
     * The material text sizes take the top of the range, 0x7f0a0083 to 0x7f0a008d. Button is the
     * lowest at 0x7f0a0083, and smal, though declared first, is the highest at 0x7f0a008d, the
     * largest id in the class.
     */
    public static final int material_smal_text_size = 0x7f0a008d;
    public static final int material_title_text_size = 0x7f0a0084;
    public static final int material_body_1_text_size = 0x7f0a008b;
    public static final int material_body_2_text_size = 0x7f0a008c;
    public static final int material_caption_text_size = 0x7f0a0085;
    public static final int material_display_1_text_size = 0x7f0a0086;
    public static final int material_display_2_text_size = 0x7f0a0087;
    public static final int material_headline_text_size = 0x7f0a0088;
    public static final int material_button_text_size = 0x7f0a0083;
    public static final int material_headline_title_text_size = 0x7f0a0089;
    public static final int material_subhead_text_size = 0x7f0a008a;

    /**
     * These three sit at 0x7f0a0009 to 0x7f0a000b. By value they fall between the search input and
     * input text ids declared further down (0x7f0a0006 to 0x7f0a0008) and button_text_size
     * (0x7f0a000c).
     */
    public static final int user_name_text_size = 0x7f0a0009;
    public static final int dept_text_size = 0x7f0a000a;
    public static final int date_text_size = 0x7f0a000b;

    /**
     * The recipient edit text ids run from 0x7f0a0068 to 0x7f0a006d, just below the chatt sizes
     * that start at 0x7f0a006e.
     */
    public static final int edittext_recipient_horizontal_margin = 0x7f0a0068;
    public static final int edittext_recipient_editer_width_margin = 0x7f0a0069;
    public static final int edittext_recipient_item_height = 0x7f0a006a;
    public static final int edittext_recipient_item_width_margin = 0x7f0a006b;
    public static final int edittext_recipient_item_height_margin = 0x7f0a006c;
    public static final int edittext_recipient_item_text_margin = 0x7f0a006d;

    /**
     * Both values, 0x7f0a005a and 0x7f0a004b, fall inside the ranges of the sliding menu and title
     * bar blocks declared later, and those blocks skip them.
     */
    public static final int sliding_menu_shadow_width = 0x7f0a005a;
    public static final int title_bar_height = 0x7f0a004b;

    /**
     * These ids, 0x7f0a007d to 0x7f0a007f, sit between the file picker ids, which end at
     * 0x7f0a007c, and the dialog message ids, which start at 0x7f0a0080.
     */
    public static final int dialig_box_width = 0x7f0a007d;
    public static final int dialig_box_height = 0x7f0a007e;
    public static final int dialig_box_margin = 0x7f0a007f;

    /**
     * From 0x7f0a0005 this block rises by one per line, except that 0x7f0a0009 to 0x7f0a000b
     * belong to the name, dept and date sizes above. So input_text_size at 0x7f0a0008 is followed
     * by button_text_size at 0x7f0a000c.
     */
    public static final int floating_button_animation_scope = 0x7f0a0005;
    public static final int search_input_icon_width = 0x7f0a0006;
    public static final int search_input_icon_height = 0x7f0a0007;
    public static final int input_text_size = 0x7f0a0008;
    public static final int button_text_size = 0x7f0a000c;
    public static final int send_button_text_size = 0x7f0a000d;
    public static final int wirte_button_height = 0x7f0a000e;
    public static final int wirte_button_width = 0x7f0a000f;
    public static final int wirte_button_right_margin = 0x7f0a0010;
    public static final int wirte_button_bottom_margin = 0x7f0a0011;
    public static final int new_arrived_text_size = 0x7f0a0012;

    /**
     * The feed ids rise by one per line from 0x7f0a0013 to 0x7f0a002b, which is 25 consecutive
     * values.
     */
    public static final int feed_recipient_text_size = 0x7f0a0013;
    public static final int feed_title_text_size = 0x7f0a0014;
    public static final int feed_content_text_size = 0x7f0a0015;
    public static final int feed_button_text_size = 0x7f0a0016;
    public static final int feed_image_hight = 0x7f0a0017;
    public static final int feed_image_left_right_margin = 0x7f0a0018;
    public static final int feed_image_rest_margin = 0x7f0a0019;
    public static final int feed_image_between_margin = 0x7f0a001a;
    public static final int feed_attach_image_layout_height = 0x7f0a001b;
    public static final int feed_attach_image_frame_width = 0x7f0a001c;
    public static final int feed_attach_image_frame_height = 0x7f0a001d;
    public static final int feed_attach_image_delete_icon_width = 0x7f0a001e;
    public static final int feed_attach_image_delete_icon_height = 0x7f0a001f;
    public static final int feed_attach_image_height = 0x7f0a0020;
    public static final int feed_attch_file_height = 0x7f0a0021;
    public static final int feed_attch_file_icon_height = 0x7f0a0022;
    public static final int feed_attch_file_icon_width = 0x7f0a0023;
    public static final int feed_attch_file_name_text_size = 0x7f0a0024;
    public static final int feed_attch_file_size_text_size = 0x7f0a0025;
    public static final int feed_attch_calendar_item_icon_height = 0x7f0a0026;
    public static final int feed_attch_calendar_date_text_size = 0x7f0a0027;
    public static final int feed_attch_calendar_time_text_size = 0x7f0a0028;
    public static final int feed_attch_calendar_attendee_text_size = 0x7f0a0029;
    public static final int feed_attch_place_image_height = 0x7f0a002a;
    public static final int feed_attch_place_text_size = 0x7f0a002b;

    /**
     * The empty status and tab sizes continue the run at 0x7f0a002c to 0x7f0a002f.
     */
    public static final int empty_status_text_size = 0x7f0a002c;
    public static final int main_tab_item_badge_text_size = 0x7f0a002d;
    public static final int main_tab_item_badge_height = 0x7f0a002e;
    public static final int tab_item_text_size = 0x7f0a002f;

    /**
     * The item list ids rise by one per line from 0x7f0a0030 to 0x7f0a004a, ending at
     * item_grid_circle_color_width. The last three lines then jump to 0x7f0a005c through
     * 0x7f0a005e.
     */
    public static final int item_list_left_right_padding = 0x7f0a0030;
    public static final int item_list_left_right_margin = 0x7f0a0031;
    public static final int item_list_feed_left_right_margin = 0x7f0a0032;
    public static final int item_list_feed_photo_height = 0x7f0a0033;
    public static final int item_list_feed_photo_width = 0x7f0a0034;
    public static final int item_list_chat_photo_height = 0x7f0a0035;
    public static final int item_list_chat_photo_width = 0x7f0a0036;
    public static final int item_list_photo_height = 0x7f0a0037;
    public static final int item_list_photo_width = 0x7f0a0038;
    public static final int item_list_badge_text_size = 0x7f0a0039;
    public static final int item_list_badge_height = 0x7f0a003a;
    public static final int item_list_chat_title_text_size = 0x7f0a003b;
    public static final int item_list_title_text_size = 0x7f0a003c;
    public static final int item_list_calendar_event_text_size = 0x7f0a003d;
    public static final int item_list_content_text_size = 0x7f0a003e;
    public static final int item_list_section_height = 0x7f0a003f;
    public static final int item_list_section_text_size = 0x7f0a0040;
    public static final int item_list_setting_item_text_size = 0x7f0a0041;
    public static final int item_list_setting_value_text_size = 0x7f0a0042;
    public static final int item_list_member_height = 0x7f0a0043;
    public static final int item_list_member_name_text_size = 0x7f0a0044;
    public static final int item_list_member_dept_text_size = 0x7f0a0045;
    public static final int item_list_map_address_text_size = 0x7f0a0046;
    public static final int item_list_map_location_text_size = 0x7f0a0047;
    public static final int item_list_selecte_icon_size = 0x7f0a0048;
    public static final int item_list_menu_popup_height = 0x7f0a0049;
    public static final int item_grid_circle_color_width = 0x7f0a004a;
    public static final int item_list_height = 0x7f0a005c;
    public static final int item_list_slidingmenu_height = 0x7f0a005d;
    public static final int item_list_setting_height = 0x7f0a005e;

    /**
     * These take 0x7f0a004c to 0x7f0a0052, directly after title_bar_height at 0x7f0a004b, which is
     * declared earlier beside the sliding menu shadow width.
     */
    public static final int title_bar_title_text_size = 0x7f0a004c;
    public static final int title_bar_icon_width = 0x7f0a004d;
    public static final int title_bar_icon_height = 0x7f0a004e;
    public static final int title_bar_icon_left_margin = 0x7f0a004f;
    public static final int title_bar_icon_right_margin = 0x7f0a0050;
    public static final int title_bar_button_text_size = 0x7f0a0051;
    public static final int bottom_bar_height = 0x7f0a0052;

    /**
     * The header and item ids run from 0x7f0a0053 to 0x7f0a0059. sliding_menu_offset then jumps to
     * 0x7f0a005b, because 0x7f0a005a is sliding_menu_shadow_width.
     */
    public static final int sliding_menu_header_height = 0x7f0a0053;
    public static final int sliding_menu_header_photo_height = 0x7f0a0054;
    public static final int sliding_menu_header_photo_width = 0x7f0a0055;
    public static final int sliding_menu_header_profile_name_size = 0x7f0a0056;
    public static final int sliding_menu_header_profile_dept_size = 0x7f0a0057;
    public static final int sliding_menu_header_profile_active_rate_size = 0x7f0a0058;
    public static final int sliding_menu_item_list_text_size = 0x7f0a0059;
    public static final int sliding_menu_offset = 0x7f0a005b;

    /**
     * The feed detail ids take 0x7f0a005f to 0x7f0a0062, right after the item list heights that
     * end at 0x7f0a005e.
     */
    public static final int feed_detail_left_right_margin = 0x7f0a005f;
    public static final int feed_detail_section_height = 0x7f0a0060;
    public static final int feed_detail_section_text_size = 0x7f0a0061;
    public static final int feed_detail_calendar_icon_height = 0x7f0a0062;

    /**
     * These take 0x7f0a0063 to 0x7f0a0067 in line order, and the next value, 0x7f0a0068, is the
     * first recipient edit text id.
     */
    public static final int group_feed_header_height = 0x7f0a0063;
    public static final int group_list_tab_height = 0x7f0a0064;
    public static final int group_list_grid_photo_height = 0x7f0a0065;
    public static final int group_list_grid_photo_width = 0x7f0a0066;
    public static final int member_pick_header_height = 0x7f0a0067;

    /**
     * The chatt sizes are eleven consecutive values, 0x7f0a006e through 0x7f0a0078.
     */
    public static final int chatt_message_user_name_text_size = 0x7f0a006e;
    public static final int chatt_message_text_size = 0x7f0a006f;
    public static final int chatt_message_readtime_text_size = 0x7f0a0070;
    public static final int chatt_message_time_line_text_size = 0x7f0a0071;
    public static final int chatt_message_user_state_text_size = 0x7f0a0072;
    public static final int chatt_grid_panel_item_text_size = 0x7f0a0073;
    public static final int chatt_menu_title_text_size = 0x7f0a0074;
    public static final int chatt_menu_user_add_text_size = 0x7f0a0075;
    public static final int chatt_menu_button_text_size = 0x7f0a0076;
    public static final int chatt_menu_item_user_name_text_size = 0x7f0a0077;
    public static final int chatt_menu_item_user_dept_text_size = 0x7f0a0078;

    /**
     * These take 0x7f0a0079 to 0x7f0a007c, one per line.
     */
    public static final int file_picker_item_height = 0x7f0a0079;
    public static final int file_picker_item_thumbnail_height = 0x7f0a007a;
    public static final int file_picker_item_thumbnail_width = 0x7f0a007b;
    public static final int file_picker_item_font_size = 0x7f0a007c;

    /**
     * These take 0x7f0a0080 to 0x7f0a0082. Above them only the material text sizes remain,
     * starting at 0x7f0a0083.
     */
    public static final int dialog_message_min_height = 0x7f0a0080;
    public static final int dialog_message_text_size = 0x7f0a0081;
    public static final int dialog_message_button_text_size = 0x7f0a0082;
}
