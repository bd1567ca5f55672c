/*
 * Sets the title text from a chat message when run, looking up the sender in the activity's data
 * set.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.UserRecord;

class ChattTitleUpdateRunnable implements Runnable {

    final ChattActivity activity;
    private final ChattMessage chatt;

    ChattTitleUpdateRunnable(ChattActivity activity, ChattMessage chatt) {
        this.activity = activity;
        this.chatt = chatt;
    }

    @Override
    public void run() {
        UserRecord user = activity.dataSet.getUser(chatt.senderId);
        // A known sender with a non-empty name gives "name : summary", so a name X and a summary
        // hi show "X : hi"; otherwise the summary is shown alone.
        if (user != null && !TextUtils.isEmpty(user.userName)) {
            activity.titleText.setText(String.format("%s : %s", user.userName, chatt.getSummary()));
        } else {
            activity.titleText.setText(chatt.getSummary());
        }
    }
}
