/*
 * Shows one notice in a single-pane fragment stack. The static starters pass the notice id and an
 * optional title as extras, and onCreate pushes a NoticeDetailFragment built from them with a
 * NoticeDetailActivityListener. Back presses finish the activity with a zoom-in and slide-out
 * animation once only that fragment remains.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.ui.FragmentStack;
import com.lorsatix.mthink.ui.OnePaneStack;

public class NoticeDetailActivity extends TTTalkActivity {

    FragmentStack navigator = null;

    /**
     * start omits the title extra, so onCreate reads null for it.
     */
    public static void start(Activity act, String id) {
        Intent intent = new Intent(act, NoticeDetailActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tttalk_fragment_notice_id", id);

        act.startActivity(intent);
        act.overridePendingTransition(AnimRes.slide_to_left, AnimRes.slide_zoom_out);
    }

    public static void startWithTitle(Activity act, String id, String title) {
        Intent intent = new Intent(act, NoticeDetailActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tttalk_fragment_notice_id", id);
        intent.putExtra("tttalk_fragment_notice_title", title);

        act.startActivity(intent);
        act.overridePendingTransition(AnimRes.slide_to_left, AnimRes.slide_zoom_out);
    }

    @Override
    public int getId() {
        return 121;
    }

    @Override
    protected int getLayoutId() {
        // navigator is created here and stays null until this runs; onCreate's findViews and push
        // depend on it.
        navigator = new OnePaneStack(this);
        return navigator.getPaneId(); // Main Layout
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigator.findViews();

        Intent intent = getIntent();
        String id = intent.getStringExtra("tttalk_fragment_notice_id");
        String title = intent.getStringExtra("tttalk_fragment_notice_title");

        NoticeDetailFragment fragment = NoticeDetailFragment.newInstance(id, title);
        fragment.setCallback(new NoticeDetailActivityListener(this));

        this.navigator.push(fragment, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed2() {
        // The animation is set after finish so that it applies to this activity closing.
        finish();
        overridePendingTransition(AnimRes.slide_zoom_in, AnimRes.slide_to_right);
    }

    @Override
    public void onBackPressed() {
        // With one fragment the activity always finishes. isEditable is still called so that its
        // own effects run, but its result is ignored. With more fragments the rules match
        // NoticeActivity's, except that ReloadNoticeDetailRunnable is posted instead.
        if (navigator.isSingle()) {
            TTTalkFragment fragment = navigator.peek();
            if (fragment != null) {
                fragment.isEditable();
            }
            onBackPressed2();
        }
        else {
            TTTalkFragment fragment = this.navigator.peek();
            if (fragment != null && fragment.isReady()) {
                if (fragment.isEditable() && fragment.getPosition() != 2) {
                    MainHandler.postToMain(new ReloadNoticeDetailRunnable(this));
                }
                else {
                    navigator.pop();
                }
            }
        }
    }

}
