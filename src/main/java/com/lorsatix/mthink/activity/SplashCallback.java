/*
 * Handles the splash screen's unread-count request. parseText copies the notice and poll counts
 * from the JSON body into the shared BadgeCounter. Success and failure both then call the splash's
 * scheduleRetry.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.environment.BadgeCounter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;

import org.json.JSONObject;

class SplashCallback
implements ResultCallback {
    final TTTalkMainSplash splash;

    SplashCallback(TTTalkMainSplash splash) {
        this.splash = splash;
    }

    @Override
    public void onStart(int n, String text) {
    }

    @Override
    public ServerResponse parseText(int n, String text, String body) {
        try {
            JSONObject jSONObject = new JSONObject(body);
            // A missing key defaults to 0, so a body without it sets that count to zero. A body
            // that is not JSON throws before the setters run, and the exception is logged.
            int n2 = jSONObject.optInt("notice", 0);
            int n3 = jSONObject.optInt("poll", 0);
            BadgeCounter badgeCounter = BadgeCounter.getInstance();
            badgeCounter.setNewCount(n2);
            badgeCounter.setPendingCount(n3);
        }
        catch (Exception exception) {
            AppLogger.debug("TTTalkMainSplash", "getNoticeUneradCount - Exception=" + exception.getMessage(), exception);
        }
        // Always returns null; onSuccess does not read the response.
        return null;
    }

    @Override
    public void onSuccess(int n, String text, ServerResponse response) {
        this.splash.scheduleRetry();
    }

    @Override
    public void onFailure(int n, int code, ErrorResponse errorResponse) {
        this.splash.scheduleRetry();
    }
}
