/*
 * Leaves the splash screen, but only if back was not pressed and the app state is ready. When
 * sound is enabled it opens the notice screen; otherwise it opens the detail intent from the
 * stored settings, falling back to DefaultSettings when that intent is null. It then finishes the
 * splash with no transition.
 */
package com.lorsatix.mthink.activity;

import android.content.Intent;

import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.settings.DefaultSettings;

class SplashNavigateTask
implements Runnable {
    final TTTalkMainSplash splash;

    SplashNavigateTask(TTTalkMainSplash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        if (!this.splash.backPressed && TTTalkApplication.appState.isReady(this.splash)) {
            if (DeviceInfo.isSoundEnabled()) {
                NoticeActivity.start(this.splash);
            } else {
                Intent intent = SettingsHolder.getSettings().createDetailIntent(this.splash);
                Intent detailIntent = intent == null ? new DefaultSettings().createDetailIntent(this.splash) : intent;
                this.splash.startActivity(detailIntent);
            }
            this.splash.overridePendingTransition(0, 0);
            this.splash.finish();
        }
    }
}
