/*
 * Supplies MQTT session settings. The URI comes from SettingsHolder, the user name is the stored
 * MQTT client ID, and the password is the network access key as a char array.
 */
package com.lorsatix.mthink.environment;

import android.text.TextUtils;

import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.settings.SettingStore;

public class SessionConfig {
    public static String getMqttUri(){
        return SettingsHolder.getSettings().getSubtitle();
    }

    public static String getUserName(){
        return SettingStore.getInstance(TTTalkApplication.appContext).getMqttClientId();
    }

    public static int getRefreshInterval() {

        return 1800;            // Refresh timer = 30 minutes
    }
    public static String getServerAddress(){
        // Returns the stored user ID, not a network address.
        return SettingStore.getInstance(TTTalkApplication.appContext).getUserId();
    }

    public static char[] getPasswordChars() {
        String password = SettingStore.getInstance(TTTalkApplication.appContext).getNetAccessKey();
        // With no key stored, the result is null rather than an empty array.
        return TextUtils.isEmpty(password) ? null : password.toCharArray();
    }
}
