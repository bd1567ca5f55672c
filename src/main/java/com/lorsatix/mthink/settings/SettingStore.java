/*
 * Keeps one process-wide copy of the app's login, session, counter and option values, backed by a
 * private SharedPreferences file. The constructor reads each fixed key once through loadAll into
 * fields, and the getters return those cached fields instead of going back to the file. Writing
 * follows a set order: take an Editor from edit(), call one or more setters, which change the
 * field at once and stage the key on that editor, then hand the editor to commitEditor. Option
 * flags fall back to the SettingsHost from SettingsHolder when their key has never been written.
 * clear() wipes the whole file and resets most cached fields.
 */
package com.lorsatix.mthink.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.filter.DisplayUtil;

/**
 * Because values are cached, a change written to the same preferences file without these setters
 * is not seen by the getters until clearInstance() is called and getInstance builds a new store.
 */
public class SettingStore {
    private static SettingStore instance = null;
    /**
     * Private preferences file opened in the constructor; every read and write in this class goes
     * through it.
     */
    private SharedPreferences prefs;

    /**
     * Supplies the default for each option flag; it has to be assigned before any readOption
     * method runs.
     */
    private SettingsHost host;

    private String uuid;

    private String userId;

    private String userRealName;

    private String loginId;

    private String userNo;

    private String userName;

    private String userThumbUrl;

    private int groupListType;

    private String netAccessKey;

    private String mqttClientId;

    private String gcmPushId;

    private String customerId;

    private String lastCacheTime;

    /**
     * Stored with putLong; 0 means the key was never written or clear() ran.
     */
    private long lastPatchTime;

    /**
     * Height in pixels; when nothing is stored, the default is computed on this device by
     * readKeypadHeight.
     */
    private int keypadHeight;

    private int notifiedNumber;

    /**
     * Also changed by addBadgeNumber, which writes and commits on its own instead of using a
     * caller's editor.
     */
    private int badgeNumber;

    private String lastPathFilePicker;

    private String sectionLink;

    private String sectionNotice;

    private String sectionFlag;

    private boolean optionName;

    private boolean optionPhoneNumber;

    private boolean optionUserPhoto;

    private boolean optionChannel;

    private boolean optionInviteOutside;

    private boolean optionInviteEmail;

    private boolean optionPollPhoto;

    private boolean optionLogout;

    private boolean optionShareOutside;

    private boolean optionPassword;

    /**
     * Synchronized, so concurrent first calls build only one store. The context is used only on
     * that first call; later calls ignore the argument.
     */
    public static synchronized SettingStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingStore(context);
        }
        return instance;
    }

    /**
     * Drops only the static reference and leaves the file alone. The next getInstance builds a new
     * store and rereads the file, while code still holding the old object keeps its old cached
     * fields.
     */
    public void clearInstance(){
        instance = null;
    }

    private SettingStore(Context context) {
        // Uses the application context, so the long-lived singleton does not keep hold of the
        // component that passed the context in.
        prefs = context.getApplicationContext().getSharedPreferences("TTTalkSettingPreferences", Context.MODE_PRIVATE);

        // Must come after prefs is set, since every read method uses it.
        loadAll();
    }

    /**
     * Each call returns a new editor. Changes staged on it reach the file only when it is
     * committed, for example through commitEditor.
     */
    public Editor edit() {
        return prefs.edit();
    }

    /**
     * commit() writes synchronously and returns false if the write fails; in that case apply()
     * queues the same staged changes for an asynchronous write. The setters have already updated
     * the cached fields either way.
     */
    public void commitEditor(Editor editor) {
        if (!editor.commit()) {
            editor.apply();
        }

    }

    /**
     * Only the fields listed here are reset. groupListType, gcmPushId, lastPathFilePicker and
     * every option flag keep their cached values even though the file below is emptied, so they
     * stay in memory until a new instance is built.
     */
    public void clear() {

        uuid = null;
        loginId = null;
        userNo = null;
        userId = null;
        userRealName = null;
        userName = null;
        userThumbUrl = null;
        netAccessKey = null;
        mqttClientId = null;
        customerId = null;
        // Same default string that readLastCacheTime and getLastCacheTimeFor return for a missing
        // key, so the cache matches what a fresh read would give.
        lastCacheTime = "19700101000000";
        lastPatchTime = 0;
        // Reset to 0 here, whereas a fresh read of the now-missing key would give dpToPx(200.0F).
        keypadHeight = 0;
        notifiedNumber = 0;
        badgeNumber = 0;
        sectionFlag = null;
        sectionLink = null;
        sectionNotice = null;

        Editor editor = prefs.edit();
        // Removes every key in the file, including the per-key LAST_CACHE_TIME entries written by
        // setLastCacheTimeFor.
        editor.clear();

        if (!editor.commit()) {
            editor.apply();
        }
    }

    private void loadAll() {
        // Assigned first because each readOption call below reads its default from
        // host.isSelected.
        host = SettingsHolder.getSettings();

        // Each read returns its own default when the key is absent; stored values are taken as
        // they are, without checks.
        uuid = readUuid();

        userNo = readUserNo();
        userId = readUserId();
        userRealName = readUserRealName();
        userName = readUserName();
        loginId = readLoginId();
        userThumbUrl = readUserThumbUrl();
        groupListType = readGroupListType();

        netAccessKey = readNetAccessKey();
        mqttClientId = readMqttClientId();
        gcmPushId = readGcmPushId();

        customerId = readCustomerId();
        lastCacheTime = readLastCacheTime();
        lastPatchTime = readLastPatchTime();
        keypadHeight = readKeypadHeight();
        notifiedNumber = readNotifiedNumber();
        badgeNumber = readBadgeNumber();
        lastPathFilePicker = readLastPathFilePicker();
        sectionLink = readSectionLink();
        sectionNotice = readSectionNotice();

        optionName = readOptionName();
        optionPhoneNumber = readOptionPhoneNumber();
        optionUserPhoto = readOptionUserPhoto();
        optionChannel = readOptionChannel();
        optionInviteOutside = readOptionInviteOutside();
        optionInviteEmail = readOptionInviteEmail();
        optionPollPhoto = readOptionPollPhoto();
        optionLogout = readOptionLogout();
        optionShareOutside = readOptionShareOutside();
        optionPassword = readOptionPassword();

    }

    /**
     * Returns null until setUuid has been committed with a non-null value.
     */
    private String readUuid() {
        return prefs.getString("TTT_UUID", null);
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The field changes at once but the key is persisted only when the caller commits the editor.
     * Under Android's putString, a null value removes the key, so the next load reads the null
     * default again.
     */
    public void setUuid(Editor editor, String uuid) {
        this.uuid = uuid;
        editor.putString("TTT_UUID", uuid);
    }

    private String readUserId() {
        return prefs.getString("USER_ID", null);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Follows the same staged-write rule as setUuid; USER_ID is a separate key from LOGIN_ID and
     * KEY_USER_NO.
     */
    public void setUserId(Editor editor, String userId) {
        this.userId = userId;
        editor.putString("USER_ID", userId);
    }

    private String readUserRealName() {
        return prefs.getString("USER_REAL_NAME", null);
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(Editor editor, String userRealName) {
        this.userRealName = userRealName;
        editor.putString("USER_REAL_NAME", userRealName);
    }

    private String readLoginId() {
        return prefs.getString("LOGIN_ID", null);
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(Editor editor, String loginId) {
        this.loginId = loginId;
        editor.putString("LOGIN_ID", loginId);
    }

    private String readUserNo() {
        return prefs.getString("KEY_USER_NO", null);
    }

    public String getUserNo() {
        return userNo;
    }

    /**
     * Writes this.userNo, which holds the parameter value after the assignment above.
     */
    public void setUserNo(Editor editor, String userNo) {
        this.userNo = userNo;
        editor.putString("KEY_USER_NO", this.userNo);
    }

    private String readUserName() {
        return prefs.getString("USER_NAME", null);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(Editor editor, String userName) {
        this.userName = userName;
        editor.putString("USER_NAME", userName);
    }

    private String readUserThumbUrl() {
        return prefs.getString("USER_THUMB_URL", null);
    }

    public String getUserThumbUrl() {
        return userThumbUrl;
    }

    public void setUserThumbUrl(Editor editor, String userThumbUrl) {
        this.userThumbUrl = userThumbUrl;
        editor.putString("USER_THUMB_URL", userThumbUrl);
    }

    /**
     * Reads the file directly, so until an editor holding a new value is committed, it can differ
     * from getGroupListType, which returns the cached field. The default is 0.
     */
    public int readGroupListType() {
        return prefs.getInt("GROUP_LISTTYPE", 0);
    }

    public int getGroupListType() {
        return groupListType;
    }

    public void setGroupListType(Editor editor, int groupListType) {
        this.groupListType = groupListType;
        editor.putInt("GROUP_LISTTYPE", groupListType);
    }

    private String readNetAccessKey() {
        return prefs.getString("NET_ACCESSKEY", null);
    }

    public String getNetAccessKey() {
        return netAccessKey;
    }

    /**
     * Staged on the caller's editor like the other setters; getNetAccessKey returns the new value
     * even if that editor is never committed.
     */
    public void setNetAccessKey(Editor editor, String netAccessKey) {
        this.netAccessKey = netAccessKey;
        editor.putString("NET_ACCESSKEY", netAccessKey);
    }

    private String readMqttClientId() {
        return prefs.getString("MQTT_CLIENT_ID", null);
    }

    public String getMqttClientId() {
        return mqttClientId;
    }

    /**
     * The cached field and the MQTT_CLIENT_ID key are cleared by clear(); a null here removes the
     * key once committed.
     */
    public void setMqttClientId(Editor editor, String mqttClientId) {
        this.mqttClientId = mqttClientId;
        editor.putString("MQTT_CLIENT_ID", mqttClientId);
    }

    private String readGcmPushId() {
        return prefs.getString("GCM_PUSH_ID", null);
    }

    public String getGcmPushId() {
        return gcmPushId;
    }

    /**
     * clear() leaves this cached field as it is, although the stored key is wiped with the rest of
     * the file.
     */
    public void setGcmPushId(Editor editor, String gcmPushId) {
        this.gcmPushId = gcmPushId;
        editor.putString("GCM_PUSH_ID", gcmPushId);
    }

    private String readCustomerId() {
        return prefs.getString("CUSTOMER_ID", null);
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Editor editor, String customerId) {
        this.customerId = customerId;
        editor.putString("CUSTOMER_ID", customerId);
    }

    /**
     * Not cached: each call reads the file. The key is appended with no separator, so key "room7"
     * reads the entry "LAST_CACHE_TIMEroom7"; a missing entry gives the default string.
     */
    public String getLastCacheTimeFor(String key){
        return prefs.getString("LAST_CACHE_TIME"+key,"19700101000000");
    }

    /**
     * Updates no field, only stages the entry, so getLastCacheTimeFor keeps returning the old
     * value until this editor is committed.
     */
    public void setLastCacheTimeFor(Editor editor, String key, String lastCacheTime){
        editor.putString("LAST_CACHE_TIME"+key, lastCacheTime);
    }

    private String readLastCacheTime() {
        return prefs.getString("LAST_CACHE_TIME", "19700101000000");
    }

    public String getLastCacheTime() {
        return lastCacheTime;
    }

    /**
     * Changes only the unkeyed LAST_CACHE_TIME entry, not the per-key entries handled by
     * setLastCacheTimeFor.
     */
    public void setLastCacheTime(Editor editor, String lastCacheTime) {
        this.lastCacheTime = lastCacheTime;
        editor.putString("LAST_CACHE_TIME", lastCacheTime);
    }

    private long readLastPatchTime() {
        return prefs.getLong("LAST_PATCH_TIME", 0);
    }

    public long getLastPatchTime() {
        return lastPatchTime;
    }

    /**
     * Persisted with putLong, matching the getLong read in readLastPatchTime.
     */
    public void setLastPatchTime(Editor editor, long lastPatchTime) {
        this.lastPatchTime = lastPatchTime;
        editor.putLong("LAST_PATCH_TIME", lastPatchTime);
    }

    private int readKeypadHeight() {
        // The default is evaluated on every call that runs at load time: 200.0F passed through
        // DisplayUtil.dpToPx, so the pixel count depends on the device.
        return prefs.getInt("KEYPAD_HEIGHT", DisplayUtil.dpToPx(200.0F));
    }

    public int getKeypadHeight() {
        return keypadHeight;
    }

    /**
     * Stored exactly as given, with no unit conversion, so callers pass pixels.
     */
    public void setKeypadHeight(Editor editor, int keypadHeight) {
        this.keypadHeight = keypadHeight;
        editor.putInt("KEYPAD_HEIGHT", keypadHeight);
    }

    private int readNotifiedNumber() {
        return prefs.getInt("NOTIFIED_NUMBER", 0);
    }

    public int getNotifiedNumber() {
        return notifiedNumber;
    }

    /**
     * Plain staged write; unlike addBadgeNumber, this counter has no increment helper.
     */
    public void setNotifiedNumber(Editor editor, int notifiedNumber) {
        this.notifiedNumber = notifiedNumber;
        editor.putInt("NOTIFIED_NUMBER", notifiedNumber);
    }

    private int readBadgeNumber() {
        return prefs.getInt("BADGE_NUMBER", 0);
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    /**
     * Sets the counter outright. The value reaches the file only when the caller commits;
     * addBadgeNumber can change the same key in between.
     */
    public void setBadgeNumber(Editor editor, int badgeNumber) {
        this.badgeNumber = badgeNumber;
        editor.putInt("BADGE_NUMBER", badgeNumber);
    }

    /**
     * Adds to the cached value and writes the total with its own editor. Example: badgeNumber 3
     * and toAdd 2 store and return 5; a negative toAdd subtracts with no lower bound. An
     * uncommitted editor from setBadgeNumber, committed later, overwrites this result in the file
     * but not in the field.
     */
    public int addBadgeNumber(int toAdd) {
        Editor editor = prefs.edit();
        badgeNumber += toAdd;
        editor.putInt("BADGE_NUMBER", badgeNumber);

        // Same commit-then-apply fallback as commitEditor, done inline.
        if (!editor.commit())
            editor.apply();

        return badgeNumber;
    }

    private String readLastPathFilePicker() {
        return prefs.getString("LAST_PATH_FILE_PICKER", null);
    }

    public String getLastPathFilePicker() {
        return lastPathFilePicker;
    }

    /**
     * Cached like the others; clear() wipes the stored key but leaves this field as it is.
     */
    public void setLastPathFilePicker(Editor editor, String lastPathFilePicker) {
        this.lastPathFilePicker = lastPathFilePicker;
        editor.putString("LAST_PATH_FILE_PICKER", lastPathFilePicker);
    }

    private String readSectionLink() {
        return prefs.getString("SECTION_LINK", null);
    }

    public String getSectionLink() {
        return sectionLink;
    }

    /**
     * Staged on the caller's editor; both the field and the key are cleared by clear().
     */
    public void setSectionLink(Editor editor, String sectionLink) {
        this.sectionLink = sectionLink;
        editor.putString("SECTION_LINK", sectionLink);
    }

    private String readSectionNotice() {
        return prefs.getString("SECTION_NOTICE", null);
    }

    public String getSectionNotice() {
        return sectionNotice;
    }

    public void setSectionNotice(Editor editor, String sectionNotice) {
        this.sectionNotice = sectionNotice;
        editor.putString("SECTION_NOTICE", sectionNotice);
    }

    /**
     * host.isSelected(10) is used only when KEY_OPTION_NAME is missing; once a value is stored,
     * the host no longer affects this flag.
     */
    private boolean readOptionName() {
        return prefs.getBoolean("KEY_OPTION_NAME", host.isSelected(10));
    }

    public boolean getOptionName() {
        return optionName;
    }

    /**
     * After commit, the stored value takes precedence over the host default on every later load.
     */
    public void setOptionName(Editor editor, boolean optionName) {
        this.optionName = optionName;
        editor.putBoolean("KEY_OPTION_NAME", optionName);
    }

    private boolean readOptionPhoneNumber() {
        return prefs.getBoolean("KEY_OPTION_PHONE_NUMBER", host.isSelected(11));
    }

    public boolean getOptionPhoneNumber() {
        return optionPhoneNumber;
    }

    public void setOptionPhoneNumber(Editor editor, boolean optionPhoneNumber) {
        this.optionPhoneNumber = optionPhoneNumber;
        editor.putBoolean("KEY_OPTION_PHONE_NUMBER", optionPhoneNumber);
    }

    /**
     * Defaults to host.isSelected(14) only when the key is absent.
     */
    private boolean readOptionUserPhoto() {
        return prefs.getBoolean("KEY_OPTION_USER_PHOTO", host.isSelected(14));
    }

    public boolean getOptionUserPhoto() {
        return optionUserPhoto;
    }

    public void setOptionUserPhoto(Editor editor, boolean optionUserPhoto) {
        this.optionUserPhoto = optionUserPhoto;
        editor.putBoolean("KEY_OPTION_USER_PHOTO", optionUserPhoto);
    }

    private boolean readOptionChannel() {
        return prefs.getBoolean("KEY_OPTION_CHANNEL", host.isSelected(5));
    }

    public boolean getOptionChannel() {
        return optionChannel;
    }

    /**
     * The cached flag changes immediately; the stored key follows once the editor is committed.
     */
    public void setOptionChannel(Editor editor, boolean optionChannel) {
        this.optionChannel = optionChannel;
        editor.putBoolean("KEY_OPTION_CHANNEL", optionChannel);
    }

    private boolean readOptionInviteOutside() {
        return prefs.getBoolean("KEY_OPTION_INVITE_OUTSIDE", host.isSelected(7));
    }

    public boolean getOptionInviteOutside() {
        return optionInviteOutside;
    }

    public void setOptionInviteOutside(Editor editor, boolean optionInviteOutside) {
        this.optionInviteOutside = optionInviteOutside;
        editor.putBoolean("KEY_OPTION_INVITE_OUTSIDE", optionInviteOutside);
    }

    private boolean readOptionInviteEmail() {
        return prefs.getBoolean("KEY_OPTION_INVITE_EMAIL", host.isSelected(12));
    }

    public boolean getOptionInviteEmail() {
        return optionInviteEmail;
    }

    private boolean readOptionPollPhoto() {
        return prefs.getBoolean("KEY_OPTION_POLLPHOTO", host.isSelected(8));
    }

    public boolean getOptionPollPhoto() {
        return optionPollPhoto;
    }

    public void setOptionPollPhoto(Editor editor, boolean optionPollPhoto) {
        this.optionPollPhoto = optionPollPhoto;
        editor.putBoolean("KEY_OPTION_POLLPHOTO", optionPollPhoto);
    }

    /**
     * Defaults to host.isSelected(15) when KEY_OPTION_LOGOUT has never been written.
     */
    private boolean readOptionLogout() {
        return prefs.getBoolean("KEY_OPTION_LOGOUT", host.isSelected(15));
    }

    public boolean getOptionLogout() {
        return optionLogout;
    }

    public void setOptionLogout(Editor editor, boolean optionLogout) {
        this.optionLogout = optionLogout;
        editor.putBoolean("KEY_OPTION_LOGOUT", optionLogout);
    }

    private boolean readOptionShareOutside() {
        return prefs.getBoolean("KEY_OPTION_SHARE_OUTSIDE", host.isSelected(9));
    }

    public boolean getOptionShareOutside() {
        return optionShareOutside;
    }

    public void setOptionShareOutside(Editor editor, boolean optionShareOutside) {
        this.optionShareOutside = optionShareOutside;
        editor.putBoolean("KEY_OPTION_SHARE_OUTSIDE", optionShareOutside);
    }

    /**
     * Defaults to host.isSelected(1) when the key has never been written.
     */
    private boolean readOptionPassword() {
        return prefs.getBoolean("KEY_OPTION_PASSWORD", host.isSelected(1));
    }

    public boolean getOptionPassword() {
        return optionPassword;
    }

    /**
     * clear() removes this key from the file but leaves the cached flag; a new instance would read
     * the host default again.
     */
    public void setOptionPassword(Editor editor, boolean optionPassword) {
        this.optionPassword = optionPassword;
        editor.putBoolean("KEY_OPTION_PASSWORD", optionPassword);
    }

}
