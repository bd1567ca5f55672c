/*
 * Shows the feed list filtered by one hashtag in a single-pane fragment stack. start() launches it
 * with the hashtag as an extra and a slide transition. getLayoutId creates the OnePaneStack, so it
 * must have run before onCreate calls fragmentPager.findViews. Back presses close the activity
 * while only one fragment is stacked, and otherwise pop the top fragment.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.Style;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.FragmentStack;
import com.lorsatix.mthink.ui.OnePaneStack;

public class FeedHashTagActivity extends TTTalkActivity {
    FragmentStack fragmentPager = null;

    private String hashTag = null;

    /**
     * Both listeners are built during field initialization, so they exist before onCreate attaches
     * feedListener to the list fragment.
     */
    FeedListCallback feedListener = new FeedHashTagListListener(this);
    FeedDetailCallback pageListener = new FeedDetailListListener(this);

    public static void start(Activity fromActivity, String hashTag) {
        Intent intentToShow = new Intent(fromActivity, FeedHashTagActivity.class);
        intentToShow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentToShow.putExtra("tttalk_fragment_hashtag", hashTag);
        fromActivity.startActivity(intentToShow);
        // This entry animation is reversed by the transition in onBackPressed2.
        fromActivity.overridePendingTransition(AnimRes.slide_to_left, AnimRes.slide_zoom_out);
    }

    @Override
    protected int getLayoutId() {
        // The translucent theme is applied here, before the layout id is returned and used.
        super.setTheme(Style.Theme_Translucent);
        fragmentPager = new OnePaneStack(this);
        fragmentPager.setReplaceAll(true);
        return fragmentPager.getPaneId();
    }

    @Override
    public int getId() {
        return 150;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentPager.findViews();

        Intent intlaucher = getIntent();
        hashTag = intlaucher.getStringExtra("tttalk_fragment_hashtag");
        // When the hashtag is missing or empty, the error is logged and no fragment is pushed.
        if (TextUtils.isEmpty(hashTag)) {
            AppLogger.e("FeedHashTagActivity", "onCreate - [NAVER GET HERE] hashtag is null !!!!");
        } else {
            FeedListFragment fragment = FeedListFragment.newInstanceForHashtag(hashTag);
            fragment.setFeedListCallback(feedListener);
            fragmentPager.push(fragment, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed2() {
        finish();
        overridePendingTransition(AnimRes.slide_zoom_in, AnimRes.slide_to_right);
    }

    @Override
    public void onBackPressed() {
        // A fragment that is not ready makes the back press do nothing. isEditable is called only
        // for its side effects, such as hiding the keyboard, and its result is ignored. The single
        // branch uses peek without a null check; only the multi-fragment branch has one.
        if (fragmentPager.isSingle()) {
            TTTalkFragment fragment = fragmentPager.peek();
            if (fragment.isReady()) {
                fragment.isEditable();
                onBackPressed2();
            }
        } else {
            TTTalkFragment topFragment = fragmentPager.peek();
            if (topFragment != null && topFragment.isReady()) {
                topFragment.isEditable();
                fragmentPager.pop();
            }
        }
    }
}
