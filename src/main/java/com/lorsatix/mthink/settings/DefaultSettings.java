package com.lorsatix.mthink.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.text.TextUtils;

import com.lorsatix.mthink.R;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.activity.NotificationActivity;
import com.lorsatix.mthink.activity.RingToneItem;
import com.lorsatix.mthink.activity.TTTalkMainActivity;
import com.lorsatix.mthink.activity.TTTalkMainSplash;
import com.lorsatix.mthink.http.ServerAPIs;

import java.util.ArrayList;

/**
 * The per-customer configuration that TTTalkApplication.settingsFactory builds, and the fallback
 * the callers create when a configuration returns no intent. Server addresses come from
 * res/values/config.xml; the values the DNS SRV login writes through setTitle, setLevel and
 * setSubtitle are kept in TTTalkSettingPreferences and win over the resources until that file is
 * cleared (SettingStore.clear on logout). Storage is read directly here, not through
 * SettingStore, because SettingStore itself asks this object for defaults while it loads.
 *
 * Which caller reads which member:
 * getTitle base URL (DeviceInfo.getServerUrl), getCount http port (DeviceInfo.getHttpPort),
 * getPosition https port (DeviceInfo.getHttpsPort), getSubtitle MQTT URI
 * (SessionConfig.getMqttUri), getLabel Places API key (DeviceInfo.getPlacesApiKey),
 * getDescription dashboard URL (DeviceInfo.getDashboardUrl), getSummary
 * (DeviceInfo.getUserSessionId), getHint agreement text, getItems attach ban list
 * (DeviceInfo.getAttachBanList), getOptions and getRows tab orders
 * (DeviceInfo.getCachedFriendList/getCachedMemberList), getValues and getEntries side-menu rows
 * (DeviceInfo.getCachedMessageList/getCachedConversationList), getChildren ringtones.
 */
public class DefaultSettings implements SettingsHost {

    /** Extra carrying the server error code (40104 or 40108) to the login screen. */
    public static final String EXTRA_LOGIN_ERROR_CODE = "tttalk_login_error_code";

    private static final String PREFS_NAME = "TTTalkSettingPreferences";
    private static final String KEY_SERVER_URL = "SERVER_URL";
    private static final String KEY_SERVER_HTTP_PORT = "SERVER_HTTP_PORT";
    private static final String KEY_SERVER_HTTPS_PORT = "SERVER_HTTPS_PORT";
    private static final String KEY_MQTT_SERVER_URI = "MQTT_SERVER_URI";
    private static final String KEY_DNS_LOOKUP = "DNS_LOOKUP";
    private static final String KEY_NOTICE_ONLY = "NOTICE_ONLY";
    private static final String KEY_AGREEMENT_CHECK = "AGREEMENT_CHECK";
    private static final String KEY_SITE_AGREE_URL = "SITE_AGREE_URL";

    // TabOrder edits these lists in place and reads them again, so each is built once and the
    // same object is handed out on every call.
    private ArrayList primaryTabOrder = null;
    private ArrayList secondaryTabOrder = null;

    private final ArrayList extraMenuItems = new ArrayList();
    private final ArrayList feedMenuItems = new ArrayList();

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static Resources resources() {
        return TTTalkApplication.appContext.getResources();
    }

    private static void commit(SharedPreferences.Editor editor) {
        if (!editor.commit()) {
            editor.apply();
        }
    }

    /** A customer switch of config.xml; a value stored under the key wins over it. */
    private static boolean isSwitchOn(String key, int resId) {
        return prefs(TTTalkApplication.appContext).getBoolean(key, resources().getBoolean(resId));
    }

    /** The agreement check at login (TTTalkMainSplash.isHitApp). */
    public static boolean isAgreementCheck() {
        return isSwitchOn(KEY_AGREEMENT_CHECK, R.bool.config_agreement_check);
    }

    /** Where the agreement check's consent is registered (ServerAPIs.siteAgreeAuth). */
    public static String getSiteAgreeUrl() {
        return prefs(TTTalkApplication.appContext).getString(KEY_SITE_AGREE_URL,
                resources().getString(R.string.config_site_agree_url));
    }

    private static ArrayList toIntegerList(int[] values) {
        ArrayList list = new ArrayList();
        for (int value : values) {
            list.add(Integer.valueOf(value));
        }
        return list;
    }

    /** Http port, the default port of the "http" scheme; a stored value wins as for https. */
    @Override
    public int getCount() {
        return prefs(TTTalkApplication.appContext).getInt(KEY_SERVER_HTTP_PORT,
                resources().getInteger(R.integer.config_http_port));
    }

    /**
     * Extra feed rows that replace the five built-in feed items of the side menu. This
     * configuration adds none, so SideMenuLoader keeps its own rows.
     */
    @Override
    public ArrayList getEntries(Context context) {
        return feedMenuItems;
    }

    /**
     * The app's own ringtones, ahead of the device's notification tones: silent (uri and
     * selection value "null") and the system default notification sound (selection value
     * "default"). A new list on every call, because RingToneLoadTask appends the media tones to
     * the list it gets.
     */
    @Override
    public ArrayList getChildren(Context context) {
        ArrayList list = new ArrayList();

        RingToneItem silent = new RingToneItem();
        silent.id = 10001L;
        silent.title = context.getResources().getString(StringResourceIds.settings_notification_ringtone_silent);
        silent.uri = "null";
        silent.selectionValue = "null";
        list.add(silent);

        RingToneItem standard = new RingToneItem();
        standard.id = 10002L;
        standard.title = context.getResources().getString(StringResourceIds.settings_notification_ringtone_default);
        standard.uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
        standard.selectionValue = "default";
        list.add(standard);

        return list;
    }

    /**
     * Group list for the attachment ban: a first entry of "ALL" stops FilePickerActivity. Empty
     * unless config_attach_blocked_groups lists entries.
     */
    @Override
    public ArrayList getItems() {
        ArrayList list = new ArrayList();
        for (String group : resources().getStringArray(R.array.config_attach_blocked_groups)) {
            list.add(group);
        }
        return list;
    }

    /**
     * No caller in the present code. True when a server base URL is configured, stored or from
     * the resources.
     */
    @Override
    public boolean isAvailable(Context context) {
        String url = prefs(context).getString(KEY_SERVER_URL, context.getResources().getString(R.string.config_server_url));
        return !TextUtils.isEmpty(url);
    }

    /**
     * Customer switches. 1, 5, 7, 8, 9, 10, 11, 12, 14 and 15 are the first-run values of the
     * SettingStore options (password change, channels, invite outside, poll photo, share outside,
     * name, phone, invite e-mail, user photo, logout), which the server options replace on sync.
     * 2 turns on the DNS SRV server lookup at login and 4 makes the app notice-only with
     * NoticeActivity as root, as config.xml's switches (or their stored values) say; 3 enables
     * chat (tab, messages and chat notifications), and 13 locks the phone number in the own
     * profile. Any other number is off.
     */
    @Override
    public boolean isSelected(int i) {
        switch (i) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
                return true;
            case 2:
                return isSwitchOn(KEY_DNS_LOOKUP, R.bool.config_dns_lookup);
            case 4:
                return isSwitchOn(KEY_NOTICE_ONLY, R.bool.config_notice_only);
            case 13:
            default:
                return false;
        }
    }

    /**
     * The login screen, opened on its own task with the code as EXTRA_LOGIN_ERROR_CODE. Used on
     * 40104 (token invalid) and 40108 (logged in elsewhere), also from non-activity contexts.
     */
    @Override
    public Intent createIntent(Context context, int depth) {
        Intent intent = new Intent(context, TTTalkMainSplash.class);
        intent.putExtra(EXTRA_LOGIN_ERROR_CODE, depth);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Base intent of every notification: the NotificationActivity trampoline. The caller sets the
     * noti.action and the extras.
     */
    @Override
    public Intent createEditIntent(Context context) {
        return new Intent(context, NotificationActivity.class);
    }

    /** The main screen, opened from the splash. */
    @Override
    public Intent createDetailIntent(Context context) {
        return new Intent(context, TTTalkMainActivity.class);
    }

    /** The login screen after logout, replacing every screen of the task. */
    @Override
    public Intent createListIntent(Context context) {
        Intent intent = new Intent(context, TTTalkMainSplash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /** Https port, the default port of the "https" scheme; setLevel stores it. */
    @Override
    public int getPosition() {
        return prefs(TTTalkApplication.appContext).getInt(KEY_SERVER_HTTPS_PORT,
                resources().getInteger(R.integer.config_https_port));
    }

    /** Google Places web API key. */
    @Override
    public String getLabel() {
        return resources().getString(R.string.config_places_api_key);
    }

    /**
     * Dashboard page URL; empty when there is no dashboard. A root-relative value is taken on the
     * server's base URL and http port, as the server's file URLs are.
     */
    @Override
    public String getDescription() {
        return ServerAPIs.absoluteUrl(resources().getString(R.string.config_dashboard_url));
    }

    /** The value DeviceInfo.getUserSessionId hands out. */
    @Override
    public String getSummary() {
        return resources().getString(R.string.config_user_session_id);
    }

    /** Text of the personal-info agreement overlay. */
    @Override
    public String getHint() {
        return resources().getString(R.string.config_agreement_text);
    }

    /** Web/REST base URL, without a port. */
    @Override
    public String getTitle() {
        return prefs(TTTalkApplication.appContext).getString(KEY_SERVER_URL,
                resources().getString(R.string.config_server_url));
    }

    /** Stores the base URL; null removes the stored value and the resource applies again. */
    @Override
    public void setTitle(String title) {
        SharedPreferences.Editor editor = prefs(TTTalkApplication.appContext).edit();
        editor.putString(KEY_SERVER_URL, title);
        commit(editor);
    }

    /** MQTT broker URI, for example tcp://host:port. */
    @Override
    public String getSubtitle() {
        return prefs(TTTalkApplication.appContext).getString(KEY_MQTT_SERVER_URI,
                resources().getString(R.string.config_mqtt_server_uri));
    }

    @Override
    public void setSubtitle(String subtitle) {
        SharedPreferences.Editor editor = prefs(TTTalkApplication.appContext).edit();
        editor.putString(KEY_MQTT_SERVER_URI, subtitle);
        commit(editor);
    }

    /** Stores the https port, the port of the web SRV record that comes with an https base URL. */
    @Override
    public void setLevel(int level) {
        SharedPreferences.Editor editor = prefs(TTTalkApplication.appContext).edit();
        editor.putInt(KEY_SERVER_HTTPS_PORT, level);
        commit(editor);
    }

    /** First tab order (TabOrder.getPrimaryList), Integer tab codes. */
    @Override
    public ArrayList getOptions() {
        if (primaryTabOrder == null) {
            primaryTabOrder = toIntegerList(resources().getIntArray(R.array.config_tab_order_primary));
        }
        return primaryTabOrder;
    }

    /** Second tab order (TabOrder.getSecondaryList), Integer tab codes. */
    @Override
    public ArrayList getRows() {
        if (secondaryTabOrder == null) {
            secondaryTabOrder = toIntegerList(resources().getIntArray(R.array.config_tab_order_secondary));
        }
        return secondaryTabOrder;
    }

    /**
     * Extra side-menu rows shown when no extend menu was loaded. This configuration adds none.
     */
    @Override
    public ArrayList getValues() {
        return extraMenuItems;
    }
}
