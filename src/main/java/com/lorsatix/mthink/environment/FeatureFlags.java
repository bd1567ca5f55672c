/*
 * Reads feature on/off options from SettingStore using the application context. Nothing is cached,
 * so every call asks SettingStore again and sees its current values.
 */
package com.lorsatix.mthink.environment;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.settings.SettingStore;

public class FeatureFlags {

    public static boolean isNameEnabled() {

        // Each flag method follows this same single lookup, differing only in which option getter
        // it calls.
        return SettingStore.getInstance(TTTalkApplication.appContext).getOptionName();
    }


    public static boolean isPhoneNumberEnabled() {

        return SettingStore.getInstance(TTTalkApplication.appContext).getOptionPhoneNumber();
    }

    public static boolean isUserPhotoEnabled() {

        return SettingStore.getInstance(TTTalkApplication.appContext).getOptionUserPhoto();
    }

    public static boolean isChannelEnabled() {

        return SettingStore.getInstance(TTTalkApplication.appContext).getOptionChannel();
    }

    public static boolean isInviteOutsideEnabled() {

        return SettingStore.getInstance(TTTalkApplication.appContext).getOptionInviteOutside();
    }

    public static boolean isInviteEmailEnabled() {

        return SettingStore.getInstance(TTTalkApplication.appContext).getOptionInviteEmail();
    }

    public static boolean isPollPhotoEnabled() {

        return SettingStore.getInstance(TTTalkApplication.appContext).getOptionPollPhoto();
    }

    public static boolean isLogoutEnabled() {

        return SettingStore.getInstance(TTTalkApplication.appContext).getOptionLogout();
    }

    public static boolean isShareOutsideEnabled() {

        return SettingStore.getInstance(TTTalkApplication.appContext).getOptionShareOutside();
    }

    public static boolean isPasswordEnabled() {

        return SettingStore.getInstance(TTTalkApplication.appContext).getOptionPassword();
    }
}
