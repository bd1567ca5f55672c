package com.lorsatix.mthink.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.store.GroupAlarm;
import com.lorsatix.mthink.store.TalkDataSet;

/**
 * The user's own app options: notification switches, do-not-disturb window, ringtone and display
 * counts, most of them mirrored from the server's userOption (LoginResponse writes them at login,
 * SettingsActivity sends the changed ones back). Same pattern as SettingStore: one instance, every
 * value read once at load and served from fields; setters change the field at once and only stage
 * the write in the given Editor, so nothing is stored until that editor is committed. Per-group
 * options live in the GROUP_ALARM table and are reached through getStore.
 */
public class AppSettings {
    private static AppSettings instance = null;
    private SharedPreferences prefs;

    /**
     * Bits: 1 push (master switch), 2 vibrate, 4 feed alarm, 8 comment alarm, 0x20 chat alarm.
     */
    private int notificationFlags;

    /**
     * Notification centre bits: 1 feed, 2 comment, 4 profile.
     */
    private int noticeCenterFlags;

    private String ringtone;

    private boolean noDisturbRepeat;

    private long noDisturbStart;

    private long noDisturbEnd;

    private int sideMenuGroupCount;

    private int sideMenuChannelCount;

    private int sideMenuNoticeCount;

    private int sideMenuLinkCount;

    private int previewLine;

    private int imageQuality;

    private boolean feedAllWithChannel;

    private boolean optionName;

    /**
     * Synchronized so that concurrent first calls build a single instance and read the file once.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    /**
     * After this, the next getInstance builds a new object and rereads every value from storage.
     */
    public void reset() {
        instance = null;
    }

    private AppSettings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        loadAll();
    }

    public Editor edit() {
        return prefs.edit();
    }

    /**
     * commit writes synchronously and returns false on failure. apply then queues the same edits
     * asynchronously and reports no result.
     */
    public void commitEditor(Editor editor) {
        if (!editor.commit()) {
            editor.apply();
        }
    }

    /**
     * Wipes every stored option and puts the fields back to their defaults (used on logout).
     */
    public void clearAll() {
        Editor editor = prefs.edit();
        editor.clear();
        commitEditor(editor);

        loadAll();
    }

    private void loadAll() {
        // The defaults are the values LoginResponse writes when the server leaves an option out.
        notificationFlags = prefs.getInt("NOTIFICATION_FLAGS", 1 | 2 | 4 | 8 | 0x20);
        noticeCenterFlags = prefs.getInt("NOTICE_CENTER_FLAGS", 1 | 2 | 4);
        ringtone = prefs.getString("RINGTONE", "default");
        // A start of 0 means no window was saved (SettingsFragment shows a one-hour default).
        noDisturbRepeat = prefs.getBoolean("NO_DISTURB_REPEAT", false);
        noDisturbStart = prefs.getLong("NO_DISTURB_START", 0L);
        noDisturbEnd = prefs.getLong("NO_DISTURB_END", 0L);
        // Counts are picked from 3 to 30; 3 is also the server default for groups and channels.
        sideMenuGroupCount = prefs.getInt("SIDE_MENU_GROUP_COUNT", 3);
        sideMenuChannelCount = prefs.getInt("SIDE_MENU_CHANNEL_COUNT", 3);
        sideMenuNoticeCount = prefs.getInt("SIDE_MENU_NOTICE_COUNT", 3);
        sideMenuLinkCount = prefs.getInt("SIDE_MENU_LINK_COUNT", 3);
        previewLine = prefs.getInt("PREVIEW_LINE", 3);
        // 1 small, 2 normal, 3 large
        imageQuality = prefs.getInt("IMAGE_QUALITY", 2);
        feedAllWithChannel = prefs.getBoolean("FEED_ALL_WITH_CHANNEL", true);
        optionName = prefs.getBoolean("OPTION_NAME", false);
    }

    public int getNotificationFlags() {
        return notificationFlags;
    }

    public void setNotificationFlags(Editor editor, int notificationFlags) {
        this.notificationFlags = notificationFlags;
        editor.putInt("NOTIFICATION_FLAGS", notificationFlags);
    }

    /** Push on: the master switch every notification needs. */
    public boolean isNotificationSoundEnabled() {
        return (notificationFlags & 1) != 0;
    }

    public boolean isNotificationVibrateEnabled() {
        return (notificationFlags & 2) != 0;
    }

    /** Feed alarm. */
    public boolean isNotificationLightEnabled() {
        return (notificationFlags & 4) != 0;
    }

    /** Comment alarm. */
    public boolean isNotificationPopupEnabled() {
        return (notificationFlags & 8) != 0;
    }

    /** Chat alarm. */
    public boolean isNotificationSilentEnabled() {
        return (notificationFlags & 0x20) != 0;
    }

    public int getNoticeCenterFlags() {
        return noticeCenterFlags;
    }

    public void setNoticeCenterFlags(Editor editor, int noticeCenterFlags) {
        this.noticeCenterFlags = noticeCenterFlags;
        editor.putInt("NOTICE_CENTER_FLAGS", noticeCenterFlags);
    }

    /** Feed entries in the notification centre. */
    public boolean isNoticeCenterInAppEnabled() {
        return (noticeCenterFlags & 1) != 0;
    }

    /** Comment entries in the notification centre. */
    public boolean isNoticeCenterPushEnabled() {
        return (noticeCenterFlags & 2) != 0;
    }

    /** Profile entries in the notification centre. */
    public boolean isNoticeCenterEmailEnabled() {
        return (noticeCenterFlags & 4) != 0;
    }

    /**
     * "default" is the system notification sound and "null" means silent; anything else is a
     * ringtone selection value or URI.
     */
    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(Editor editor, String ringtone) {
        this.ringtone = ringtone;
        editor.putString("RINGTONE", ringtone);
    }

    public boolean isNoDisturbRepeat() {
        return noDisturbRepeat;
    }

    public void setNoDisturbRepeat(Editor editor, boolean noDisturbRepeat) {
        this.noDisturbRepeat = noDisturbRepeat;
        editor.putBoolean("NO_DISTURB_REPEAT", noDisturbRepeat);
    }

    public long getNoDisturbStart() {
        return noDisturbStart;
    }

    public void setNoDisturbStart(Editor editor, long noDisturbStart) {
        this.noDisturbStart = noDisturbStart;
        editor.putLong("NO_DISTURB_START", noDisturbStart);
    }

    public long getNoDisturbEnd() {
        return noDisturbEnd;
    }

    public void setNoDisturbEnd(Editor editor, long noDisturbEnd) {
        this.noDisturbEnd = noDisturbEnd;
        editor.putLong("NO_DISTURB_END", noDisturbEnd);
    }

    public int getSideMenuGroupCount() {
        return sideMenuGroupCount;
    }

    public void setSideMenuGroupCount(Editor editor, int sideMenuGroupCount) {
        this.sideMenuGroupCount = sideMenuGroupCount;
        editor.putInt("SIDE_MENU_GROUP_COUNT", sideMenuGroupCount);
    }

    public int getSideMenuChannelCount() {
        return sideMenuChannelCount;
    }

    public void setSideMenuChannelCount(Editor editor, int sideMenuChannelCount) {
        this.sideMenuChannelCount = sideMenuChannelCount;
        editor.putInt("SIDE_MENU_CHANNEL_COUNT", sideMenuChannelCount);
    }

    /** Rows of the notice section in the side menu. */
    public int getKeySideMenuNoticeCount() {
        return sideMenuNoticeCount;
    }

    public void setKeySideMenuNoticeCount(Editor editor, int sideMenuNoticeCount) {
        this.sideMenuNoticeCount = sideMenuNoticeCount;
        editor.putInt("SIDE_MENU_NOTICE_COUNT", sideMenuNoticeCount);
    }

    /** Rows of the link (extend menu) section in the side menu. */
    public int getKeySideMenuLinkCount() {
        return sideMenuLinkCount;
    }

    public void setKeySideMenuLinkCount(Editor editor, int sideMenuLinkCount) {
        this.sideMenuLinkCount = sideMenuLinkCount;
        editor.putInt("SIDE_MENU_LINK_COUNT", sideMenuLinkCount);
    }

    /** Lines of post text shown in feed lists. */
    public int getPreviewLine() {
        return previewLine;
    }

    public void setPreviewLine(Editor editor, int previewLine) {
        this.previewLine = previewLine;
        editor.putInt("PREVIEW_LINE", previewLine);
    }

    /** Size of attached images: 1 small, 2 normal, 3 large. */
    public int getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(Editor editor, int imageQuality) {
        this.imageQuality = imageQuality;
        editor.putInt("IMAGE_QUALITY", imageQuality);
    }

    /**
     * Channel posts appear in the "all" feed and count towards its unread number.
     */
    public boolean isFeedAllWithChannel() {
        return feedAllWithChannel;
    }

    public void setFeedAllWithChannel(Editor editor, boolean feedAllWithChannel) {
        this.feedAllWithChannel = feedAllWithChannel;
        editor.putBoolean("FEED_ALL_WITH_CHANNEL", feedAllWithChannel);
    }

    /**
     * Toggled by row 6 of the settings list, a row SettingsFragment does not build at present.
     */
    public boolean isOptionNameEnabled() {
        return optionName;
    }

    public void setOptionName(Editor editor, boolean optionName) {
        this.optionName = optionName;
        editor.putBoolean("OPTION_NAME", optionName);
    }

    /**
     * The group's alarm row. Never null: a group without a row gets an unsaved default, which the
     * two setters below insert on first change.
     */
    public GroupAlarm getStore(String groupId) {
        return TalkDataSet.getInstance().getGroupAlarm(groupId);
    }

    /**
     * Stores the group's notification bits (1 push, 4 feed, 8 comment, 0x20 chat).
     */
    public void setStoreIntValue(GroupAlarm alarm, int notification) {
        if (alarm.isSaved()) {
            alarm.setNotification(notification);
        } else {
            alarm.notification = notification;
            alarm.insert2(TTTalkApplication.appContext);
        }
    }

    /**
     * Stores the group's ringtone selection value.
     */
    public void setStoreStringValue(GroupAlarm alarm, String ringtone) {
        if (alarm.isSaved()) {
            alarm.setRingtone(ringtone);
        } else {
            alarm.ringtone = ringtone;
            alarm.insert2(TTTalkApplication.appContext);
        }
    }
}
