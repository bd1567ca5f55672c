package com.lorsatix.mthink.activity;

import android.widget.CompoundButton;

/**
 * Keeps the required consent of the agreement overlay on the splash; AgreeClickListener and
 * AgreementClickListener go on only when it is given, and the login sends it as per_require.
 */
class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TTTalkMainSplash activity;

    AgreementCheckListener(TTTalkMainSplash activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.isFirstLaunch = isChecked;
    }
}
