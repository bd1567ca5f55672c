package com.lorsatix.mthink.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.DeviceInfo;

/**
 * Opens the password recovery page from the splash screen.
 */
class ForgotPasswordClickListener
implements View.OnClickListener {
    final TTTalkMainSplash splash;

    ForgotPasswordClickListener(TTTalkMainSplash splash) {
        this.splash = splash;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.btn_find_passwd) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The URL is the server address with the path appended. ACTION_VIEW hands it
            // to whichever app handles it.
            String prefix = DeviceInfo.getServerUrl();
            intent.setData(Uri.parse(prefix + "/web/#/findPasswd"));
            this.splash.startActivity(intent);
        }
    }
}
