package com.lorsatix.mthink;

import com.lorsatix.mthink.settings.SettingsHost;

public class SettingsHolder {
    // Lazily creates the shared settings instance on first access.
    public static SettingsHost getSettings() {
        // The factory is called only while the field is null. Once it is set, every call returns
        // that same stored object.
        if (TTTalkApplication.settings == null) {
            TTTalkApplication.settings = TTTalkApplication.settingsFactory.createSettings();
        }
        return TTTalkApplication.settings;
    }
}
