/*
 * Shows one feed post with its comments, either as a full detail page with a title bar and a post
 * header, or as a comment-only panel inside a dragger view. The factory methods pack ids and mode
 * flags into the arguments. onCreate reads them, looks the feed up in the local store, and
 * registers listeners with the downloader, comment manager, sync controller and MQTT.
 * onViewCreated then binds the header and loads comments, or fetches a missing feed from the
 * server. Fetched comment lists are diffed against the store (diffComments) and merged into the
 * comments list with range-level adapter notifications (updateComments). onDestroy unregisters
 * every listener and keeps any unsent comment text as a draft.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.BitmapPool;
import com.lorsatix.mthink.common.CommentStatusListener;
import com.lorsatix.mthink.common.FeedCommentManager;
import com.lorsatix.mthink.common.FeedFileDownloader;
import com.lorsatix.mthink.common.FileDownloadListener;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.PhotoViewerImageProvider;
import com.lorsatix.mthink.common.PhotoViewer;
import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.environment.BadgeCounter;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.environment.FeatureFlags;
import com.lorsatix.mthink.filter.InputUtil;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.AsyncTaskUtils;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.response.ResponseFeedDetail;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MessageStatusListener;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.store.DraftContent;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.FeedShare;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.hashtag.EditTextTagCompose;
import com.lorsatix.mthink.ui.hashtag.HashTagParser;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.view.FeedDetailListener;
import com.lorsatix.mthink.ui.view.HeaderFeedDetail;
import com.lorsatix.mthink.ui.view.SoftKeyboardHandle;
import com.lorsatix.mthink.ui.view.dragger.DraggerPosition;
import com.lorsatix.mthink.ui.view.dragger.DraggerView;
import com.lorsatix.mthink.ui.view.material.widget.SnackBar;
import com.lorsatix.mthink.ui.view.recycler.animator.FeedItemAnimator;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxLayoutListener;
import com.lorsatix.mthink.ui.view.webview.RecyclerTouchView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Fragment that drives one feed's detail screen and acts as the FeedDetailListener for its header.
 * It can run in two modes chosen by the "tttalk_fragment_title_has" argument: a detail page with a
 * header row, or a comment list without one. Most state is package-visible so the helper listener
 * and task classes created at the bottom can read and change it.
 */
public class FeedDetailFragment extends TTTalkFragment
		implements FeedDetailListener {

	private static final String TAG = "FeedDetailFragment";
	/**
	 * Wall-clock milliseconds taken when onCreate runs.
	 */
	private long openedTime = 0;

	/**
	 * Receives close and hashtag-link events. It may be null, and every use checks for that first.
	 */
	FeedDetailCallback listener = null;

	/**
	 * Detail mode for a feed outside any group. No comment is targeted, and the list is not
	 * positioned at the end.
	 */
	public static FeedDetailFragment createForFeed(int type, String feedId) {
		return createWithArgs(null, type, feedId, null, false);
	}

	public static FeedDetailFragment createForGroupFeed(String groupId,
			int timelineType, String feedId) {
		return createWithArgs(groupId, timelineType, feedId, null, false);
	}

	/**
	 * Detail mode with "tttalk_fragment_position_last" set to true. This is the only factory that
	 * sets it, so isReady2 lets onPageLoaded schedule a reload for this case.
	 */
	public static FeedDetailFragment createForComment(int timelineType,
			String feedId, String commentId) {
		return createWithArgs(null, timelineType, feedId, commentId, true);
	}

	/**
	 * Search and hashtag entries do not set a group id or "tttalk_fragment_position_last".
	 * onCreate therefore reads them as null and false.
	 */
	public static FeedDetailFragment createForSearch(int timelineType,
			String feedId, String search) {
		Bundle arguments = new Bundle();
		arguments.putBoolean("tttalk_fragment_title_has", true);
		arguments.putString("tttalk_fragment_feed_id", feedId);
		arguments.putInt("tttalk_fragment_feed_type", timelineType);
		arguments.putString("tttalk_fragment_search", search);

		FeedDetailFragment fragment = new FeedDetailFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	public static FeedDetailFragment createForHashtag(int timelineType,
			String feedId, String hashtag) {
		Bundle arguments = new Bundle();
		arguments.putBoolean("tttalk_fragment_title_has", true);
		arguments.putString("tttalk_fragment_feed_id", feedId);
		arguments.putInt("tttalk_fragment_feed_type", timelineType);
		arguments.putString("tttalk_fragment_hashtag", hashtag);

		FeedDetailFragment fragment = new FeedDetailFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Comment-only mode. onCreateView uses the comment layout and dragger, and onViewCreated
	 * closes the fragment through the listener if the feed is not already in the local store.
	 */
	public static FeedDetailFragment createWithoutTitle(String groupId,
			int timelineType, String feedId) {
		Bundle arguments = new Bundle();
		arguments.putBoolean("tttalk_fragment_title_has", false);
		arguments.putString("tttalk_fragment_group_id", groupId);
		arguments.putString("tttalk_fragment_feed_id", feedId);
		arguments.putInt("tttalk_fragment_feed_type", timelineType);

		FeedDetailFragment fragment = new FeedDetailFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Shared builder for the three title-bearing factories. Null groupId or commentId values are
	 * stored as null entries and read back as null.
	 */
	private static FeedDetailFragment createWithArgs(String groupId, int type,
			String feedId, String commentId, boolean lastPosition) {

		Bundle arguments = new Bundle();
		arguments.putBoolean("tttalk_fragment_title_has", true);
		arguments.putBoolean("tttalk_fragment_position_last", lastPosition);
		arguments.putString("tttalk_fragment_group_id", groupId);
		arguments.putString("tttalk_fragment_feed_id", feedId);
		arguments.putInt("tttalk_fragment_feed_type", type);
		arguments.putString("tttalk_fragment_feed_comment_id", commentId);

		FeedDetailFragment fragment = new FeedDetailFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	public void setListener(FeedDetailCallback listener) {
		this.listener = listener;
	}

	/**
	 * True selects the detail layout, with the header taking adapter position 0. False selects the
	 * comment-only panel.
	 */
	boolean hasTitle = false;
	private boolean positionLast = false;
	String groupId;
	String feedId;
	int feedType;
	/**
	 * Set from "tttalk_fragment_feed_comment_id". It is null unless the fragment was created by
	 * createForComment.
	 */
	String commentId = null;

	/**
	 * Feed taken from the local store in onCreate. It stays null until onMessageAdded supplies one
	 * when the store had no entry.
	 */
	Feed feed = null;
	String search = null;

	LayoutInflater inflater = null;
	Activity activity = null;
	RequestManager requestManager = null;
	LinearLayoutManager layoutManager = null;
	ViewGroup statusContainer = null;
	View loadingView = null;
	View titleLayout = null;
	View titleBackground = null;
	TextView titleText = null;
	private Button titleLeftButton = null;
	private Button titleRightButton = null;
	private SoftKeyboardHandle keyboardHandle = null;

	DraggerView dragger = null;

	HeaderFeedDetail header = null;
	View footer = null;
	private TextView footerStatusText = null;
	View attachLayout = null;
	ImageView attachedImage = null;
	Button attachButton = null;
	EditTextTagCompose commentInput = null;
	Button newCommentButton = null;
	private Button sendButton = null;

	SnackBar snackBar = null;
	CustomDialog menuDialog = null;
	RecyclerTouchView recyclerView = null;
	ParallaxAdapter adapter = null;

	/**
	 * This list is passed to both ParallaxAdapter constructors. updateComments clears and refills
	 * it in place rather than replacing it, so the adapter keeps reading the same list object.
	 */
	ArrayList<FeedComment> comments = new ArrayList<FeedComment>();
	TalkDataSet feedStore = TalkDataSet.getInstance();
	BitmapPool avatarCache = new BitmapPool();
	FeedFileDownloader messageNotifier = FeedFileDownloader.getInstance();
	FeedCommentManager commentManager = FeedCommentManager.getInstance();
	private HashTagParser hashTagParser = new HashTagParser();

	SyncDataController sessionManager = null;
	private MqttController mqttConnection = null;

	/**
	 * Comment-list request. isHttpTaskRunning reports whether it is still in flight, so a second
	 * load can be skipped.
	 */
	HttpMethodRequestTask loadTask = null;
	private HttpMethodRequestTask bookmarkTask = null;
	private HttpMethodRequestTask likeTask = null;

	final String userId = DeviceInfo.getUserId();
	ArrayList<UserRecord> memberList = new ArrayList<UserRecord>();
	/**
	 * Ids of users who liked the feed. addLiker and removeLiker rebuild feed.likes from its size,
	 * and onSecondaryClick shows these users.
	 */
	ArrayList<String> likerIds = new ArrayList<String>();

	BadgeCounter appSettings = BadgeCounter.getInstance();

	/**
	 * Hides the soft keyboard if it is showing and reports whether that happened in detail mode.
	 * The result is false when the fragment is detached, when there is no keyboard handle, or when
	 * the keyboard was hidden already.
	 */
	@Override
	public boolean isEditable() {
		boolean editable = false;
		if (isAdded() && keyboardHandle != null
				&& keyboardHandle.isKeyboardShown()) {
			InputUtil.hideKeyboard(activity, commentInput);
			editable = hasTitle;// true only for the feed detail
		}
		return editable;
	}

	/**
	 * Returns the id of the loaded feed, not the argument. It is null while the feed is still
	 * being fetched.
	 */
	public String getFeedId() {
		return feed != null ? feed.feedId : null;
	}

	public String getGroupId() {
		return groupId;
	}

	/**
	 * Finds the displayed comment by its local rowId and copies the content, dates, spanned text
	 * and attachment into it. It then redraws the whole list. Nothing happens if the fragment is
	 * detached or the comment is not in the list.
	 */
	public void updateComment(FeedComment comment) {
		if (isAdded()) {
			FeedComment item = findCommentById(comment.rowId);
			if (item != null) {
				item.content = comment.content;
				item.createDate = comment.createDate;
				item.updateDate = comment.updateDate;
				item.setSpannedContent(comment.content);
				item.setAttachImage(comment.getAttachImage());
				adapter.notifyDataSetChanged();
			}
		}
	}

	private int getLayoutRes() {
		return hasTitle ? Layout2.feed_detail_detail_fragment : Layout2.feed_detail_comment_fragment;
	}

	/**
	 * Argument keys here must match the ones written by the factories. A missing title flag
	 * defaults to detail mode.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();

		hasTitle = arguments.getBoolean("tttalk_fragment_title_has", true);
		positionLast = arguments.getBoolean("tttalk_fragment_position_last", false);
		groupId = arguments.getString("tttalk_fragment_group_id");
		feedId = arguments.getString("tttalk_fragment_feed_id");
		feedType = arguments.getInt("tttalk_fragment_feed_type");
		commentId = arguments.getString("tttalk_fragment_feed_comment_id");
		search = arguments.getString("tttalk_fragment_search");
		hashTag = arguments.getString("tttalk_fragment_hashtag");
		// This may return null. onCreateView and onViewCreated branch on the null case, showing a
		// loading view or closing the fragment.
		feed = feedStore.getFeed(feedType, feedId);

		if (AppLogger.enabled) {
			AppLogger.info(
					TAG,
					"onCreate - FeedDetailFragment create, mFeedId=" + feedId);
			if (feed != null) {
				AppLogger.info(TAG, "onCreate - FeedDetailFragment create, mFeed.mId=" + feed.rowId);
			}
		}

		activity = this.getActivity();
		// Starts with the keyboard hidden and resizes the window when the keyboard opens, so the
		// comment input stays above it.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		requestManager = ImageLoader.with(this);

		// Each listener registered here is removed in onDestroy using the same field instance.
		// Replacing these fields would stop that removal from matching.
		messageNotifier.addListener(articleListener);
		commentManager.addListener(commentSyncListener);
		sessionManager = SyncDataController.getInstance(activity);
		sessionManager.addListener(this);
		mqttConnection = MqttController.getInstance(activity);
		mqttConnection.addMessageListener(mqttCallback);

		openedTime = new Date().getTime();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// The layout depends on hasTitle, so onCreate must have run first to set it.
		View view = inflater.inflate(getLayoutRes(), parent, false);
		this.inflater = inflater;
		this.layoutManager = new LinearLayoutManager(activity);

		keyboardHandle = (SoftKeyboardHandle) ViewUtils.findView(view, ViewIds.kayboar_handler);
		keyboardHandle
				.setOnKeyboardChangeListener(new PullRefreshListener(this));

		if (AppLogger.enabled) {
			AppLogger.info(TAG, "onCreateView - create view of ChattListFragment");
		}
		attachButton = (Button) ViewUtils.findView(view, ViewIds.btn_attch_image);
		attachButton.setOnClickListener(clickHandler);

		commentInput = (EditTextTagCompose) ViewUtils.findView(view, ViewIds.edit_comment_input);

		attachLayout = ViewUtils.findView(view, ViewIds.layout_image_attached);
		attachedImage = (ImageView) ViewUtils.findView(view, ViewIds.attached_image);
		attachedImage.setOnClickListener(clickHandler);

		snackBar = (SnackBar) ViewUtils.findView(view, ViewIds.error_snack_bar);

		newCommentButton = (Button) ViewUtils.findView(view, ViewIds.btn_new_comment_arrived);
		newCommentButton.setOnClickListener(clickHandler);
		newCommentButton.setVisibility(View.GONE);

		sendButton = (Button) ViewUtils.findView(view, ViewIds.btn_comment_send);
		sendButton.setOnClickListener(clickHandler);

		recyclerView = (RecyclerTouchView) ViewUtils.findView(view, ViewIds.recycler_view);
		recyclerView.setLayoutManager(layoutManager);
		// The footer is inflated into the recycler's parent params but not attached. The adapter
		// places it after the last comment.
		footer = inflater.inflate(Layout2.feed_detail_footer, recyclerView, false);
		footerStatusText = (TextView) ViewUtils.findView(footer, ViewIds.status_text);
		recyclerView.setItemAnimator(new FeedItemAnimator());
		// Newly inserted comment rows animate in over 300 ms.
		recyclerView.getItemAnimator().setAddDuration(300);

		if (hasTitle) {
			titleLayout = ViewUtils.findView(view, ViewIds.layout_title);
			titleBackground = ViewUtils.findView(titleLayout, ViewIds.title_background);
			titleText = (TextView) ViewUtils.findView(titleLayout, ViewIds.title_title_text);
			titleLeftButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_left_button);
			titleRightButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_right_button);
			titleLeftButton.setOnClickListener(clickHandler);
			titleRightButton.setOnClickListener(clickHandler);
			// Hidden by default. onViewCreated shows it only for the user's own post.
			titleRightButton.setVisibility(View.INVISIBLE);// show only for our
															// feed
			titleLeftButton.setBackgroundResource(DrawableIds.btn_title_back_selector);
			// Only detail mode has a header. In comment-only mode header stays null, and every
			// header use checks for null.
			header = (HeaderFeedDetail) inflater.inflate(Layout2.feed_detail_header, recyclerView, false);

			adapter = new ParallaxAdapter(recyclerView, comments);
			adapter.setParallaxEnabled(false);
			adapter.setHeader(header);
			adapter.setFooter(footer);
			adapter.setHeaderListener(parallaxHeaderListener);
			adapter.setItemListener(parallaxListener);
			adapter.setLayoutListener(parallaxStateListener);
			adapter.addScrollListener(scrollListener);
			recyclerView.setAdapter(adapter);

			// With no cached feed, a full-size loading view covers the screen while onViewCreated
			// fetches the feed from the server.
			if (feed == null) {
				statusContainer = (ViewGroup) ViewUtils.findView(view, ViewIds.container_status);
				loadingView = this.inflater.inflate(Layout2.layout_loading, null);
				loadingView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				statusContainer.addView(loadingView);
			}
		} else {
			titleLayout = ViewUtils.findView(view, ViewIds.layout_title_comment);
			titleText = (TextView) ViewUtils.findView(titleLayout, ViewIds.title_comment_text);
			dragger = (DraggerView) ViewUtils.findView(view, ViewIds.dragger_view);
			dragger.setDraggerCallback(new DrawerStateListener(this));
			adapter = new ParallaxAdapter(recyclerView, comments);
			adapter.setParallaxEnabled(false);
			adapter.setFooter(footer);
			adapter.setHeaderListener(parallaxHeaderListener);
			adapter.setItemListener(parallaxListener);
			adapter.setLayoutListener(parallaxStateListener);
			adapter.addScrollListener(scrollListener);
			recyclerView.setAdapter(adapter);

			// The dragger starts hidden at the top position. RevealRunnable is posted with no
			// delay so it runs after this view has been attached.
			dragger.setDraggerPosition(DraggerPosition.TOP);
			dragger.setVisibility(View.INVISIBLE);
			dragger.postDelayed(new RevealRunnable(this), 0);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both modes need a cached feed to show anything at once. Otherwise detail mode fetches it
		// and comment mode closes.
		if (feed != null) {
			if (hasTitle) {// detail
				if (groupId != null) {
					Group group = feedStore.getGroup(groupId);
					if (group != null) {
						// The title bar takes the group's palette color. If the group is unknown,
						// the layout's default background stays.
						int color = AppConfig.getPaletteColor(group.groupColor);
						titleBackground.setBackgroundColor(color);
					}
				}
				titleText.setText(feed.sourceTag);

				// The more button appears only when the sender is the current user, no hashtag
				// argument was given, and the type check passes.
				if ((feed.feedType == 0 || feedType == 2)
						&& hashTag == null
						&& userId.equals(feed.senderId)) {
					titleRightButton.setVisibility(View.VISIBLE);
					titleRightButton.setBackgroundResource(DrawableIds.btn_title_more_selector);
				}
				bindHeader(feed);
			}

			// The header or title shows the stored comment count before LoadFeedCommentTask
			// fetches the actual comments.
			showCommentCount(feed.comments);
			new LoadFeedCommentTask(this).startLoading();
		} else {// not loaded from db
			if (!hasTitle) {
				// Comment-only mode cannot fetch the feed itself, so it asks the listener to close
				// it. With no listener the empty panel stays.
				AppLogger.warn(TAG, "onViewCreated - [NAVER GET HERE] mFeed is NULL, mFeedId=" + feedId);
				if (this.listener != null) {
					listener.onClose(this);
				}
			} else {
				// FeedDetailResponseCallback gets the server reply. The loading view added in
				// onCreateView stays until then.
				ServerAPIs.requestFeedByPath(activity, 0, userId, feedId, new FeedDetailResponseCallback(this));
			}
		}
	}

	@Override
	public int getDefaultIndex() {
		return 1;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (AppLogger.enabled) {
			AppLogger.debug(TAG, "onResume- Fragment FeedDetail");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Detaches the background drawables of view and all its children so they do not keep the
	 * destroyed views alive, then empties each group. Adapter views keep their children, because
	 * they do not support removeAllViews.
	 */
	private static void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (AppLogger.enabled) {
			AppLogger.info(TAG, "onDestroy - FeedDetailFragment destroy, mFeedId=" + feedId);
		}

		ProfileViewer.getInstance().destroy();
		PhotoViewer.getInstance().destroy();

		// Listeners are removed before the views are torn down, so late callbacks from these
		// singletons no longer reach this fragment.
		mqttConnection.removeMessageListener(mqttCallback);
		sessionManager.removeListener(this);
		messageNotifier.removeListener(articleListener);
		commentManager.removeListener(commentSyncListener);

		if (header != null) {
			unbindDrawables(header);
			// The header is unbound and destroyed separately, because it was inflated apart from
			// the fragment's root view.
			header.destroy();// release memory
		}

		unbindDrawables(getView());

		avatarCache.clear();

		// Draft handling runs after views are unbound but reads only the input text and the
		// attachment tag. Any exception is logged and the fragment still finishes destroying.
		try {
			String inputText = commentInput.getTagText();
			if (!TextUtils.isEmpty(inputText)) {
				// keep the unsent comment as a draft
				TTTalkContent.FeedAttachImage image = (TTTalkContent.FeedAttachImage) attachLayout.getTag();
				// draftStore is non-null when a draft already exists for this feed, so it is
				// updated in place. Otherwise a new draft row is inserted.
				if (draftStore != null) {
					draftStore.setAttachmentDraft(feedId, inputText, image);
					draftStore.update2(activity, draftStore.toContentValues());
				} else {
					DraftContent newDraft = new DraftContent();
					newDraft.setAttachmentDraft(feedId, inputText, image);
					newDraft.insert2(activity);
				}
			} else {
				// With an empty input, an existing draft is deleted, and its attached image's
				// local file is removed with it.
				if (draftStore != null) {// delete draft
					draftStore.delete2(activity);
					TTTalkContent.FeedAttachImage image = (TTTalkContent.FeedAttachImage) attachLayout.getTag();
					if (image != null) {// delete no-used file
						image.deleteLocalFile();
					}
				}
			}
		} catch (Exception e) {
			AppLogger.info(TAG, "onDestroy - Exception=" + e.getMessage(), e);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Works like a back press. It closes the profile viewer first, then the photo viewer, and
	 * returns true only when neither was open. So each call dismisses at most one overlay.
	 */
	@Override
	public boolean isReady() {
		boolean ready = false;

		ProfileViewer profileViewer = ProfileViewer.getInstance();
		if (profileViewer.isVisible()) {
			profileViewer.hide();
		} else {
			PhotoViewer photoViewer = PhotoViewer.getInstance();
			if (photoViewer.isShowing()) {
				photoViewer.closeWithAnimation(true);
			} else {
				ready = true;
			}
		}
		return ready;
	}

	/**
	 * Click Profile Photo
	 */
	@Override
	public void onImageClick(ImageView view) {
		// Types 0 and 2 show the sender's profile over the tapped avatar, using the bitmap taken
		// from that view. Any other type opens the sender's channel page.
		if (feed.feedType == 0
				|| feed.feedType == 2) {
			UserRecord user = feedStore.getUser(feed.senderId);
			if (user == null) {
				AppLogger.warn(TAG, "onClickProfilePhoto - user is NULL!!!");
			} else {
				Bitmap bitmap = avatarCache.getDrawableBitmap(feed.senderId, view);
				// If no bitmap could be taken from the view, the tap is ignored silently.
				if (bitmap != null) {
					ProfileViewer profile = ProfileViewer.getInstance();
					profile.attachActivity(activity);
					profile.showPhoto(requestManager, view, bitmap, user);
				}
			}
		} else {
			ChannelActivity.start(activity, feed.senderId);
		}
	}

	@Override
	public void onItemClick(View view) {
		// For type 0 feeds, tapping the header inserts the sender as a tag into the comment input,
		// but only when both the id and the name are present.
		if (feed.feedType == 0) {
			if (!TextUtils.isEmpty(feed.senderId)
					&& !TextUtils.isEmpty(feed.sourceTag)) {
				commentInput.insertTag(feed.senderId, feed.sourceTag);
			}
		}
	}

	@Override
	public void onPrimaryClick(View view) {
		// The three click handlers below open member lists: recipients, likers, and loaded members
		// with the recipients. Each does nothing when its list is empty.
		if (!feed.recipients.isEmpty()) {
			MemberPopActivity.startWithParcels(activity, feed.recipients);
		}
	}

	@Override
	public void onSecondaryClick(View view) {
		if (!likerIds.isEmpty()) {
			MemberPopActivity.startWithIds(activity, likerIds);
		}
	}

	@Override
	public void onTertiaryClick(View view) {
		if (!memberList.isEmpty()) {
			MemberPopActivity.startWithRecipients(activity, memberList, feed.recipients);
		}
	}

	/*
	 * button bookmark clicked
	 */
	@Override
	public void onSelectionToggled(View view, boolean selected) {
		// Only one bookmark request runs at a time. Toggles made while one is in flight are logged
		// and dropped.
		if (AsyncTaskUtils.isTaskRunning(bookmarkTask)) {
			if (AppLogger.enabled) {
				AppLogger.warn(TAG, "onClickBookmark - Bookmark HttpTask is running....");
			}
		} else {
			// The toggle stops taking clicks before the request starts. BookmarkResponseCallback
			// receives this view and the requested state.
			view.setClickable(false);
			bookmarkTask = ServerAPIs.updateBookmark(activity, 0,
					userId, feedId, selected,
					new BookmarkResponseCallback(this, view, selected));
		}
	}

	@Override
	public void onAttachImageClick(ImageView view, TTTalkContent.FeedAttachImage image) {
		try {
			// Content type 20 is treated as a still image. Every other type takes the video
			// branch.
			if (image.getContentType() == 20) {
				// The image's getEmail value is used as the cache key here and as the video URL
				// below.
				Bitmap bitmap = avatarCache.getDrawableBitmap(image.getEmail(), view);
				if (bitmap != null) {
					PhotoViewer photoViewer = PhotoViewer.getInstance();
					photoViewer.attachActivity(activity);
					photoViewer.openFeedImages(view,
							bitmap, feed, image, imageCallback);
				} else {
					if (AppLogger.enabled) {
						AppLogger.warn(TAG, "onPhoto - thumbnail is NULL");
					}
				}
			} else {// video
				// If TextFormatter says video cannot play, a confirmation dialog is shown, and
				// VideoAttachClickListener handles the answer.
				if (!TextFormatter.isVideoPlayable(activity)) {
					MessageDialogBuilder.show(activity,
							4278190335L,
							StringResourceIds.message_play_vide_question,
							new VideoAttachClickListener(this, image)).show();
				} else {
					String filePathUrl = image.getEmail();
					// Dots are stripped, so an extension returned as ".mp4" gives the MIME type
					// "video/mp4".
					String extension = FileLoader.getFileExtension(image.fileName).replace(".", "");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(filePathUrl), "video/" + extension);
					activity.startActivity(intent);
				}
			}
		} catch (Exception e) {
			AppLogger.info(TAG, "onClickImageAttached - Exception=" + e.getMessage(), e);
		}
	}

	// File clicked
	@Override
	public void onAttachFileClick(View view, TTTalkContent.FeedAttachFile attach) {

		try {
			File localFile = attach.getLocalFile();
			// A missing or never-downloaded file leads to a download question, handled by
			// FileAttachClickListener.
			if (localFile == null || !localFile.exists()) {
				MessageDialogBuilder.show(activity,
						4278190335L,
						StringResourceIds.feed_deatil_download_file_question,
						new FileAttachClickListener(this, attach)).show();
			} else {

				try {
					String mimeType = FileLoader
							.getMimeType(attach.fileName);
					if (AppLogger.enabled) {
						AppLogger.debug(TAG,
								"onClickFileAttached - LocalPath=" + attach.localPath);
						AppLogger.debug(TAG,
								"onClickFileAttached - mFilaName=" + attach.fileName
										+ ", mimeType=" + mimeType);
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// A file Uri with read permission is granted to the viewer, which opens as a
					// separate document task.
					intent.setDataAndType(Uri.fromFile(localFile), mimeType);
					intent
							.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					MessageDialogBuilder.show(activity,
							4278190080L,
							StringResourceIds.error_attached_file_not_open, null)
							.show();
				}
			}

		} catch (Exception e) {
			AppLogger.info(TAG, "onClickFileAttached - Exception=" + e.getMessage(), e);
		}
	}

	// place clicked
	@Override
	public void onAttachPlaceClick(View view, TTTalkContent.FeedAttachPlace place) {
		MapActivity.startWithPlace(activity, place.latitude, place.longitude, place.address);
	}

	/**
	 * like button
	 */
	@Override
	public void onLikeClick(View view) {
		// The header changes first, through addLiker or removeLiker, and the request follows.
		// Clicks made while likeTask is running are ignored.
		if (AsyncTaskUtils.isTaskRunning(likeTask)) {
			// skip
		} else if (feed.like) {
			removeLiker();
			likeTask = ServerAPIs.requestSymptomDelete(activity, 0, userId, feed.feedId, new UnlikeResponseCallback(this));
		} else {
			addLiker();
			likeTask = ServerAPIs.requestSymptomList(activity, 0, userId, feed.feedId, new LikeResponseCallback(this));
		}
	}

	@Override
	public void onShareClick(View view) {
		if (feed != null) {
			// With outside sharing enabled, a popup with items 0 and 1 is anchored to the title
			// background, and ShareMenuListener picks the action. Otherwise the share screen
			// opens, carrying the share object for a re-shared feed or the feed type and id for an
			// original one.
			if (FeatureFlags.isShareOutsideEnabled()) {
				PopupMenu menu = new PopupMenu(activity);
				menu.addItem(new PopupMenuItem(0, "내부공유"));
				menu.addItem(new PopupMenuItem(1, "외부공유"));

				menu.setOnItemClickListener(new ShareMenuListener(this));
				menu.show(titleBackground);
			} else {
				if (feed.share != null) {
					FeedShareActivity.startWithShareObject(activity, groupId,
							feedId, feed.share);
				} else {
					FeedShareActivity.startWithFeedType(activity, groupId,
							feed.feedType, feed.feedId);
				}
			}
		}
	}

	@Override
	public void onCommentClick(View view) {
		// The jump is chosen by distance. With 20 items and position 10 last visible, delta is 19
		// minus 10, which is 9, so the list jumps. With delta 5 or less, it scrolls smoothly.
		int lastFeedPos = adapter.getItemCount() - 1;
		int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
		int delta = lastFeedPos - lastVisibleItem;

		if (delta > 5) {// jump to the bottom
			scrollToBottom();
		} else {
			smoothScrollToBottom();
		}

	}

	@Override
	public void onPageLoaded(WebView view) {

		if (AppLogger.enabled) {
			AppLogger.info(TAG, "onClientPageFinished - webview content is loaded");
		}

		// Once the header's web content has laid out, a reload is posted 300 ms later. This
		// happens only in comment-only mode or when created for a comment, and only if comments
		// are already loaded.
		if (isReady2() && !comments.isEmpty()) {
			view.postDelayed(new ReloadRunnable(this), 300);
		}

		// Search terms are highlighted in the web view after the same 300 ms delay.
		if (!TextUtils.isEmpty(search)) {
			HighlightRunnable highlight = new HighlightRunnable(this, view);
			view.postDelayed(highlight, 300);
		}
	}

	@Override
	public void onLinkClick(WebView view, String link) {
		// Called for its side effect of hiding the keyboard. The result is ignored.
		isEditable();
		// open search
		if (!TextUtils.isEmpty(link) && !link.equals(hashTag)) {
			if (AppLogger.enabled) {
				AppLogger.info(TAG, "onClickHashTag - hashTag=" + link);
			}
			if (listener != null && !TextUtils.isEmpty(link)) {
				listener.onCommentLongPress(this, link);
			}
		} else {
			AppLogger.warn(TAG, "mOnTagHashClickListener.onClick - same tag so skip!!, hashTag=" + link);
		}
	}

	/**
	 * True in comment-only mode, or when the fragment was created to show a comment at the end of
	 * the list.
	 */
	final boolean isReady2() {
		return !hasTitle || positionLast;
	}

	final boolean isHttpTaskRunning() {
		boolean running = AsyncTaskUtils.isTaskRunning(loadTask);
		if (running) {
			AppLogger.warn(TAG, "isHttpTaskRunning - HttpTask is running !!!!");
		}
		return running;
	}

	/**
	 * Header updates are skipped in comment-only mode, where header is null. The feed fields still
	 * change.
	 */
	private void updateLikeState(boolean like, int likeCount) {
		if (header != null) {
			header.setFeedLike(like);
			header.setFeedLikerState(likeCount);
		}
	}

	/**
	 * Adds the current user to likerIds and sets feed.likes to the list size. For example, 3
	 * likers become 4. It returns the new count, or 0 if the feed is not loaded. onLikeClick calls
	 * it only when feed.like is false, which keeps the id from being added twice.
	 */
	final int addLiker() {
		int likeCount = 0;
		if (feed != null) {
			likerIds.add(userId);

			feed.likes = likerIds.size();
			feed.like = true;// like !
			updateLikeState(true, feed.likes);

			likeCount = feed.likes;
		}
		return likeCount;
	}

	/**
	 * Removes one occurrence of the current user's id and recounts. It returns 0 when no feed is
	 * loaded.
	 */
	final int removeLiker() {
		int likeCount = 0;
		if (feed != null) {
			likerIds.remove(userId);
			feed.likes = likerIds.size();
			feed.like = false;// unlike !
			updateLikeState(false, feed.likes);
			likeCount = feed.likes;
		}
		return likeCount;
	}

	/**
	 * Detail mode writes the count on the header's comment button. Comment-only mode writes it in
	 * the panel title. Zero uses the "none" string instead of the format.
	 */
	void showCommentCount(int commentCount) {

		if (hasTitle) {
			if (commentCount == 0) {
				if (this.header != null) {
					header.commentButton.setText(getResources().getString(StringResourceIds.comment_display_none));
				}
			} else {
				if (this.header != null) {
					header.commentButton.setText(getResources().getString(StringResourceIds.comment_display_format, commentCount));
				}
			}
		} else {
			if (commentCount == 0) {
				titleText.setText(getResources().getString(StringResourceIds.comment_display_none));
			} else {
				titleText.setText(getResources().getString(StringResourceIds.comment_display_format,
						commentCount));
			}
		}
	}

	private void loadWebContent(Feed feedItem) {
		// Content type 0 is plain text. Hashtags become HTML links first, then display HTML. Any
		// other type is already HTML and is loaded unchanged.
		if (feedItem.contentType == 0) {
			String htmlMessage = hashTagParser.toHtml(feedItem.message);
			try {
				String message = TextFormatter.toDisplayHtml(htmlMessage);
				header.loadContentHtml(message);
			} catch (Exception e) {
				AppLogger.info(TAG, "loadDataWithFeed - Exception=" + e.getMessage(), e);
				// If the display conversion throws, the hashtag HTML is shown without it.
				header.loadContentHtml(htmlMessage);// in case of malformed html
			}
		} else {
			header.loadContentHtml(feedItem.message);
		}
	}

	/**
	 * Fills every header field from the given feed. In practice this is only called when header is
	 * non-null, that is, in detail mode. onMessageAdded clears the header before calling it again.
	 */
	void bindHeader(Feed feedItem) {

		Resources res = getResources();
		if (!TextUtils.isEmpty(feedItem.sourceTag)) {
			if (!TextUtils.isEmpty(search)) {
				header.userName.setText(TextFormatter.highlightSearch(search, feedItem.sourceTag));
			} else {
				header.userName.setText(feedItem.sourceTag);
			}
		} else {
			// A missing sender name falls back to the unknown-user string.
			header.userName.setText(StringResourceIds.user_unknown);
		}

		ImageLoader.load(requestManager, ServerAPIs.absoluteUrl(feedItem.sourceId), header.userPhoto);

		// Different create and update times mark the post as edited. The state label is only ever
		// made visible here.
		if (feedItem.createDate != feedItem.updateDate) {
			header.feedState.setVisibility(View.VISIBLE);
		}

		header.feedDate.setText(TextFormatter.formatDateTime(activity, feedItem.createDate, true));

		// A re-shared feed also shows the original sender's name, photo and time.
		header.setOriginalSenderVisibility(feedItem.hasShare());
		if (feedItem.hasShare()) {
			FeedShare share = feedItem.getShare();
			if (!TextUtils.isEmpty(share.senderName)) {
				header.originalSenderName.setText(share.senderName);
			} else {
				header.originalSenderName.setText(StringResourceIds.user_unknown);
			}

			ImageLoader.load(requestManager, ServerAPIs.absoluteUrl(share.thumbUrl), header.originalSenderPhoto);

			header.originalDatetimeText.setText(TextFormatter.formatDateTime(activity, share.timeStamp, true));
		}

		int recpCount = feedItem.recipients.size();
		// Type 1 feeds show the channel label instead of recipients.
		if (feedItem.feedType == 1) {
			header.recipientText.setText(StringResourceIds.channel_channel);
		} else {
			if (recpCount > 0) {
				TTTalkContent.FeedRecipient recv = feedItem.getPrimaryRecipient();
				String recpName;
				if (!TextUtils.isEmpty(recv.recipientName)) {
					recpName = recv.recipientName;
				} else {
					recpName = res.getString(StringResourceIds.user_unknown);
				}

				// One recipient shows just the name. With 3 recipients the format gets the first
				// name and 2, meaning the others.
				if (recpCount == 1) {
					header.recipientText.setText(recpName);
				} else {
					String text = getResources().getString(
							StringResourceIds.recipient_display_name,
							recpName,
							recpCount - 1);
					header.recipientText.setText(text);
				}
			} else {
				AppLogger.warn(TAG, "setDetailHeader - [NAVER GET HERE] recpts is 0");
				header.recipientText.setText("");
			}
		}

		// Liker and reader counts start at 0, and later updates set the real values. The like
		// state comes from feed.like, and the likeButton's selection shows the bookmark flag.
		header.setFeedLikerState(0);
		header.setFeedReaderState(0);
		header.setFeedLike(feedItem.like);
		header.likeButton.setSelected(feedItem.bookmark);

		// show/hide title
		if (!TextUtils.isEmpty(feedItem.title)) {
			header.titleText.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(search)) {
				header.titleText.setText(TextFormatter.highlightSearch(search, feedItem.title));
			} else {
				header.titleText.setText(feedItem.title);
			}
		} else {
			header.titleText.setVisibility(View.GONE);
		}

		// The content web view is registered with the RecyclerTouchView before its HTML loads.
		recyclerView.addChildView(header.contentHtml);
		loadWebContent(feedItem);

		if (feedItem.hasImages()) {
			header.setImageAttachments(feedItem.getImages(), requestManager);
		}

		if (feedItem.hasFiles()) {
			header.setFileAttach(feedItem.getFiles());
		}

		if (feedItem.isEvent()) {
			long startDate = feedItem.eventStart;
			long endDate = feedItem.eventEnd;
			boolean allDayEvent = feedItem.eventAllDay;
			header.setCalendarAttach(startDate, endDate, allDayEvent);
		}

		if (feedItem.hasPlace()) {
			header.setPlaceAttach(feedItem.getPlace(), requestManager);
		}

		// The header sends all its clicks back to this fragment.
		header.setOnDetailListener(this);
	}

	/**
	 * Image providers given to the PhotoViewer. imageCallback is used for feed images in
	 * onAttachImageClick.
	 */
	private PhotoViewerImageProvider imageCallback = new FeedImageProvider(this);
	PhotoViewerImageProvider fileCallback = new AttachImageViewProvider(this);
	/**
	 * Existing draft for this feed, or null. onDestroy decides between updating, inserting or
	 * deleting a draft from this field.
	 */
	DraftContent draftStore = null;
	/**
	 * Hashtag argument the fragment was opened with. When set, it hides the title more button and
	 * blocks links to the same tag.
	 */
	private String hashTag = null;

	void setAttachVisible(boolean visible) {
		// Animates only on a change of state. An attach layout that is already visible or already
		// hidden is left alone. Hiding starts the slide-out, and HideAnimationListener is attached
		// to react when it ends.
		if (visible) {
			if (attachLayout.getVisibility() != View.VISIBLE) {
				attachLayout.setVisibility(View.VISIBLE);
				Animation slideUp1 = AnimationUtils.loadAnimation(activity, AnimRes.slide_from_bottom);
				attachLayout.startAnimation(slideUp1);
			}
		} else {
			if (attachLayout.getVisibility() == View.VISIBLE) {
				Animation slideDown1 = AnimationUtils.loadAnimation(activity, AnimRes.slide_to_bottom);
				slideDown1.setAnimationListener(new HideAnimationListener(this));
				attachLayout.startAnimation(slideDown1);
			}
		}
	}

	/**
	 * Only scans the views currently attached to the recycler. A comment that is scrolled off
	 * screen returns null even if it is in the list.
	 */
	CommentViewHolder findViewHolderById(long fid) {
		CommentViewHolder found = null;
		for (int i = 0; i < recyclerView.getChildCount(); i++) {
			View child = recyclerView.getChildAt(i);
			RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
			if (viewHolder instanceof CommentViewHolder) {
				CommentViewHolder holder = (CommentViewHolder) viewHolder;
				if (holder != null && holder.comment != null && holder.comment.rowId == fid) {
					found = holder;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * Same scan as findViewHolderById, but matching the server commentId. It returns null for a
	 * null id.
	 */
	CommentViewHolder findViewHolderByFeedId(String commentId) {
		if (commentId != null) {
			CommentViewHolder found = null;
			for (int i = 0; i < recyclerView.getChildCount(); i++) {
				View child = recyclerView.getChildAt(i);
				RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
				if (viewHolder instanceof CommentViewHolder) {
					CommentViewHolder holder = (CommentViewHolder) viewHolder;
					if (holder != null && holder.comment != null && commentId.equals(holder.comment.commentId)) {
						found = holder;
						break;
					}
				}
			}
			return found;
		} else {
			return null;
		}
	}

	/**
	 * Linear search of the displayed comments by local rowId. It returns the first match, or null.
	 */
	FeedComment findCommentById(long fid) {
		FeedComment found = null;
		for (FeedComment comment : comments) {
			if (comment.rowId == fid) {
				found = comment;
				break;
			}
		}
		return found;
	}

	/**
	 * Comments that have no server id yet never match.
	 */
	FeedComment findCommentByKey(String commentId) {
		FeedComment found = null;
		for (FeedComment comment : comments) {
			if (comment.commentId != null && comment.commentId.equals(commentId)) {
				found = comment;
				break;
			}
		}
		return found;
	}

	// index marks the sync action: 0 insert, 1 update, 2 delete
	ArrayList<FeedComment> diffComments(ResponseFeedDetail dataPack) {
		ArrayList<FeedComment> rs = new ArrayList<FeedComment>();

		// Local comments with no server id are left out of the map. They can never be marked for
		// update or delete here.
		HashMap<String, FeedComment> local = new HashMap<String, FeedComment>();
		for (FeedComment iComment : feedStore.getFeedComments(feedId)) {
			if (!TextUtils.isEmpty(iComment.commentId)) {
				local.put(iComment.commentId, iComment);
			}
		}

		// 1. delete list
		HashSet<String> deleteIds = new HashSet<String>(local.keySet());
		// Local ids minus remote ids gives the comments the server no longer has.
		deleteIds.removeAll(dataPack.getCommentIds());// remote keys

		// 2. insert and update list
		for (FeedComment latestFeed : dataPack.getComments()) {
			FeedComment localFeed = local.get(latestFeed.commentId);

			// A remote comment with no local match becomes an insert.
			if (localFeed == null) {
				if (AppLogger.enabled) {
					AppLogger.debug(TAG, "doSyncComments [INSERT] - mCommentId=" + latestFeed.commentId);
				}
				latestFeed.index = 0;
				rs.add(latestFeed);
			} else {// compare dates
				// A matching comment counts as changed only if its update time differs. Equal
				// times produce no entry at all.
				if (localFeed.updateDate != latestFeed.updateDate) {
					if (AppLogger.enabled) {
						AppLogger.debug(TAG, "doSyncFeeds [UPDATE] - mFeedId=" + latestFeed.feedId);
					}
					// The update reuses the local rowId so the existing row is overwritten, not
					// duplicated.
					latestFeed.rowId = localFeed.rowId;
					latestFeed.index = 1;
					// same remote image keeps the local path
					TTTalkContent.FeedAttachImage attach1 = latestFeed.getAttachImage();
					if (attach1 != null
							&& localFeed.hasAttachImage()) {
						TTTalkContent.FeedAttachImage attach2 = localFeed.getAttachImage();
						// If the attached image URL is the same, the downloaded local path carries
						// over, so the file is not fetched again.
						if (attach1.remotePathUrl.equals(attach2.remotePathUrl)) {
							if (attach2.localPath != null) {
								attach1.localPath = new String(attach2.localPath);
							}
						}
					}

					rs.add(latestFeed);
				}
			}
		}

		// 3. delete list
		if (!deleteIds.isEmpty()) {
			// Deletes are added after all inserts and updates. The result lists remote comments in
			// server order, then the local ones to remove.
			String[] deleteKeys1 = deleteIds.toArray(new String[0]);
			for (String key1 : deleteKeys1) {
				FeedComment feed1 = local.get(key1);
				if (feed1 != null) {
					if (AppLogger.enabled) {
						AppLogger.debug(TAG, "doSyncComments [DELETE] - mCommentId=" + key1);
					}
					feed1.index = 2;
					rs.add(feed1);
				}
			}
		}

		return rs;
	}

	@Override
	public void onMessageAdded(TaskRegistry mTasks, Feed loadedFeed) {
		// Replaces the feed and, in detail mode, redraws the header from scratch. It does nothing
		// once the fragment is detached.
		if (isAdded()) {
			feed = loadedFeed;

			if (this.header != null) {
				header.clearContent();
				bindHeader(feed);
			}
		}
	}

	@Override
	public void onMembersChanged(TaskRegistry mTasks, UserRecord[] users) {
		if (isAdded() && feed != null) {
			boolean changed = false;
			// Every comment from a changed user gets the new thumbnail and name. The whole list is
			// redrawn only if at least one comment matched.
			for (FeedComment iFeed : comments) {
				for (UserRecord user : users) {
					if (user.userId != null && user.userId.equals(iFeed.senderId)) {
						iFeed.extraInfo = user.thumbUrl;
						iFeed.regUserName = user.userName;
						changed = true;
					}
				}
			}

			if (changed) {
				adapter.notifyDataSetChanged();
			}

			if (this.header != null) {
				// The header sender is updated only for type 0 feeds, and only at the first
				// matching user.
				if (feed.feedType == 0) {
					for (UserRecord user : users) {
						if (user.userId != null && user.userId.equals(feed.senderId)) {
							feed.sourceId = user.thumbUrl;
							feed.sourceTag = user.userName;
							header.userName.setText(user.userName);

							ImageLoader.load(requestManager, ServerAPIs.absoluteUrl(user.thumbUrl), header.userPhoto);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Searches by rowId from startPos onward and returns -1 if there is no match. updateComments
	 * passes the next unmatched position, so each fetched item is matched at most once, in order.
	 */
	private int indexOfComment(ArrayList<FeedComment> comments,
			int startPos, FeedComment comment) {
		int position = -1;
		int size = comments.size();
		for (int i = startPos; i < size; i++) {
			FeedComment iComment = comments.get(i);
			if (iComment.rowId == comment.rowId) {
				position = i;
				break;
			}
		}
		return position;
	}

	// the header takes the first adapter position when a title is shown
	int adjustPosition(int position) {
		return hasTitle ? position + 1 : position;
	}

	/**
	 * Pairs removed and inserted rows as changes first, then reports the rest as removals or
	 * insertions, and returns the position after them. For start 3, 2 deleted and 5 inserted: rows
	 * 3 to 4 change, start becomes 5, and 3 rows are inserted at 5, returning 8. Removed rows do
	 * not advance start, because they leave the list.
	 */
	private int notifyRangeChanges(int start, int deleteCount,
			int insertCount) {

		int updateCount = Math.min(insertCount, deleteCount);

		int delCount = deleteCount - updateCount;
		int addCount = insertCount - updateCount;

		if (updateCount > 0) {
			adapter.notifyItemRangeChanged(adjustPosition(start), updateCount);
			start += updateCount;
		}
		if (delCount > 0) {
			adapter.notifyItemRangeRemoved(adjustPosition(start), delCount);
		}
		if (addCount > 0) {
			adapter.notifyItemRangeInserted(adjustPosition(start), addCount);
			start += addCount;
		}

		return start;
	}

	/**
	 * Merges fetchedItems into the displayed list by rowId, keeping relative order. For old A, B,
	 * C and fetched A, C, D: A matches at 0, B is unmatched, and C matches at 1. The range call
	 * removes B at position 1, and the final call inserts D at position 2. With delete set, or
	 * when update times differ, each matched row is also marked changed.
	 */
	void updateComments(ArrayList<FeedComment> fetchedItems, boolean delete) {

		int fetchedPos = 0;
		int deletePos = 0;
		int commentCount = 0;

		for (int i = 0; i < comments.size(); i++) {
			FeedComment comment1 = comments.get(i);

			// The search starts after the last match. Fetched items skipped on the way are new
			// rows, placed where the pending unmatched local rows were.
			int at = indexOfComment(fetchedItems, fetchedPos, comment1);
			if (at >= 0) {
				// consider local comments have removed
				deletePos = notifyRangeChanges(deletePos, commentCount,
						at - fetchedPos);

				fetchedPos = at + 1;
				commentCount = 0;

				FeedComment item = fetchedItems.get(at);

				if (delete || comment1.updateDate != item.updateDate) {
					adapter.notifyItemRangeChanged(adjustPosition(deletePos), 1);
				}
				deletePos++;
			} else {
				commentCount++;
			}
		}

		notifyRangeChanges(deletePos, commentCount,
				fetchedItems.size() - fetchedPos);

		// The list changes only after every notification has been computed against the old
		// contents.
		comments.clear();
		comments.addAll(fetchedItems);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled. A non-null result Uri is passed to AttachImageLoadTask.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				Uri result = data.getData();
				if (result != null) {
					new AttachImageLoadTask(FeedDetailFragment.this, result).execute(new Void[0]);
				}
				break;
			}
		}
	}

	final void scrollToBottom() {
		int lastFeedPos = adapter.getItemCount() - 1;
		// Nothing scrolls when the adapter has one item or none. The three scroll helpers share
		// this check.
		if (lastFeedPos > 0) {
			layoutManager.scrollToPosition(lastFeedPos);
		}

	}

	final void scrollToBottomWithOffset() {
		int lastFeedPos = adapter.getItemCount() - 1;
		if (lastFeedPos > 0) {
			// The large negative offset puts the start of the last item far above the top edge, so
			// the layout manager scrolls as far toward the end of that item as it can.
			layoutManager.scrollToPositionWithOffset(lastFeedPos, -10000);
		}
	}

	final void smoothScrollToBottom() {
		int lastFeedPos = adapter.getItemCount() - 1;
		if (lastFeedPos > 0) {
			layoutManager.smoothScrollToPosition(recyclerView, null,
					lastFeedPos);
		}
	}

	/**
	 * Listener instances are created once per fragment and hold this fragment. Registration and
	 * removal must use these same fields.
	 */
	private RecyclerView.OnScrollListener scrollListener = new FeedScrollListener(this);

	ResultCallback taskCallback = new CommentListCallback(this);

	private ParallaxItemListener parallaxListener = new ParallaxHolderCallback(this);
	private ParallaxLayoutListener parallaxStateListener = new FeedItemLongPressListener(this);
	private View.OnClickListener clickHandler = new FeedDetailClickListener(this);
	private MessageStatusListener mqttCallback = new CommentMessageListener(this);

	private FileDownloadListener articleListener = new FeedFileAttachListener(this);
	private CommentStatusListener commentSyncListener = new FeedDetailCommentUploadListener(this);

	/**
	 * Registered as the adapter's header listener in both modes.
	 */
	private ParallaxItemAdapter parallaxHeaderListener = new CommentListAdapter(this);
}
