/*
 * Hosts the notice list in a single-pane fragment stack and also takes launches from notice
 * notifications. onCreate reads the category and title extras. When DeviceInfo.isSoundEnabled, it
 * re-registers GCM push if the stored id is stale and opens NoticeDetailActivity for a notice
 * action carrying an id. It then pushes a NoticeListFragment unless the fragment id extra is 26.
 * onResume clears the app badge; back presses either run a reload runnable on a lone fragment or
 * clear or pop the top of the stack.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.GCMIntentService;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.common.NotificationController;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.service.MQTTNServiceWatcher;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.ui.FragmentStack;
import com.lorsatix.mthink.ui.OnePaneStack;
import com.google.android.gcm.GCMRegistrar;

public class NoticeActivity extends TTTalkActivity {

    private SettingStore settings = null;

    FragmentStack navigator = null;

    private boolean useHoldTransition = false;

    private String category = null;
    private String title = null;

    /**
     * CLEAR_TOP brings back an existing NoticeActivity in the task by closing the activities above
     * it; start always passes category G000 and no title.
     */
    public static void start(Activity act) {
        Intent intent = new Intent(act, NoticeActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tttalk_fragment_notice_category", "G000");

        act.startActivity(intent);
        act.overridePendingTransition(AnimRes.slide_to_left, AnimRes.slide_from_right);
    }

    public static void startWithTitle(Activity act, String title, String category) {
        Intent intent = new Intent(act, NoticeActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tttalk_fragment_notice_title", title);
        intent.putExtra("tttalk_fragment_notice_category", category);

        act.startActivity(intent);
        act.overridePendingTransition(AnimRes.slide_to_left, AnimRes.slide_from_right);
    }

    /**
     * Built by the field initializer, so the same listener is handed to whichever list fragment
     * onCreate pushes.
     */
    private NoticeListCallback fragmentListener = new NoticeActivityListener(this);

    @Override
    public int getId() {
        return 120;
    }

    /**
     * navigator is created here rather than in onCreate and stays null until this runs; onCreate's
     * findViews and push depend on it.
     */
    @Override
    protected int getLayoutId() {
        navigator = new OnePaneStack(this);
        return navigator.getPaneId(); // Main Layout
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = SettingStore.getInstance(this);

        // Starting the MQTT watcher and all the push handling below are gated on isSoundEnabled.
        if (DeviceInfo.isSoundEnabled()) {
            MQTTNServiceWatcher.start(this);
        }

        navigator.findViews();

        Intent intent = getIntent();
        category = intent.getStringExtra("tttalk_fragment_notice_category");
        title = intent.getStringExtra("tttalk_fragment_notice_title");

        // Defaults to -1 when the extra is absent, which is not 26, so a plain start still pushes
        // the list.
        final int fragmentId = intent.getIntExtra("tttalk_fragment_id", -1);
        if (DeviceInfo.isSoundEnabled()) {
            String lastRegId = SettingStore.getInstance(this).getGcmPushId();

            final String regId = GCMRegistrar.getRegistrationId(this.getApplicationContext());
            // Registration runs when either id is empty or the two differ ignoring case; a stored
            // abc and a current ABC match, so registration is skipped.
            if (TextUtils.isEmpty(regId) || TextUtils.isEmpty(lastRegId) || !regId.equalsIgnoreCase(lastRegId)) {
                if (AppLogger.enabled) AppLogger.info("NoticeActivity",
                        "onCreate - [GCMPushService] register GCMPushService...");

                GCMIntentService.register(this);
            }

            String action = intent.getAction();
            // A notice action with a non-empty id opens the detail screen on top of this one,
            // passing this activity's title along.
            if (!TextUtils.isEmpty(action) && action.equals("com.lorsatix.mthink.noti.action.NOTICE")) {
                String id = intent.getStringExtra("com.lorsatix.mthink.noti.action.NOTICE_ID");
                if (!TextUtils.isEmpty(id)) {
                    NoticeDetailActivity.startWithTitle(this, id, this.title);
                }
            }
        }

        if (fragmentId != 26) {
            // A category selects the category-filtered list; without one, the default list is
            // pushed.
            if (!TextUtils.isEmpty(category)) {
                NoticeListFragment fragment = NoticeListFragment.newInstanceWithCategory(this.title, category);
                fragment.setCallback(fragmentListener);

                this.navigator.push(fragment, 0, 0);
            }
            else {
                NoticeListFragment fragment = NoticeListFragment.newInstance();
                fragment.setCallback(fragmentListener);

                this.navigator.push(fragment, 0, 0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The badge is cleared before super.onResume runs, and only when the stored count is above
        // zero.
        if (DeviceInfo.isSoundEnabled()) {
            int badgeNumber = settings.getBadgeNumber();
            if (badgeNumber > 0) {
                Context appContext = TTTalkApplication.appContext;
                NotificationController notificationController = NotificationController.getInstance(appContext);
                notificationController.clearBadge(appContext);
            }
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed2() {
        finish();
        // finish comes first, and the transition then applies to this activity closing, with the
        // animation pair chosen by useHoldTransition.
        if (useHoldTransition) {
            overridePendingTransition(AnimRes.hold, AnimRes.slide_to_bottom);
        }
        else {
            overridePendingTransition(AnimRes.slide_from_left, AnimRes.slide_to_right);
        }
    }

    @Override
    public void onBackPressed() {
        // A lone fragment triggers ReloadNoticeRunnable instead of finishing. With more fragments
        // the top one must be ready; one that reports editable outside position 2 gets
        // ClearNoticeRunnable posted instead of being popped.
        if (navigator.isSingle()) {
            runOnUiThread(new ReloadNoticeRunnable(this));
        }
        else {
            TTTalkFragment fragment = this.navigator.peek();
            if (fragment != null && fragment.isReady()) {
                if (fragment.isEditable() && fragment.getPosition() != 2) {
                    MainHandler.postToMain(new ClearNoticeRunnable(this));
                }
                else {
                    navigator.pop();
                }
            }
        }
    }

}
