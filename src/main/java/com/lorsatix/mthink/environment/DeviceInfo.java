/*
 * Static helpers for the app's package version, a device UUID kept in SettingStore, a credential
 * check, and a full wipe of user data. The other methods pass reads through to SettingStore or to
 * the settings object from SettingsHolder. The UUID is worked out once and saved, and later calls
 * read the saved string.
 */
package com.lorsatix.mthink.environment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.NotificationController;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.service.MQTTNServiceWatcher;
import com.lorsatix.mthink.settings.AppSettings;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.TTTalkDBProvider;
import com.lorsatix.mthink.store.TalkDataSet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Looks up this app's own PackageInfo; a missing package is rethrown as an unchecked
     * RuntimeException.
     */
    public static int getVersionCode() {

        try {

            Context appContext = TTTalkApplication.appContext;
            PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static String getVersionName() {

        try {

            Context appContext = TTTalkApplication.appContext;
            PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /** Unique device ID **/
    public static String getDeviceUuid() {

        // A saved UUID wins. Otherwise one is derived from ANDROID_ID; for one specific ANDROID_ID
        // value it comes from telephony IDs instead. Either result is saved before returning.
        UUID uuid = null;
        String uuidStr = null;
        Context context = TTTalkApplication.appContext;
        SettingStore ss = SettingStore.getInstance(context);
        String idStr = ss.getUuid();

        if (idStr != null) {

            // UUID.fromString throws IllegalArgumentException if the saved string is not a valid
            // UUID.
            uuid = UUID.fromString(idStr);
        } else {

            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            SharedPreferences.Editor edit = ss.edit();

            if (!"9774d56d682e549c".equals(androidId)) {

                try {

                    // nameUUIDFromBytes gives a name-based (MD5, version 3) UUID, so the same
                    // ANDROID_ID always yields the same UUID.
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                } catch(UnsupportedEncodingException e) {

                    throw new RuntimeException(e);
                }

                ss.setUuid(edit, uuid.toString());
                ss.commitEditor(edit);
            } else {

                uuidStr = buildTelephonyUuid(context);
                ss.setUuid(edit, uuidStr);

                ss.commitEditor(edit);
                // This branch returns early and skips the debug log below.
                return uuidStr;
            }
        }

        AppLogger.debug("cc", "uuid =" + uuid.toString());
        return uuid.toString();
    }

    /** Builds a UUID from the android id, the device id and the SIM serial number **/
    private static String buildTelephonyUuid(Context context) {

        // The high 64 bits are the ANDROID_ID hash. The low 64 bits are the device ID hash shifted
        // into the upper half, ORed with the SIM serial hash. A device hash of 1 and a SIM hash of
        // 2 give 0x0000000100000002.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String deviceId = telephonyManager.getDeviceId();
        final String simSerialNumber = telephonyManager.getSimSerialNumber();
        long mostSigBits = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).hashCode();
        long deviceBits = (long) deviceId.hashCode() << 32;
        long leastSigBits = simSerialNumber.hashCode() | deviceBits;
        return new UUID(mostSigBits, leastSigBits).toString();
    }

    public static boolean hasAccountCredentials() {

        SettingStore ss = SettingStore.getInstance(TTTalkApplication.appContext);
        String secretKey = ss.getNetAccessKey();
        String clientId = ss.getMqttClientId();

        // True only when both the network access key and the MQTT client ID are non-empty.
        if (!TextUtils.isEmpty(secretKey) && !TextUtils.isEmpty(clientId)) {

            return true;
        } else {

            return false;
        }
    }

    public static boolean clearAllUserData() {

        Context context = TTTalkApplication.appContext;
        SettingStore settingStore = SettingStore.getInstance(context);
        // Clears stored settings and drops their singleton, resets AppSettings, and stops the MQTT
        // service before its files are deleted. It then empties the file directories, database and
        // caches, and ends by cancelling notifications and setting the badge to 0. The method
        // returns true unconditionally.
        settingStore.clear();
        settingStore.clearInstance();
        AppSettings appSettings = AppSettings.getInstance(context);
        appSettings.clearAll();
        appSettings.reset();
        MQTTNServiceWatcher.stop(context);
        FileLoader.cleanMqttFiles(context);
        FileLoader.cleanTempDirFiles(context);
        FileLoader.cleanChatFiles(context);
        FileLoader.cleanExternalStorageFiles(context);
        TTTalkDBProvider.clearDatabase(context);
        TalkDataSet.getInstance().clearCaches();
        NotificationController ctrl = NotificationController.getInstance(context);
        ctrl.cancelAllNotifications();
        ctrl.sendBadgeCount(context, 0);

        return true;
    }

    public static String getUserAccountId() {
        // These user getters read SettingStore directly; the nickname comes from getUserName and
        // the avatar from getUserThumbUrl.
        SettingStore settings = SettingStore.getInstance(TTTalkApplication.appContext);
        return settings.getCustomerId();
    }

    public static String getUserId() {
        SettingStore settings = SettingStore.getInstance(TTTalkApplication.appContext);
        return settings.getUserId();
    }

    public static String getUserNo() {
        SettingStore settings = SettingStore.getInstance(TTTalkApplication.appContext);
        return settings.getUserNo();
    }

    public static String getUserRealName() {
        SettingStore settings = SettingStore.getInstance(TTTalkApplication.appContext);
        return settings.getUserRealName();
    }

    public static String getUserNickname() {
        SettingStore settings = SettingStore.getInstance(TTTalkApplication.appContext);
        return settings.getUserName();
    }

    public static String getUserAvatarUrl() {
        SettingStore settings = SettingStore.getInstance(TTTalkApplication.appContext);
        return settings.getUserThumbUrl();
    }

    public static String getNetAccessKey() {

        SettingStore settings = SettingStore.getInstance(TTTalkApplication.appContext);
        return settings.getNetAccessKey();
    }

    public static String getServerUrl() {
        // Reads from here on go to the SettingsHolder settings object through its generic
        // accessors: the server URL from getTitle, and the HTTP and HTTPS ports from getCount and
        // getPosition.
        return SettingsHolder.getSettings().getTitle();
    }

    public static int getHttpPort() {
        return SettingsHolder.getSettings().getCount();
    }

    public static int getHttpsPort() {
        return SettingsHolder.getSettings().getPosition();
    }

    public static String getUserSessionId() {

        return SettingsHolder.getSettings().getSummary();
    }

    public static String getPlacesApiKey(){
        return SettingsHolder.getSettings().getLabel();
    }

    public static ArrayList getAttachBanList() {
        return SettingsHolder.getSettings().getItems();
    }

    public static ArrayList getCachedFriendList() {
        return SettingsHolder.getSettings().getOptions();
    }
    public static ArrayList getCachedMemberList() {
        return SettingsHolder.getSettings().getRows();
    }
    public static String getDashboardUrl(){
        return SettingsHolder.getSettings().getDescription();
    }

    public static boolean isNotificationEnabled() {
        // Notification and sound flags are the selected states at indices 3 and 4 of the settings
        // object.
        return SettingsHolder.getSettings().isSelected(3);
    }

    public static boolean isSoundEnabled() {
        return SettingsHolder.getSettings().isSelected(4);
    }

    public static ArrayList getCachedMessageList() {

        return SettingsHolder.getSettings().getValues();
    }
    public static ArrayList getCachedConversationList(Context context){
        // Unlike the other list getters, this one needs a Context, which it passes to getEntries.
        return SettingsHolder.getSettings().getEntries(context);
    }
}
