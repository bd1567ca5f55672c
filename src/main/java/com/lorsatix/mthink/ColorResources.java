/*
 * Holds integer ids for color resources as public static final int constants, so other code can
 * name a color instead of using a raw number. Every value has the high half 0x7f07, and the low
 * halves run from 0x0000 through 0x007e with no gaps and no repeats. Declaration order does not
 * follow numeric order. Each field is a compile-time constant, so javac copies its value into
 * every class that reads it, and a changed value reaches those classes only after they are
 * recompiled.
 */
package com.lorsatix.mthink;

/**
 * Color resource ids.
 */
public final class ColorResources {

    // SDK color resources
    public static final int common_action_bar_splitter = 0x7f070009;

    /**
     * The dark-text group holds 0x7f070000 to 0x7f070003 in line order, so default is the lowest
     * id in the class. The light-text group below continues straight on at 0x7f070004 to
     * 0x7f070007.
     */
    public static final int common_signin_btn_dark_text_default = 0x7f070000;
    public static final int common_signin_btn_dark_text_pressed = 0x7f070001;
    public static final int common_signin_btn_dark_text_disabled = 0x7f070002;
    public static final int common_signin_btn_dark_text_focused = 0x7f070003;

    public static final int common_signin_btn_light_text_default = 0x7f070004;
    public static final int common_signin_btn_light_text_pressed = 0x7f070005;
    public static final int common_signin_btn_light_text_disabled = 0x7f070006;
    public static final int common_signin_btn_light_text_focused = 0x7f070007;

    /**
     * This id is 0x7f070008, and the splitter above is 0x7f070009, so the first ten ids form one
     * unbroken run.
     */
    public static final int common_signin_btn_default_background = 0x7f070008;

    /**
     * The wallet foreground ids are not numbered in source order. This disabled-light entry is
     * 0x7f07000f, while the dark-theme entries below start at 0x7f07000a, so the line next to a
     * constant does not tell you the value next to it.
     */
    public static final int wallet_bright_foreground_disabled_holo_light = 0x7f07000f;

    public static final int wallet_bright_foreground_holo_dark = 0x7f07000a;
    public static final int wallet_bright_foreground_holo_light = 0x7f070010;

    public static final int wallet_dim_foreground_holo_dark = 0x7f07000b;
    public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f07000c;

    public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f07000d;
    public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f07000e;

    public static final int wallet_hint_foreground_holo_light = 0x7f070011;
    public static final int wallet_hint_foreground_holo_dark = 0x7f070012;

    public static final int wallet_highlighted_text_holo_light = 0x7f070013;
    public static final int wallet_highlighted_text_holo_dark = 0x7f070014;

    public static final int wallet_holo_blue_light = 0x7f070015;
    public static final int wallet_link_text_light = 0x7f070016;

    /**
     * The card view ids continue the run at 0x7f070017 through 0x7f07001a, right after the wallet
     * link text at 0x7f070016.
     */
    public static final int cardview_light_background = 0x7f070017;
    public static final int cardview_dark_background = 0x7f070018;

    public static final int cardview_shadow_start_color = 0x7f070019;
    public static final int cardview_shadow_end_color = 0x7f07001a;

    /**
     * These four jump to 0x7f07007b through 0x7f07007e, the top of the range, while the colors
     * declared below start back at 0x7f07001b. 0x7f07007e, for wallet_secondary_text_holo_dark, is
     * the highest id in the class.
     */
    public static final int common_signin_btn_text_dark = 0x7f07007b;
    public static final int common_signin_btn_text_light = 0x7f07007c;

    public static final int wallet_primary_text_holo_light = 0x7f07007d;
    public static final int wallet_secondary_text_holo_dark = 0x7f07007e;


    /**
     * The general colors span 0x7f07001b to 0x7f07002b, and some neighbours are swapped by value.
     * For example, color_gray is 0x7f07001f but the later color_gray_light is 0x7f07001e, so look
     * up a color by its value, not its position.
     */
    public static final int color_white = 0x7f07001b;
    public static final int color_black = 0x7f07001c;
    public static final int color_gray_dark = 0x7f07001d;
    public static final int color_gray = 0x7f07001f;
    public static final int color_gray_light = 0x7f07001e;
    public static final int color_read_dark = 0x7f070020;
    public static final int color_read_dark2 = 0x7f070021;

    /**
     * The blue text pair is also reversed: the dark variant is 0x7f070023, one above the plain
     * 0x7f070022.
     */
    public static final int color_blue_dark_text = 0x7f070023;
    public static final int color_blue_text = 0x7f070022;

    /**
     * By value the button text trio runs default 0x7f070025, disable 0x7f070026, on 0x7f070027,
     * which differs from the order of the lines.
     */
    public static final int color_button_text = 0x7f070025;
    public static final int color_button_on_text = 0x7f070027;
    public static final int color_button_disable_text = 0x7f070026;

    public static final int color_input_text_color = 0x7f070024;

    public static final int color_user_name_text = 0x7f070028;

    public static final int color_date_text = 0x7f070029;
    public static final int color_dept_text = 0x7f07002a;
    public static final int color_recipient_text = 0x7f07002b;

    /**
     * By value this id, 0x7f070063, falls among the ids much further down, between
     * calendar_saturday at 0x7f070062 and chatt_room_background_color at 0x7f070064.
     */
    public static final int feed_detail_section_text_color = 0x7f070063;


    /**
     * These take 0x7f070055 to 0x7f070057, and the login pair below is 0x7f07004f and 0x7f070050.
     * Both sit beside the button and title bar ids declared later, which fill 0x7f070045 through
     * 0x7f070054.
     */
    public static final int sliding_menu_heander_background_color = 0x7f070055;
    public static final int sliding_menu_profile_name_color = 0x7f070056;
    public static final int sliding_menu_profile_active_rate_color = 0x7f070057;

    public static final int edit_login_background_color = 0x7f07004f;
    public static final int edit_login_text_color = 0x7f070050;

    /**
     * From 0x7f07002c the link span, feed, divider and empty-state ids rise by one per line up to
     * 0x7f07003a, with no skips.
     */
    public static final int color_link_span_background = 0x7f07002c;

    public static final int color_feed_list_background = 0x7f07002d;
    public static final int color_feed_title_text = 0x7f07002e;
    public static final int color_feed_content_text = 0x7f07002f;
    public static final int color_feed_icon_button_text = 0x7f070030;
    public static final int color_feed_attch_file_name_text = 0x7f070031;
    public static final int color_feed_attch_file_size_text = 0x7f070032;
    public static final int color_feed_attch_calendar_date_text = 0x7f070033;
    public static final int color_feed_attch_calendar_time_text = 0x7f070034;
    public static final int color_feed_attch_calendar_attendee_text = 0x7f070035;
    public static final int color_feed_attch_place_text = 0x7f070036;
    public static final int color_web_link = 0x7f070037;

    public static final int color_divider = 0x7f070038;
    public static final int color_divider_border = 0x7f070039;

    public static final int color_empty_statue_text = 0x7f07003a;

    /**
     * The section pair is reversed by value, with background at 0x7f07003b and text at 0x7f07003c.
     * The item text and background ids after it continue from 0x7f07003d to 0x7f070044.
     */
    public static final int item_section_text_color = 0x7f07003c;
    public static final int item_section_background_color = 0x7f07003b;

    public static final int item_text_color = 0x7f07003d;
    public static final int item_text_gray_color = 0x7f07003e;
    public static final int item_text_gray_dark_color = 0x7f07003f;

    public static final int item_background_color = 0x7f070040;

    public static final int item_background_disable_color = 0x7f070041;
    public static final int item_background_unread_color = 0x7f070042;
    public static final int item_background_on_color = 0x7f070043;
    public static final int item_background_auto_complete = 0x7f070044;


    /**
     * Each button style takes three consecutive ids by value: background first, then
     * background_on, then text. For example, the 1white set is 0x7f070045, 0x7f070046 and
     * 0x7f070047, even though its text id is declared first.
     */
    public static final int button_1white_text_color = 0x7f070047;
    public static final int button_1white_background_color = 0x7f070045;
    public static final int button_1white_background_on_color = 0x7f070046;

    public static final int button_1blue_text_color = 0x7f07004a;
    public static final int button_1blue_background_color = 0x7f070048;
    public static final int button_1blue_background_on_color = 0x7f070049;

    public static final int button_2blue_text_color = 0x7f07004d;
    public static final int button_2blue_background_color = 0x7f07004b;
    public static final int button_2blue_background_on_color = 0x7f07004c;

    /**
     * The title bar ids are 0x7f070051 to 0x7f070054. The intro background below takes 0x7f07004e,
     * the value right after the 2blue text id at 0x7f07004d.
     */
    public static final int title_bar_background_color = 0x7f070051;
    public static final int title_bar_title_text_color = 0x7f070052;
    public static final int title_bar_title_text_disable_color = 0x7f070053;
    public static final int title_bar_title_text_on_color = 0x7f070054;

    public static final int color_intro_background = 0x7f07004e;

    /**
     * The calendar ids fill 0x7f070058 through 0x7f070062, but not in line order. The section pair
     * is lowest at 0x7f070058 and 0x7f070059, text_normal is 0x7f07005a, and text_disable_day at
     * 0x7f070060 comes after stroke at 0x7f07005f.
     */
    public static final int calendar_blue_light = 0x7f07005d;
    public static final int calendar_blue_dark = 0x7f07005e;

    public static final int calendar_stroke = 0x7f07005f;

    public static final int calendar_text_super_light = 0x7f07005c;
    public static final int calendar_text_light = 0x7f07005b;
    public static final int calendar_text_normal = 0x7f07005a;
    public static final int calendar_text_disable_day = 0x7f070060;

    public static final int calendar_section_color = 0x7f070058;
    public static final int calendar_section_text_color = 0x7f070059;


    public static final int calendar_sunday = 0x7f070061;
    public static final int calendar_saturday = 0x7f070062;


    /**
     * From here to the end of the class, values rise by one per line, 0x7f070064 through
     * 0x7f07007a, covering the chatt, switch and control ids.
     */
    public static final int chatt_room_background_color = 0x7f070064;
    public static final int chatt_message_user_name_text_color = 0x7f070065;
    public static final int chatt_message_text_color = 0x7f070066;
    public static final int chatt_message_read_text_color = 0x7f070067;
    public static final int chatt_message_time_text_color = 0x7f070068;
    public static final int chatt_message_time_line_text_color = 0x7f070069;
    public static final int chatt_grid_panel_background_color = 0x7f07006a;
    public static final int chatt_grid_panel_item_text_color = 0x7f07006b;
    public static final int chatt_menu_background_color = 0x7f07006c;
    public static final int chatt_menu_title_text_color = 0x7f07006d;
    public static final int chatt_menu_user_add_text_color = 0x7f07006e;
    public static final int chatt_menu_button_text_color = 0x7f07006f;
    public static final int chatt_menu_item_user_name_text_color = 0x7f070070;
    public static final int chatt_menu_item_user_dept_text_color = 0x7f070071;
    public static final int color_switch_thumb_nomal = 0x7f070072;
    public static final int color_switch_thumb_accent = 0x7f070073;
    public static final int color_switch_track_normal = 0x7f070074;
    public static final int color_switch_track_accent = 0x7f070075;

    public static final int color_control_activated = 0x7f070076;
    public static final int color_control_highlight = 0x7f070077;

    /**
     * The last declared id, donut_progress_unfinished at 0x7f07007a, is not the largest; the four
     * text ids declared earlier at 0x7f07007b to 0x7f07007e are higher.
     */
    public static final int color_control_button_normal = 0x7f070078;
    public static final int color_control_donut_progress_finished = 0x7f070079;
    public static final int color_control_donut_progress_unfinished = 0x7f07007a;
}
