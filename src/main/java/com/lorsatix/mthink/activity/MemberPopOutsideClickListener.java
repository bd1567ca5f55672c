/*
 * Handles a click by logging it when AppLogger is enabled and then calling the activity's
 * onBackPressed2; the enabled check skips building the log message otherwise.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.logging.AppLogger;

class MemberPopOutsideClickListener implements View.OnClickListener {
    final MemberPopActivity activity;

    MemberPopOutsideClickListener(MemberPopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppLogger.enabled) {
            AppLogger.log("MemberPopFragment", "setOnClickOutsideListener.onClick - clicked !!!");
        }

        activity.onBackPressed2();
    }
}
