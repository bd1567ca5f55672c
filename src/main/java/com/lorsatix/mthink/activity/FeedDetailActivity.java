/*
 * Opens a feed in a translucent one-pane fragment stack, in one of several modes chosen by intent
 * extras. The static starters set the feed id and type plus flags for title, group, search text,
 * last position and comment id, and some choose slide animations. onCreate reads those extras back
 * and pushes one FeedDetailFragment built by the matching factory, with one shared
 * FeedDetailActionListener. onResume cancels the feed's notification, and isFeedShowing tells
 * whether a given feed is on top. The back handlers pop the stack, or close the screen with the
 * exit animation that matches its entry.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.Style;
import com.lorsatix.mthink.common.NotificationController;
import com.lorsatix.mthink.ui.FragmentStack;
import com.lorsatix.mthink.ui.OnePaneStack;

public class FeedDetailActivity extends TTTalkActivity {

	public static void startFeedDetail(Activity context, int feedType, String feedId) {
		
		// A null group id makes onCreate skip the group branch and choose by search text or last
		// position.
		startFeedDetailInGroup(context, null, feedType, feedId);
	}
	
	public static void startFeedDetailInGroup(Activity context, String groupId, int feedType, String feedId) {
		
		final Intent intent = new Intent(context, FeedDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tttalk_fragment_title_has", true);
		// With false and no group or search text, onCreate falls through to createForFeed.
		intent.putExtra("tttalk_fragment_position_last", false);
		intent.putExtra("tttalk_fragment_group_id", groupId);
		intent.putExtra("tttalk_fragment_feed_id", feedId);
		intent.putExtra("tttalk_fragment_feed_type", feedType);
		context.startActivity(intent);
		context.overridePendingTransition(AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}
	
	public static void startFeedSearch(Activity context, int feedType, String feedId, String feedBody) {
		
		final Intent intent = new Intent(context, FeedDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tttalk_fragment_title_has", true);
		intent.putExtra("tttalk_fragment_position_last", false);
		intent.putExtra("tttalk_fragment_feed_id", feedId);
		intent.putExtra("tttalk_fragment_feed_type", feedType);
		// Non-empty search text makes onCreate use createForSearch; an empty string falls through
		// to the position check.
		intent.putExtra("tttalk_fragment_search", feedBody);
		context.startActivity(intent);
		context.overridePendingTransition(AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}
	
	public static void startFeedComment(Activity context, int feedType, String feedId, String commentId) {
		
		final Intent intent = new Intent(context, FeedDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tttalk_fragment_title_has", true);
		// With true and no group or search text, onCreate uses createForComment with this comment
		// id.
		intent.putExtra("tttalk_fragment_position_last", true);
		intent.putExtra("tttalk_fragment_feed_id", feedId);
		intent.putExtra("tttalk_fragment_feed_type", feedType);
		intent.putExtra("tttalk_fragment_feed_comment_id", commentId);
		context.startActivity(intent);
		context.overridePendingTransition(AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}
	
	public static void startFeedCommentSilently(Activity context, int feedType, String feedId, String commentId) {
		
		final Intent intent = new Intent(context, FeedDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tttalk_fragment_title_has", true);
		intent.putExtra("tttalk_fragment_position_last", true);
		intent.putExtra("tttalk_fragment_feed_id", feedId);
		intent.putExtra("tttalk_fragment_feed_type", feedType);
		intent.putExtra("tttalk_fragment_feed_comment_id", commentId);
		// The extras match startFeedComment, but no transition is overridden, so the default
		// animation plays.
		context.startActivity(intent);
	}

    /**
     * Position last with no comment id makes onCreate pass a null comment id to createForComment.
     */
    public static void startFeedLast(Activity context, int feedType, String feedId) {

        final Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tttalk_fragment_title_has", true);
        intent.putExtra("tttalk_fragment_position_last", true);
        intent.putExtra("tttalk_fragment_feed_id", feedId);
        intent.putExtra("tttalk_fragment_feed_type", feedType);
        context.startActivity(intent);
    }

    /**
     * The comment screen of a feed: the detail without title (feed_detail_comment_fragment), sliding
     * up from the bottom; onBackPressed2 slides it down again.
     */
    public static void startComments(Activity context, String groupId, int feedType, String feedId) {

        final Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A false title flag wins over every other extra in onCreate, which then calls
        // createWithoutTitle.
        intent.putExtra("tttalk_fragment_title_has", false);
        intent.putExtra("tttalk_fragment_group_id", groupId);
        intent.putExtra("tttalk_fragment_feed_id", feedId);
        intent.putExtra("tttalk_fragment_feed_type", feedType);
        context.startActivity(intent);
        context.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
    }

    FragmentStack fragmentStack = null;
	private NotificationController feedHelper = null;
	
	private boolean titleHasFlag = false;
	private String groupId = null;
	private String feedId = null;

	private FeedDetailCallback pageCallback = new FeedDetailActionListener(this);

    /**
     * True only when the top fragment is attached, reports default index 1 and holds a feed id
     * equal to needFeedId; needFeedId must not be null, because equals is called on it.
     */
    public boolean isFeedShowing(String needFeedId) {

        TTTalkFragment top = fragmentStack.peek();
        if (top != null && top.isAdded()) {

            if (top.getDefaultIndex() == 1) {

                // Index 1 is taken to mark a FeedDetailFragment, and the cast relies on that.
                FeedDetailFragment detail = (FeedDetailFragment)top;
                if (needFeedId.equals(detail.getFeedId())) {

                    return true;
                }
            }
        }
        return false;
    }

	@Override
	public int getId() {
		
		return 40;
	}

	@Override
	public String getTitleText() {

		// The group id, which may be null, serves as the title text.
		return groupId;
	}

	@Override
	protected int getLayoutId() {

	    // The theme is set and the stack created before the layout id is returned, so onCreate can
	    // call findViews on the stack.
	    super.setTheme(Style.Theme_Translucent);
		fragmentStack = new OnePaneStack(this);
		return fragmentStack.getPaneId();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		fragmentStack.findViews();
		feedHelper = NotificationController.getInstance(this);
		
		final Intent intent = getIntent();
		// The feed type defaults to 0 and the title flag to true when absent.
		int feedType = intent.getIntExtra("tttalk_fragment_feed_type", 0);
		feedId = intent.getStringExtra("tttalk_fragment_feed_id");
		titleHasFlag = intent.getBooleanExtra("tttalk_fragment_title_has", true);
		groupId = intent.getStringExtra("tttalk_fragment_group_id");
		// Modes are tried in order: no title, then group, then search text, then position last,
		// else a plain feed; startFeedSearch, for example, gives title true, group null and
		// non-empty text, which leads to createForSearch.
		if (titleHasFlag) {
		    if (groupId != null) {

                final FeedDetailFragment fragment = FeedDetailFragment.createForGroupFeed(groupId, feedType, feedId);
                fragment.setListener(pageCallback);
                fragmentStack.push(fragment, 0, 0);
            } else {

                String body = intent.getStringExtra("tttalk_fragment_search");
                if (!TextUtils.isEmpty(body)) {

                    final FeedDetailFragment fragment = FeedDetailFragment.createForSearch(feedType, feedId, body);
                    fragment.setListener(pageCallback);
                    fragmentStack.push(fragment, 0, 0);
                } else {

                    if (intent.getBooleanExtra("tttalk_fragment_position_last", false) == true) {

                        String commentId = intent.getStringExtra("tttalk_fragment_feed_comment_id");

                        final FeedDetailFragment fragment = FeedDetailFragment.createForComment(feedType, feedId, commentId);
                        fragment.setListener(pageCallback);
                        fragmentStack.push(fragment, 0, 0);
                    } else {

                        final FeedDetailFragment fragment = FeedDetailFragment.createForFeed(feedType, feedId);
                        fragment.setListener(pageCallback);
                        fragmentStack.push(fragment, 0, 0);
                    }
                }
            }
		} else {
			final FeedDetailFragment fragment = FeedDetailFragment.createWithoutTitle(groupId, feedType, feedId);
			fragment.setListener(pageCallback);
			fragmentStack.push(fragment, 0, 0);
		}
		
	}

	@Override
	protected void onPause() {

		super.onPause();
	}
	 
	@Override
	protected void onResume() {

		super.onResume();
		// Each resume, the first included, cancels the notification for this feed id.
		feedHelper.cancelFeedNotification(feedId);
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onBackPressed2() {

		finish();
		// The exit mirrors the entry: titled screens slide out to the right, and the comment
		// screen slides down.
		if (titleHasFlag == true) {

			overridePendingTransition(AnimRes.slide_zoom_in, AnimRes.slide_to_right);
		} else {
			
			overridePendingTransition(AnimRes.hold, AnimRes.slide_to_bottom);
		}
	}

	@Override
	public void onBackPressed() {

		// With one fragment left, a ready top fragment closes the whole screen; with more, a ready
		// top fragment is popped; a fragment that is not ready keeps the back press.
		if (fragmentStack.isSingle()) {

			final TTTalkFragment top = fragmentStack.peek();
			if (top.isReady()) {
				if (top.isEditable()) {
					
					onBackPressed2();
				} else {
					
					onBackPressed2();
				}
			}
		} else {

			final TTTalkFragment top = fragmentStack.peek();
			if (top != null && top.isReady()) {
				if (top.isEditable()) {
					
					fragmentStack.pop();
				} else {
					
					fragmentStack.pop();
				}
			}
		}
	}

}
