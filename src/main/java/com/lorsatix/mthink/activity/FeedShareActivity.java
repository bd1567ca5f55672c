/*
 * Shows an existing feed read-only and lets the user pick recipients to share it with. Either
 * static starter puts the group id and feed id into the intent. One also adds a feed type, the
 * other a serialized FeedShare. onCreate loads the feed from TalkDataSet and copies the share
 * object's fields over it, then binds the title bar, the recipient search list, the recipient
 * editor and the feed header. It returns before binding any view when no feed is found. The title,
 * list and editor callbacks are helper objects built with this activity, and setSearchVisible
 * switches the body between the search list and the message layout.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.FeedPostSender;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.filter.InputUtil;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedShare;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.TTTalkContent.FeedRecipient;
import com.lorsatix.mthink.ui.FragmentSwitcher;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.CursorAdapterBinder;
import com.lorsatix.mthink.ui.adapter.RecipientAdapter;
import com.lorsatix.mthink.ui.hashtag.HashTagParser;
import com.lorsatix.mthink.ui.view.EditTextRecipient;
import com.lorsatix.mthink.ui.view.HeaderFeedDetail;
import com.lorsatix.mthink.ui.view.RecipientListener;
import com.lorsatix.mthink.ui.view.SoftKeyboardHandle;
import com.lorsatix.mthink.ui.view.UiListView;
import com.lorsatix.mthink.ui.view.webview.ScrollTouchView;

import java.util.ArrayList;

public class FeedShareActivity extends TTTalkActivity {
    String groupId = null;

    private View titleLayout = null;
    private View titleBackground = null;
    private TextView titleText = null;
    private Button leftButton = null;
    private Button rightButton = null;

    private LayoutInflater inflater = null;

    FragmentSwitcher feedPager = null;

    SoftKeyboardHandle keyboardHandler = null;

    ScrollTouchView scrollView = null;

    EditTextRecipient recipientEdit = null;

    private View scrollLayout = null;
    private View messageLayout = null;

    private HeaderFeedDetail feedHeader = null;

    UiListView searchList = null;
    RecipientAdapter recipientAdapter = null;

    private ArrayList recipients = new ArrayList();
    private HashTagParser hashTagComposer = new HashTagParser();

    private TalkDataSet storeManager = TalkDataSet.getInstance();
    RequestManager imageLoader = null;

    FeedPostSender appConfig = FeedPostSender.getInstance();

    Feed feed = null;

    public FeedShareActivity() {
    }

    /**
     * parentFeedId is stored under the same feed-id key that startWithShareObject uses, so
     * onCreate reads it the same way.
     */
    public static void startWithFeedType(Activity fromActivity, String groupId, int feedType, String parentFeedId) {
        Intent intentToShow = new Intent(fromActivity, FeedShareActivity.class);
        intentToShow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentToShow.putExtra("tttalk_fragment_group_id", groupId);
        intentToShow.putExtra("tttalk_fragment_feed_id", parentFeedId);
        intentToShow.putExtra("tttalk_fragment_feed_type", feedType);
        fromActivity.startActivity(intentToShow);
        fromActivity.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
    }

    /**
     * No feed type extra is added here, so onCreate reads type 0. The extra key must match the one
     * in onCreate character for character.
     */
    public static void startWithShareObject(Activity fromActivity, String groupId, String feedId,
                                            FeedShare shareObject) {
        Intent intentToShow = new Intent(fromActivity, FeedShareActivity.class);
        intentToShow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentToShow.putExtra("tttalk_fragment_group_id", groupId);
        intentToShow.putExtra("tttalk_fragment_feed_id", feedId);
        intentToShow.putExtra("tttalk_fragment_feed_share_ojbect", shareObject);
        fromActivity.startActivity(intentToShow);
        fromActivity.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
    }

    @Override
    public int getId() {
        return 50;
    }

    @Override
    public String getTitleText() {
        return groupId;
    }

    @Override
    protected int getLayoutId() {
        return Layout2.feed_share_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent launchIntent = getIntent();
        // When the feed-type extra is absent, 0 is used.
        int feedType = launchIntent.getIntExtra("tttalk_fragment_feed_type", 0);
        String feedId = launchIntent.getStringExtra("tttalk_fragment_feed_id");
        groupId = launchIntent.getStringExtra("tttalk_fragment_group_id");

        // The share object comes back through Java serialization and is null when the activity was
        // started with startWithFeedType.
        FeedShare tempShare = (FeedShare)launchIntent.getSerializableExtra("tttalk_fragment_feed_share_ojbect");

        // get content and build sub views
        if (!TextUtils.isEmpty(feedId)) {
            // If the id is empty, feed stays null and onCreate takes the early return below.
            feed = storeManager.getFeed(feedType, feedId);
        }

        // The share values are copied into the looked-up Feed. senderName goes into sourceTag,
        // which bindFeed shows as the user name. thumbUrl goes into sourceId, which bindFeed turns
        // into the profile image URL.
        if (tempShare != null && feed != null) {
            feed.feedId = tempShare.feedId;
            feed.feedType = tempShare.feedType;
            feed.senderId = tempShare.senderId;
            feed.sourceTag = tempShare.senderName;
            feed.sourceId = tempShare.thumbUrl;
            feed.createDate = tempShare.timeStamp;
        }

        // Without a stored feed, onCreate returns before any view is bound. The
        // null check on feedHeader in onDestroy covers this path.
        if (feed == null) {
            AppLogger.e("FeedShareActivity", "onCreate - [NAVER GET HERE] mFeed is NULL, mFeedId=" + feedId);
            return;
        }
        imageLoader = ImageLoader.getRequestManager(this);
        inflater = this.getLayoutInflater();

        // keyboardHandler is the root for the view lookups that follow. The FragmentSwitcher is
        // built over the one_pane view together with that handler.
        keyboardHandler = (SoftKeyboardHandle)ViewUtils.findView(this, ViewIds.kayboar_handler);
        View midneLaye = ViewUtils.findView(this, ViewIds.one_pane);
        feedPager = new FragmentSwitcher(this, midneLaye, keyboardHandler);

        // Initialize title layout.
        titleLayout = ViewUtils.findView(keyboardHandler, ViewIds.layout_title);
        titleLayout.setVisibility(View.VISIBLE);
        titleBackground = ViewUtils.findView(titleLayout, ViewIds.title_background);
        titleText = (TextView)ViewUtils.findView(titleLayout, ViewIds.title_title_text);
        leftButton = (Button)ViewUtils.findView(titleLayout, ViewIds.title_left_button);
        rightButton = (Button)ViewUtils.findView(titleLayout, ViewIds.title_right_button);
        // Both title buttons share one listener instance.
        rightButton.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        leftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
        setButtonText(rightButton, StringResourceIds.action_done);
        titleText.setText(StringResourceIds.feed_share_title);
        if (groupId != null) {
            Group group = storeManager.getGroup(groupId);
            if (group != null) {
                int paleteColor = AppConfig.getPaletteColor(group.groupColor);
                titleBackground.setBackgroundColor(paleteColor);
            }
        }

        scrollLayout = ViewUtils.findView(keyboardHandler, ViewIds.layout_scroll_view);
        messageLayout = ViewUtils.findView(keyboardHandler, ViewIds.layout_message);

        scrollView = (ScrollTouchView)ViewUtils.findView(keyboardHandler, ViewIds.scroll_view);
        searchList = (UiListView)ViewUtils.findView(keyboardHandler, ViewIds.list_search);
        // The search list starts hidden. setSearchVisible later makes it and messageLayout take
        // turns.
        searchList.setOnTouchListener(new ShareListTouchListener(this));
        searchList.setVisibility(View.GONE);
        searchList.setOnItemClickListener(itemClickListener);

        // The adapter starts without a cursor and is given recipientRemoveListener as its binder.
        recipientAdapter = new RecipientAdapter(this, Layout2.item_list_feed_recipient, null);
        recipientAdapter.setBinder(recipientRemoveListener);
        searchList.setAdapter(recipientAdapter);

        recipientEdit = (EditTextRecipient)ViewUtils.findView(keyboardHandler, ViewIds.edit_to_recipient);
        recipientEdit.setVisibilityBtnAddRecipient(View.VISIBLE);
        recipientEdit.setHintText(StringResourceIds.feed_compose_recipient_hint);
        recipientEdit.setTextWatcher(recipientWatcher);
        recipientEdit.setOnClickRecipientListener(recipientClickListener);
        recipientEdit.setShortDisplayMode(true);

        // share header
        feedHeader = (HeaderFeedDetail)ViewUtils.findView(keyboardHandler, ViewIds.layout_share);
        feedHeader.setOriginalSenderVisibility(false);
        // The header's HTML content view is registered with the scroll view.
        scrollView.addChildView(feedHeader.contentHtml);

        // fill header datas
        bindFeed(feed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // feedHeader is null when onCreate returned early, hence the check.
        if (feedHeader != null) {
            feedHeader.destroy();
        }
    }

    @Override
    public void onBackPressed2() {
        // The keyboard is hidden before finishing; hideKeyboard does nothing when no keyboard
        // handler was bound.
        hideKeyboard();
        finish();
        overridePendingTransition(AnimRes.hold, AnimRes.slide_to_bottom);
    }

    @Override
    public void onBackPressed() {
        // If the top fragment is not ready, back does nothing. If it reports editable and its
        // position is not 2, closing is posted to the main thread as a ShareCloseRunnable.
        // Otherwise the top fragment is removed. With a null switcher (the early-return path) or
        // an empty one, the activity closes at once.
        if (feedPager != null && !feedPager.isEmpty()) {
            TTTalkFragment fragment = feedPager.peek();
            if (fragment.isReady()) {
                if (fragment.isEditable() && fragment.getPosition() != 2) {
                    MainHandler.postToMain(new ShareCloseRunnable(this));
                } else {
                    feedPager.removeTopDefault();
                }
            }
        } else {
            onBackPressed2();
        }
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so these listeners
     * already exist when onCreate wires them.
     */
    private View.OnClickListener clickListener = new ShareActivityClickListener(this);

    private RecipientListener recipientClickListener = new FeedShareRecipientListener(this);

    private CursorAdapterBinder recipientRemoveListener = new RecipientAdapterCallback(this);

    private TextWatcher recipientWatcher = new RecipientSearchWatcher(this);

    private AdapterView.OnItemClickListener itemClickListener = new FeedShareRecipientItemClickListener(this);

    private void bindFeed(Feed feed) {
        Resources resources = getResources();
        int recipientCount = feed.recipients.size();

        // For example, a primary recipient named "Ann" with three recipients formats
        // recipient_display_name with "Ann" and 2. An empty name is replaced by user_unknown. With
        // zero recipients, an error is logged and the text is cleared.
        if (recipientCount > 0) {
            FeedRecipient primaryRecipient = feed.getPrimaryRecipient();
            String recipientName = null;
            if (!TextUtils.isEmpty(primaryRecipient.recipientName)) {
                recipientName = primaryRecipient.recipientName;
            } else {
                recipientName = resources.getString(StringResourceIds.user_unknown);
            }
            if (recipientCount == 1) {
                feedHeader.recipientText.setText(recipientName);
            } else {
                feedHeader.recipientText.setText(getResources().getString(StringResourceIds.recipient_display_name, recipientName,
                        recipientCount - 1));
            }
        } else {
            AppLogger.e("FeedShareActivity", "setDetailHeader - [NAVER GET HERE] recpts is 0");
            feedHeader.recipientText.setText("");
        }

        if (!TextUtils.isEmpty(feed.sourceTag)) {
            feedHeader.userName.setText(feed.sourceTag);
        } else {
            feedHeader.userName.setText(StringResourceIds.user_unknown);
        }

        feedHeader.feedDate.setText(TextFormatter.formatDate(this, feed.createDate, true));

        if (!TextUtils.isEmpty(feed.title)) {
            feedHeader.titleText.setVisibility(View.VISIBLE);
            feedHeader.titleText.setText(feed.title);
        } else {
            feedHeader.titleText.setVisibility(View.GONE);
        }

        // For content type 0, the message is treated as hashtag text: it is converted to HTML and
        // then parsed with fromHtml. If parsing throws, the composed HTML string is loaded as is.
        // Every other content type loads the raw message.
        if (feed.contentType == 0) {
            String composedMessage = hashTagComposer.toHtml(feed.message);
            try {
                feedHeader.loadContentHtml(TextFormatter.fromHtml(composedMessage));
            } catch (Exception e) {
                AppLogger.error("FeedShareActivity", "loadDataWithFeed - Exception=" + e.getMessage(), e);
                feedHeader.loadContentHtml(composedMessage);
            }
        } else {
            feedHeader.loadContentHtml(feed.message);
        }

        // sourceId may hold the thumbUrl copied from the share object. It is made absolute before
        // the profile image is loaded.
        ImageLoader.loadProfileImage(imageLoader, ServerAPIs.absoluteUrl(feed.sourceId), feedHeader.userPhoto);

        if (feed.hasImages()) {
            feedHeader.setImageAttachments(feed.getImages(), imageLoader);
        }

        if (feed.hasFiles()) {
            feedHeader.setFileAttach(feed.getFiles());
        }

        // The event start, end and all-day flag go to the calendar attachment view.
        if (feed.isEvent()) {
            long createDate = feed.eventStart;
            long dismissDate = feed.eventEnd;
            boolean onlyDate = feed.eventAllDay;
            feedHeader.setCalendarAttach(createDate, dismissDate, onlyDate);
        }
        if(feed.hasPlace()){
            feedHeader.setPlaceAttach(feed.getPlace(),imageLoader);
        }
        // set share mode, the header will change
        feedHeader.setRecipientVisibility(View.GONE);
        feedHeader.setBookmarkVisibilty(View.INVISIBLE);
        feedHeader.setReaderVisibility(View.GONE);
        feedHeader.setBottomBarVisibility(View.GONE);
    }

    final boolean hideKeyboard() {
        // Returns whether a hide was requested. The result is false when keyboardHandler is null
        // or no keyboard is showing.
        boolean needHide = keyboardHandler != null && keyboardHandler.isKeyboardShown();
        if (needHide) {
            InputUtil.hideKeyboardFromActivity(this);
        }
        return needHide;
    }

    /**
     * searchList is only assigned when onCreate runs to the end, so this must not be called on the
     * early-return path.
     */
    final boolean isSearchVisible() {
        return searchList.getVisibility() == View.VISIBLE;
    }

    /**
     * After any call, exactly one of searchList and messageLayout is visible. Showing the search
     * hides the message layout, and hiding the search restores it.
     */
    void setSearchVisible(boolean visible) {
        if (visible) {
            if (searchList.getVisibility() != View.VISIBLE) {
                searchList.setVisibility(View.VISIBLE);
            }
            messageLayout.setVisibility(View.GONE);
        } else {
            if (messageLayout.getVisibility() != View.VISIBLE) {
                messageLayout.setVisibility(View.VISIBLE);
            }
            searchList.setVisibility(View.GONE);
        }
    }
}
