package com.lorsatix.mthink.activity;

/**
 * Clicks on the main settings screen (SettingsFragment.setListener). Each method receives the
 * fragment; the row a method belongs to is its item id in SettingsItemClickListener.
 */
interface OnSettingsChangeListener {

    /** The title bar's left button. */
    void onLeftButtonClick(SettingsFragment fragment);

    /** The own profile header. */
    void onProfileHeaderClick(SettingsFragment fragment);

    /** Row 0, notifications on or off. */
    void onGroupItemClick(SettingsFragment fragment);

    /** Row 1, the notification center. */
    void onChannelItemClick(SettingsFragment fragment);

    /** Row 2, the notification settings per group. */
    void onNotiItemClick(SettingsFragment fragment);

    /** Row 13, the program information. */
    void onLinkItemClick(SettingsFragment fragment);

    /** Row 14, the password change. */
    void onAttachItemClick(SettingsFragment fragment);

    /** Row 15, logout. */
    void onPreviewItemClick(SettingsFragment fragment);
}
