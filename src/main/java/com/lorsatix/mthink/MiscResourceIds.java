/*
 * Holds two named int constants; the later-declared field has the smaller value.
 */
package com.lorsatix.mthink;

public final class MiscResourceIds {
    public static final int edittext_recipient_item_text_size = 2131230721;
    public static final int google_play_services_version = 2131230720;
}
