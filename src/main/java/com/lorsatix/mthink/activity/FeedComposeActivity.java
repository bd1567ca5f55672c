/*
 * Lets the user write a new feed post, or edit an existing one, with recipients, hashtag text,
 * images, videos, files, one event and one place. onCreate reads the launch intent and fills the
 * form from an edited feed, a stored draft, a group, or shared content. Attachments picked later
 * come back through onActivityResult and become views whose tags, together with mImageList, hold
 * the attachment objects. buildSendRequest and sendFeed read that same view state to build an
 * upload or an update. onDestroy reads it once more to save or delete a draft, and attach type 6
 * adds an event editor and moves drafts to a separate slot.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.FeedPostSender;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.FileLoader.FileImage;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.explore.FileItem;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.filter.InputUtil;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.FeedDraftSaver;
import com.lorsatix.mthink.http.FeedUploadState;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.DraftContent;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachFile;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachPlace;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachVideo;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachment;
import com.lorsatix.mthink.store.TTTalkContent.FeedRecipient;
import com.lorsatix.mthink.ui.FragmentSwitcher;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.CursorAdapterBinder;
import com.lorsatix.mthink.ui.adapter.RecipientAdapter;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;
import com.lorsatix.mthink.ui.hashtag.HashTagParser;
import com.lorsatix.mthink.ui.view.ComposeEventListener;
import com.lorsatix.mthink.ui.hashtag.EditTextTagCompose;
import com.lorsatix.mthink.ui.view.EditTextRecipient;
import com.lorsatix.mthink.ui.view.ItemComposeAttachFile;
import com.lorsatix.mthink.ui.view.ItemComposeAttachPlace;
import com.lorsatix.mthink.ui.view.ItemComposeEvent;
import com.lorsatix.mthink.ui.view.RecipientListener;
import com.lorsatix.mthink.ui.view.SoftKeyboardHandle;
import com.lorsatix.mthink.ui.view.UiListView;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxDeleteListener;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Compose state lives in the views and in mImageList rather than in a separate model object; each
 * send and draft path rebuilds a feed object from them when it runs.
 */
public class FeedComposeActivity extends TTTalkActivity {
    /**
     * With no group and no action on the intent, onCreate falls back to the general feed draft.
     */
    public static void start(Activity activity) {
        start(activity, null);
    }

    /**
     * str becomes the group id extra. Null leaves the recipient field open; a non-null id locks
     * recipients to that group and uses the draft keyed by it. The new screen slides up from the
     * bottom while the caller holds still.
     */
    public static void start(Activity activity, String str) {
        Intent intent = new Intent(activity, FeedComposeActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so if this activity is already in the task,
        // the activities above it are closed instead of a second copy being stacked on top.
        intent.addFlags(67108864);
        intent.putExtra("tttalk_fragment_group_id", str);
        activity.startActivity(intent);
        activity.overridePendingTransition(
                AnimRes.slide_from_bottom, AnimRes.hold);
    }

    /**
     * Event variant without a group; j is the proposed start time in milliseconds.
     */
    public static void startEvent(Activity activity, long j) {
        startEvent(activity, null, j);
    }

    /**
     * Same as start, plus attach type 6 and the start time j; onCreate then adds an event editor
     * whose date is j when j lies in the future and today otherwise.
     */
    public static void startEvent(Activity activity, String str, long j) {
        Intent intent = new Intent(activity, FeedComposeActivity.class);
        intent.addFlags(67108864);
        intent.putExtra("tttalk_fragment_group_id", str);
        // 6 is the only attach type value that onCreate, isDraftEmpty and saveDraft test for.
        intent.putExtra("com.lorsatix.mthink.FeedComposeActivity.calendar.attached", 6);
        intent.putExtra("com.lorsatix.mthink.FeedComposeActivity.calendar.startdate", j);
        activity.startActivity(intent);
        activity.overridePendingTransition(
                AnimRes.slide_from_bottom, AnimRes.hold);
    }

    /**
     * Edit mode: str2 is a feed id that onCreate looks up in the data set. When it is found, the
     * form is filled from that feed and onDestroy never writes a draft.
     */
    public static void startEdit(Activity activity, String str, String str2) {
        Intent intent = new Intent(activity, FeedComposeActivity.class);
        intent.addFlags(67108864);
        intent.putExtra("tttalk_fragment_group_id", str);
        intent.putExtra("tttalk_fragment_feed_id", str2);
        activity.startActivity(intent);
        activity.overridePendingTransition(
                AnimRes.slide_from_bottom, AnimRes.hold);
    }

    /**
     * Read from the intent in onCreate, -1 when absent; only the value 6 changes behaviour.
     */
    private int attachType;
    /**
     * Null unless the intent names a group; when set, onCreate requires the group to exist and
     * keys drafts by it.
     */
    String mGroupId = null;

    /**
     * True for the view, send-to, send and send-multiple actions. Such launches prefill from the
     * intent and never save a draft on destroy.
     */
    private boolean isShareIntent() {
        return this.action != null && ("android.intent.action.VIEW".equals(this.action) || "android.intent.action.SENDTO".equals(this.action) || "android.intent.action.SEND".equals(this.action) || "android.intent.action.SEND_MULTIPLE".equals(this.action));
    }

    final boolean hasFeed() {
        return this.feed != null;
    }

    /**
     * 18 combines the platform's adjust-resize flag (16) with the hidden keyboard state (2), so
     * the window shrinks around the keyboard without forcing it open.
     */
    private void showSoftInputAdjustResize() {
        getWindow().setSoftInputMode(18);
    }
    /**
     * Read from the onlygroup intent extra before initViews runs, which hands it to the recipient
     * adapter's group search setting.
     */
    boolean mOnlyGroup = false;
    /**
     * onCreate uses this so that attach type 6 without an edited feed starts with the keyboard
     * hidden.
     */
    private boolean isNotEventType(int i2) {
        return i2 != 6;
    }

    @Override
    public int getId() {
        return 50;
    }

    /**
     * Returns the group id, not a display name; null when the screen was opened without a group.
     */
    @Override
    public String getTitleText() {
        return this.mGroupId;
    }

    private View mTitleLayout = null;
    private View mTitleBackground = null;

    private TextView mTitleText = null;
    private Button mLeftButton = null;

    Button mRightButton = null;

    LayoutInflater mInflater = null;

    FragmentSwitcher mPaneManager = null;

    SoftKeyboardHandle mKeyboardHandle = null;

    ScrollView mScrollView = null;

    EditTextRecipient mRecipientEdit = null;

    EditTextTagCompose mMessageEdit = null;

    private View mScrollLayout = null;
    private View mMessageLayout = null;
    private View mAttachmentLayout = null;
    /**
     * Each child of mAttachFileList carries its FeedAttachFile as tag, and the place layout's view
     * carries its FeedAttachPlace. For the event layout, readers only look at child 0 and only if
     * it is an ItemComposeEvent.
     */
    ViewGroup mAttachFileList = null;
    ViewGroup mAttachEventLayout = null;
    ViewGroup mAttachPlaceLayout = null;

    /**
     * Single horizontal row of image and video thumbnails, hidden until the first one is added or
     * restored.
     */
    RecyclerView mImageRecycler = null;

    /**
     * Built over mImageList in initViews; its delete and item callbacks go to ImageDeleteListener
     * and ItemClickListener.
     */
    ParallaxAdapter mImageAdapter = null;

    private GridLayoutManager mImageLayoutManager = null;
    private Button mAttachPhotoButton = null;
    private Button mAttachCameraButton = null;
    private Button mAttachVideoButton = null;
    private Button mAttachFileButton = null;
    private Button mAttachEventButton = null;
    private Button mAttachLocationButton = null;
    /**
     * Recipient search results, shown in place of the message layout by setSearchVisible.
     */
    UiListView mSearchList = null;

    RecipientAdapter mRecipientAdapter = null;

    /**
     * Target of a camera capture; case 2 of onActivityResult does nothing while it is null.
     */
    Uri mCameraUri = null;

    /**
     * Images and videos in the order that the send and draft code numbers them. restoreFeed
     * appends to this list directly and then notifies the adapter.
     */
    ArrayList<FeedAttachImage> mImageList = new ArrayList<FeedAttachImage>();

    private HashTagParser hashTagHelper = new HashTagParser();

    private TalkDataSet feedStore = TalkDataSet.getInstance();

    RequestManager mImageLoader = null;

    FeedPostSender settings = FeedPostSender.getInstance();

    /**
     * The feed being edited, or null; hasFeed tests it, and sendFeed dereferences it.
     */
    private Feed feed = null;

    /**
     * Draft row loaded in onCreate, or null when there was none. saveDraft updates it in place if
     * present and inserts a new row otherwise; onDestroy deletes it when draftDiscarded is set.
     */
    private DraftContent draftStore = null;

    private String action = null;
    /**
     * Once true, onDestroy deletes the stored draft instead of saving the current form.
     */
    boolean draftDiscarded = false;

    /**
     * Horizontal slide offset for the attachment row animations, set in initViews to 60 percent of
     * the screen width.
     */
    private int slideDistance = 0;
    /**
     * Listeners are created with the instance, before onCreate has found any view, and each
     * receives this activity. The single click listener serves both title buttons and all six
     * attach buttons.
     */
    private View.OnClickListener clickListener = new FeedComposeClickListener(this);

    private RecipientListener recipientClickListener = new RecipientFieldListener(this);

    private View.OnTouchListener touchListener = new ComposeTouchListener(this);

    ComposeEventListener calendarListener = new ComposeItemEventListener(this);
    private ParallaxItemListener imageScrollListener = new ItemClickListener(this);
    private ParallaxDeleteListener imageDeleteListener = new ImageDeleteListener(this);
    private CursorAdapterBinder recipientFilterListener = new RecipientCursorBinder(this);

    private TextWatcher textWatcher = new ComposeTextWatcher(this);
    private AdapterView.OnItemClickListener itemClickListener = new RecipientItemClickListener(this);

    @Override
    protected int getLayoutId() {
        return Layout2.feed_compose_activity;
    }

    /**
     * Order matters: intent extras and the edited feed are read first, then initViews finds the
     * views and wires listeners, and only then can restoreFeed or the group, draft and share
     * branches fill them. An exception in the draft or share branches is logged and leaves the
     * form partly filled rather than closing the screen.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("tttalk_fragment_feed_id");
        this.mGroupId = intent.getStringExtra("tttalk_fragment_group_id");
        this.mOnlyGroup = intent.getBooleanExtra("com.lorsatix.mthink.FeedComposeActivity.onlygroup", false);
        this.attachType = intent.getIntExtra("com.lorsatix.mthink.FeedComposeActivity.calendar.attached", -1);
        this.action = intent.getAction();
        // A feed id that is not found leaves feed null, so the screen behaves as a new post.
        if (stringExtra != null) {
            this.feed = this.feedStore.getFeed(0, stringExtra);
        }
        this.mImageLoader = ImageLoader.with(this);
        this.mInflater = this.getLayoutInflater();
        initViews();
        // Only attach type 6 without an edited feed keeps the keyboard hidden at start. Every
        // other case uses 20, the resize flag (16) plus the visible state (4), so the keyboard
        // opens.
        if (!isNotEventType(this.attachType) && !hasFeed()) {
            getWindow().setSoftInputMode(18);
        } else {
            getWindow().setSoftInputMode(20);
        }
        // Editing an existing feed skips groups, drafts, shares and the initial event editor
        // entirely.
        if (hasFeed()) {
            restoreFeed(this.feed);
        } else {
            // A group id whose group is missing closes the screen before any draft is read.
            if (this.mGroupId != null) {
                Group group = this.feedStore.getGroup(this.mGroupId);
                if (group == null) {
                    AppLogger.error("FeedComposeActivity", "[NAVER GET HERE] Not exist Group, mGroupId=" + this.mGroupId);
                    finish();
                    return;
                }
                // Attach type 6 reads the group's comment draft and all other types read its feed
                // draft, so the two kinds are kept apart for the same group.
                try {
                    if (this.attachType == 6) {
                        this.draftStore = this.feedStore.getCommentDraftByKey(this.mGroupId);
                    } else {
                        this.draftStore = this.feedStore.getDraftByKey(this.mGroupId);
                    }
                    // A stored draft restores its own recipients. Without a draft, the group
                    // itself becomes the single recipient. A draft whose content is null leaves
                    // the form empty, with no recipient added.
                    if (this.draftStore != null) {
                        Feed feed2 = (Feed) this.draftStore.content;
                        if (feed2 != null) {
                            restoreFeed(feed2);
                        }

                    } else {
                        TTTalkContent.FeedRecipient recipient = new TTTalkContent.FeedRecipient();
                        recipient.recipientId = group.groupId;
                        recipient.recipientName = group.groupName;
                        recipient.recipientType = group.groupType;
                        this.mRecipientEdit.addRecipient(recipient);
                    }
                    // In group mode the recipient field is always disabled and hidden, so
                    // recipients cannot be changed; focus goes straight to the message.
                    this.mRecipientEdit.setEnabled(false);
                    this.mRecipientEdit.setVisibility(8);
                    this.mMessageEdit.requestFocus();
                } catch (Exception e) {
                    AppLogger.info("FeedComposeActivity", "onCreate - Draft Exception=" + e.getMessage(), e);
                }
            } else {
                try {
                    // Share launches never read a stored draft; the shared text, if any, becomes
                    // the message.
                    if (isShareIntent()) {
                        CharSequence charSequenceExtra = intent.getCharSequenceExtra("android.intent.extra.TEXT");
                        if (charSequenceExtra != null) {
                            this.mMessageEdit.setText(charSequenceExtra);
                        }

                        // For a single send, the MIME type comes from the intent itself; both the
                        // type and the stream must be present, or nothing is attached.
                        if ("android.intent.action.SEND".equals(this.action)) {
                            if (intent.hasExtra("android.intent.extra.STREAM")) {
                                String type = intent.getType();
                                Uri uri = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
                                if (!(uri == null || type == null)) {
                                    if (AppLogger.DEBUG) {
                                        AppLogger.debug("FeedComposeActivity", "onCreate - [ACTION_SEND] streamUri=" + uri.toString());
                                    }

                                    addAttachment(type, uri);
                                }

                            }

                        }
                        // For multiple sends, the intent's type is not used. Each URI's type is
                        // resolved by getMimeType, and URIs with no resolvable type are skipped.
                        if ("android.intent.action.SEND_MULTIPLE".equals(this.action)) {
                            if (intent.hasExtra("android.intent.extra.STREAM")) {
                                ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
                                if (parcelableArrayListExtra != null) {
                                    Iterator it = parcelableArrayListExtra.iterator();
                                    while (it.hasNext()) {
                                        Uri uri2 = (Uri) it.next();
                                        if (uri2 != null) {
                                            String mimeType = getMimeType(uri2);
                                            if (mimeType != null) {
                                                if (AppLogger.DEBUG) {
                                                    AppLogger.debug("FeedComposeActivity", "onCreate - [ACTION_SEND_MULTIPLE] streamUri=" + uri2.toString());
                                                }

                                                addAttachment(mimeType, uri2);
                                            }

                                        }
                                    }
                                }

                            }

                        }
                        // Shared content has no recipient yet, so input starts in the recipient
                        // field.
                        this.mRecipientEdit.requestInputFocus();
                    } else {
                        // Without a group, the general comment draft or the general feed draft is
                        // used, split on attach type as in the group case.
                        if (this.attachType == 6) {
                            this.draftStore = this.feedStore.getFeedCommentDraft();
                        } else {
                            this.draftStore = this.feedStore.getFeedDraft();
                        }
                        if (this.draftStore != null) {
                            Feed feed3 = (Feed) this.draftStore.content;
                            if (feed3 != null) {
                                restoreFeed(feed3);
                            }

                        } else {
                            this.mRecipientEdit.requestInputFocus();
                        }

                    }

                } catch (Exception e2) {
                    AppLogger.info("FeedComposeActivity", "onCreate - Draft Exception=" + e2.getMessage(), e2);
                }

            }
            // Runs after any draft restore, so an event view restored from the draft is replaced
            // by a fresh editor; the layout then holds exactly one.
            if (this.attachType == 6) {
                if (this.mAttachEventLayout.getChildCount() > 0) {
                    this.mAttachEventLayout.removeAllViews();
                }
                ItemComposeEvent itemComposeEvent = (ItemComposeEvent) this.mInflater.inflate(Layout2.item_compose_event, null);
                itemComposeEvent.setOnComposeCalenderListener(this.calendarListener);
                long time = new Date().getTime();
                // A missing extra yields 0, which is never after the current time, so today's date
                // is used. Calendar fields 1, 2 and 5 are year, zero-based month and day of month.
                long longExtra = intent.getLongExtra("com.lorsatix.mthink.FeedComposeActivity.calendar.startdate", 0);
                // A start date in the past is replaced by today.
                if (time < longExtra) {
                    Calendar instance = Calendar.getInstance();
                    instance.setTime(new Date(longExtra));
                    itemComposeEvent.setStartDate(instance.get(1), instance.get(2), instance.get(5));
                } else {
                    Calendar instance2 = Calendar.getInstance();
                    instance2.setTime(new Date(time));
                    itemComposeEvent.setStartDate(instance2.get(1), instance2.get(2), instance2.get(5));
                }
                this.mAttachEventLayout.addView(itemComposeEvent);
            }

        }
    }

    /**
     * Must run before anything touches the views. It looks them up through the keyboard handle and
     * attaches the listener fields.
     */
    private void initViews() {
        // Integer division happens first: a width of 1080 gives 10 * 60 = 600, and a width of 1099
        // also gives 600.
        this.slideDistance = (DisplayUtil.getScreenWidth(getResources()) / 100) * 60;
        this.mKeyboardHandle = (SoftKeyboardHandle) ViewUtils.findView(this, ViewIds.kayboar_handler);
        View findView = ViewUtils.findView(this, ViewIds.one_pane);
        this.mPaneManager = new FragmentSwitcher(this, findView, this.mKeyboardHandle);
        this.mTitleLayout = ViewUtils.findView(this.mKeyboardHandle, ViewIds.layout_title);
        this.mTitleLayout.setVisibility(View.VISIBLE);
        this.mTitleBackground = ViewUtils.findView(this.mTitleLayout, ViewIds.title_background);
        this.mTitleText = (TextView) ViewUtils.findView(this.mTitleLayout, ViewIds.title_title_text);
        this.mLeftButton = (Button) ViewUtils.findView(this.mTitleLayout, ViewIds.title_left_button);
        this.mRightButton = (Button) ViewUtils.findView(this.mTitleLayout, ViewIds.title_right_button);
        this.mRightButton.setOnClickListener(this.clickListener);
        this.mLeftButton.setOnClickListener(this.clickListener);
        this.mLeftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
        setButtonText(this.mRightButton, StringResourceIds.action_done);
        this.mTitleText.setText(StringResourceIds.feed_compose_title);
        // The title bar takes the group's palette colour when the group exists; a missing group is
        // handled afterwards by onCreate.
        if (this.mGroupId != null) {
            Group group = this.feedStore.getGroup(this.mGroupId);
            if (group != null) {
                int paletteColor = AppConfig.getPaletteColor(group.groupColor);
                this.mTitleBackground.setBackgroundColor(paletteColor);
            }

        }

        this.mScrollView = (ScrollView) ViewUtils.findView(this.mKeyboardHandle, ViewIds.scroll_view);
        this.mSearchList = (UiListView) ViewUtils.findView(this.mKeyboardHandle, ViewIds.list_search);
        this.mSearchList.setOnTouchListener(new SearchListTouchListener(this));
        this.mSearchList.setVisibility(View.GONE);
        this.mSearchList.setOnItemClickListener(this.itemClickListener);
        // The recipient adapter gets the cursor binder and the only-group flag, and onDestroy
        // closes it.
        this.mRecipientAdapter = new RecipientAdapter(this, Layout2.item_list_feed_recipient, null);
        this.mRecipientAdapter.setBinder(this.recipientFilterListener);
        this.mRecipientAdapter.setGroupSearch(this.mOnlyGroup);
        this.mSearchList.setAdapter(this.mRecipientAdapter);
        this.mRecipientEdit = (EditTextRecipient) ViewUtils.findView(this.mKeyboardHandle, ViewIds.edit_to_recipient);
        this.mRecipientEdit.setVisibilityBtnAddRecipient(View.VISIBLE);
        this.mRecipientEdit.setHintText(StringResourceIds.feed_compose_recipient_hint);
        this.mRecipientEdit.setTextWatcher(this.textWatcher);
        this.mRecipientEdit.setOnClickRecipientListener(this.recipientClickListener);
        // Short display mode is also reapplied after restoreFeed and in onPause.
        this.mRecipientEdit.setShortDisplayMode(true);
        this.mMessageEdit = (EditTextTagCompose) ViewUtils.findView(this.mKeyboardHandle, ViewIds.edit_message);
        this.mMessageEdit.setHashTagEnable(true);
        // Hashtag suggestions drop down anchored on the keyboard handle view.
        this.mMessageEdit.setDropDownAnchor(ViewIds.kayboar_handler);
        this.mAttachPhotoButton = (Button) ViewUtils.findView(this.mKeyboardHandle, ViewIds.btn_attach_photo);
        this.mAttachCameraButton = (Button) ViewUtils.findView(this.mKeyboardHandle, ViewIds.btn_attach_camera);
        this.mAttachVideoButton = (Button) ViewUtils.findView(this.mKeyboardHandle, ViewIds.btn_attach_video);
        this.mAttachFileButton = (Button) ViewUtils.findView(this.mKeyboardHandle, ViewIds.btn_attach_file);
        this.mAttachEventButton = (Button) ViewUtils.findView(this.mKeyboardHandle, ViewIds.btn_attach_event);
        this.mAttachLocationButton = (Button) ViewUtils.findView(this.mKeyboardHandle, ViewIds.btn_attach_location);
        this.mAttachPhotoButton.setOnClickListener(this.clickListener);
        this.mAttachCameraButton.setOnClickListener(this.clickListener);
        this.mAttachVideoButton.setOnClickListener(this.clickListener);
        this.mAttachFileButton.setOnClickListener(this.clickListener);
        this.mAttachEventButton.setOnClickListener(this.clickListener);
        this.mAttachLocationButton.setOnClickListener(this.clickListener);
        this.mScrollLayout = ViewUtils.findView(this.mKeyboardHandle, ViewIds.layout_scroll_view);
        this.mMessageLayout = ViewUtils.findView(this.mKeyboardHandle, ViewIds.layout_message);
        this.mAttachmentLayout = ViewUtils.findView(this.mKeyboardHandle, ViewIds.layout_attachment);
        this.mAttachFileList = (ViewGroup) ViewUtils.findView(this.mKeyboardHandle, ViewIds.layout_attach_file_list);
        this.mAttachEventLayout = (ViewGroup) ViewUtils.findView(this.mKeyboardHandle, ViewIds.layout_attach_event);
        this.mAttachPlaceLayout = (ViewGroup) ViewUtils.findView(this.mKeyboardHandle, ViewIds.layout_attach_place);
        this.mMessageLayout.setOnTouchListener(this.touchListener);
        // A span count of one with horizontal orientation gives a single scrolling row.
        this.mImageLayoutManager = new GridLayoutManager(this, 1);
        this.mImageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.mImageRecycler = (RecyclerView) ViewUtils.findView(this.mKeyboardHandle, ViewIds.recycler_images);
        this.mImageRecycler.setLayoutManager(this.mImageLayoutManager);
        this.mImageRecycler.setItemAnimator(new DefaultItemAnimator());
        // Add and remove animations take 300 ms, the same duration as the slide animations on file
        // and place rows.
        this.mImageRecycler.getItemAnimator().setAddDuration(300);
        this.mImageRecycler.getItemAnimator().setRemoveDuration(300);
        this.mImageRecycler.setVisibility(View.GONE);
        // The adapter is created over mImageList and starts disabled; AttachmentImageAdapter
        // supplies the item views.
        this.mImageAdapter = new ParallaxAdapter(mImageRecycler, mImageList);
        this.mImageAdapter.setEnabled(false);
        this.mImageAdapter.setItemAdapter(new AttachmentImageAdapter(this));
        this.mImageAdapter.setDeleteListener(this.imageDeleteListener);
        this.mImageAdapter.setItemListener(this.imageScrollListener);
        this.mImageRecycler.setAdapter(this.mImageAdapter);
    }

    /**
     * Fills the form from a saved feed, either the one being edited or a draft. Recipients are
     * added, hashtag spans are rebuilt from the raw message, images are appended, and one view is
     * added per file, for the place and for the event. An exception stops the restore where it
     * happened and keeps whatever was already added.
     */
    private void restoreFeed(Feed savedFeed) {
        try {
            Iterator it = savedFeed.getRecipients().iterator();
            while (it.hasNext()) {
                this.mRecipientEdit.addRecipient((FeedRecipient) it.next());
            }

            this.mRecipientEdit.setShortDisplayMode(true);
            this.mMessageEdit.requestFocus();
            // The cursor is moved to the end of the restored text; this is skipped when the text
            // is empty.
            this.mMessageEdit.setText(this.hashTagHelper.toSpannedWithSpans(savedFeed.message));
            int length = this.mMessageEdit.getText().length();
            if (length > 0) {
                this.mMessageEdit.setSelection(length);
            }

            // The recycler becomes visible only when the feed actually has images.
            if (savedFeed.hasImages()) {
                Iterator it2 = savedFeed.getImages().iterator();
                while (it2.hasNext()) {
                    this.mImageList.add((FeedAttachImage) it2.next());
                }

                this.mImageRecycler.setVisibility(View.VISIBLE);
                this.mImageAdapter.notifyDataSetChanged();
            }

            if (savedFeed.hasFiles()) {
                Iterator it3 = savedFeed.getFiles().iterator();
                while (it3.hasNext()) {
                    addFileView((FeedAttachFile) it3.next());
                }

            }

            if (savedFeed.hasPlace()) {
                addPlaceView(savedFeed.getPlace());
            }

            // The event editor is rebuilt from the stored start, end and all-day values, and it
            // uses the same calendar listener as a new event.
            if (savedFeed.isEvent()) {
                ItemComposeEvent itemComposeEvent = (ItemComposeEvent) this.mInflater.inflate(Layout2.item_compose_event, null);
                itemComposeEvent.setOnComposeCalenderListener(this.calendarListener);
                if (AppLogger.DEBUG) {
                    AppLogger.info("FeedComposeActivity", "restoreFeed - mEventStart=" + TextFormatter.formatDateTime(savedFeed.eventStart) + ", mEventEnd=" + TextFormatter.formatDateTime(savedFeed.eventEnd));
                }

                itemComposeEvent.setStartDateTime(savedFeed.eventStart);
                itemComposeEvent.setEndDateTime(savedFeed.eventEnd);
                itemComposeEvent.setAllDayChecked(savedFeed.eventAllDay);
                this.mAttachEventLayout.addView(itemComposeEvent);
            }
        } catch (Exception e) {
            AppLogger.info("FeedComposeActivity", "restoreFeed - Exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the recipient field to short display each time the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.mRecipientEdit.setShortDisplayMode(true);
    }

    /**
     * super.onDestroy runs first and the views are still read afterwards. There are three
     * outcomes: delete the draft when it was discarded; do nothing when editing a feed or launched
     * by a share; otherwise save the form through saveDraft, which itself deletes the draft when
     * the form is empty.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The text watcher and the adapter are released before the draft is handled, and a failure
        // in the draft code is only logged.
        this.mRecipientEdit.removeTextWatcher();
        if (this.mRecipientAdapter != null) {
            this.mRecipientAdapter.close();
        }

        try {
            if (this.draftDiscarded) {
                if (this.draftStore != null) {
                    this.draftStore.delete2(this);
                }

            } else if (hasFeed() || isShareIntent()) {
                // Neither an edited feed nor shared content is ever stored as a draft.
                return;
            } else {

                TTTalkContent.FeedRecipient[] recipients = this.mRecipientEdit.getRecipients();
                String tagText = this.mMessageEdit.getTagText();
                // Hashtags are only logged in debug builds; they do not change what is saved.
                if (!this.mMessageEdit.hasNoTags() && AppLogger.DEBUG) {
                    String[] xHashTags = this.mMessageEdit.getHashTags();
                    for (String append : xHashTags) {
                        AppLogger.info("FeedComposeActivity", "onDestroy - hashTag=" + append);
                    }

                }
                saveDraft(recipients, tagText);
            }
        } catch (Exception e) {
            AppLogger.info("FeedComposeActivity", "onDestroy - Draft Exception=" + e.getMessage(), e);
        }
    }

    /**
     * Hides the keyboard, closes the screen, and slides it down, reversing the entry animation
     * used by the start methods.
     */
    @Override
    public void onBackPressed2() {
        hideKeyboard();
        finish();
        overridePendingTransition(AnimRes.hold, AnimRes.slide_to_bottom);
    }

    /**
     * The pane manager holds fragments shown over the form; with none, the screen closes. A top
     * fragment that is not ready swallows the press. An editable one not at position 2 resets the
     * soft input mode and posts BackPressRunnable to the main thread; any other is removed at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (!this.mPaneManager.isEmpty()) {
            TTTalkFragment peek = this.mPaneManager.peek();
            if (!peek.isReady()) {
                return;
            }
            if (peek.isEditable() && peek.getPosition() != 2) {
                showSoftInputAdjustResize();
                MainHandler.postToMain(new BackPressRunnable(this));
                return;
            }

            showSoftInputAdjustResize();
            this.mPaneManager.removeTopDefault();
            return;
        }

        onBackPressed2();
    }

    /**
     * Returns false and does nothing when the keyboard is not shown. Otherwise it hides the
     * keyboard for both the recipient input and the message field, since either may hold focus.
     */
    final boolean hideKeyboard() {
        if (!this.mKeyboardHandle.isKeyboardShown()) {
            return false;
        }

        // input_method is the input method service name.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
        InputUtil.hideKeyboardWithManager(this, inputMethodManager, this.mRecipientEdit.getInputText());
        InputUtil.hideKeyboardWithManager(this, inputMethodManager, this.mMessageEdit);
        return true;
    }

    /**
     * 0 is View.VISIBLE.
     */
    final boolean isSearchVisible() {
        return this.mSearchList.getVisibility() == 0;
    }

    /**
     * i is the number of items about to be added, and every adapter item is counted. With 18
     * present and 3 new, 21 exceeds 20, so a warning naming the limit of 20 is shown and true is
     * returned; callers then add none of the new items.
     */
    final boolean exceedsMaxPhotos(int i) {
        if (this.mImageAdapter.getItemCount() + i > 20) {
            MessageDialogBuilder.show(this, 4278190080L, getResources().getString(StringResourceIds.error_max_photo_warning, Integer.valueOf(20)), null).show();
            return true;
        }

        return false;
    }

    /**
     * Counts adapter items whose content type is 30. When there are two or more, it shows a
     * warning naming the limit of 1 and returns true.
     */
    final boolean exceedsMaxVideos() {
        int i = 0;
        for (FeedAttachImage feedAttachImage : (List<FeedAttachImage>) this.mImageAdapter.getItems()) {
            if (feedAttachImage.getContentType() == 30) {
                i++;
            }

        }

        if (i > 1) {
            MessageDialogBuilder.show(this, 4278190080L, getResources().getString(StringResourceIds.error_max_video_warning, Integer.valueOf(1)), null).show();
            return true;
        }

        return false;
    }

    /**
     * The search list and the message layout never show together: showing search hides the message
     * layout, and hiding search brings it back.
     */
    void setSearchVisible(boolean z) {
        if (z) {
            if (this.mSearchList.getVisibility() != 0) {
                this.mSearchList.setVisibility(View.VISIBLE);
            }

            this.mMessageLayout.setVisibility(View.GONE);
            return;
        }

        if (this.mMessageLayout.getVisibility() != 0) {
            this.mMessageLayout.setVisibility(View.VISIBLE);
        }
        this.mSearchList.setVisibility(View.GONE);
    }

    // Scrolls the nearest enclosing ScrollView so that the view becomes visible.
    void scrollToView(View view) {
        try {
            // top and bottom start in the view's parent coordinates and are shifted by each
            // ancestor until they are in the coordinates of the ScrollView's content.
            int delta = 0;
            int top = view.getTop();
            int bottom = view.getBottom();
            View view2 = view;
            while (true) {
                ViewParent parent = view2.getParent();
                // Without a ScrollView ancestor, nothing scrolls.
                if (parent == null || !(parent instanceof ViewGroup)) {
                    return;
                }
                ViewGroup viewGroup = (ViewGroup) parent;
                if (viewGroup instanceof ScrollView) {
                    ScrollView scrollView = (ScrollView) viewGroup;
                    int height = scrollView.getHeight();
                    int scrollY = scrollView.getScrollY();
                    int visibleBottom = scrollY + height;
                    // Fading edges count as hidden space, except at the very top and bottom of the
                    // content where there is nothing left to reveal.
                    int verticalFadingEdgeLength = scrollView.getVerticalFadingEdgeLength();
                    if (top > 0) {
                        scrollY += verticalFadingEdgeLength;
                    }
                    if (bottom < scrollView.getChildAt(0).getHeight()) {
                        visibleBottom -= verticalFadingEdgeLength;
                    }
                    // Worked case with no fading edges: a viewport of height 800 at scrollY 0 and
                    // a view from 900 to 1000. Bottom 1000 exceeds 800 and top is below 0, so
                    // delta = min(1000 - 800, contentBottom - 800) = 200 when the content reaches
                    // 1000. A view taller than the viewport is aligned by its top instead.
                    if (bottom > visibleBottom && top > scrollY) {
                        delta = Math.min(bottom - top > height ? 0 + (top - scrollY) : 0 + (bottom - visibleBottom),
                                scrollView.getChildAt(0).getBottom() - visibleBottom);
                    } else if (top < scrollY && bottom < visibleBottom) {
                        // Scrolling up mirrors the downward case, capped by the current scroll
                        // offset so the position never goes above 0. A fully visible view keeps
                        // delta at 0.
                        delta = Math.max(bottom - top > height ? 0 - (visibleBottom - bottom) : 0 - (scrollY - top),
                                -scrollView.getScrollY());
                    }
                    scrollView.smoothScrollBy(0, delta);
                    return;
                }
                // Moves to the next parent's coordinates by adding this ancestor's top and
                // subtracting its own scroll offset.
                int offset = viewGroup.getTop() - viewGroup.getScrollY();
                view2 = viewGroup;
                bottom = offset + bottom;
                top += offset;
            }
        } catch (Exception e) {
            AppLogger.info("FeedComposeActivity", "Exception - scrollToView Exception=" + e.getMessage(), e);
        }
    }

    /**
     * An event counts as attached whenever the event layout has any child view.
     */
    final boolean hasEventAttached() {
        return this.mAttachEventLayout.getChildCount() > 0;
    }

    /**
     * True when the scroll content is taller than the space left for it: screen height minus title
     * bar height, 45 dp and the status bar. For example, 1920 - (144 + 135 + 72) = 1569 pixels
     * with 45 dp at 3x density, so content measured at 1600 gives true. onActivityResult uses this
     * to choose between adding rows at once or after a delay.
     */
    private boolean isScrolled() {
        Resources resources = getResources();
        int screenHeight = DisplayUtil.getScreenHeight(resources);
        int dimensionPixelSize = screenHeight - (((int) resources.getDimension(DimenResources.title_bar_height)) + DisplayUtil.dpToPx(45.0f) + DisplayUtil.statusBarHeight);
        if (AppLogger.DEBUG) {
            AppLogger.info("FeedComposeActivity", "isScrolled - scrollView.height=" + this.mScrollLayout.getMeasuredHeight() + ", height=" + dimensionPixelSize);
        }

        if (dimensionPixelSize < this.mScrollLayout.getMeasuredHeight()) {
            return true;
        }

        return false;
    }

    /**
     * Adds one row showing the file name and formatted size. The row's tag holds the attachment so
     * that the send and draft code can read it back, and its listener is given the same object.
     */
    void addFileView(FeedAttachFile feedAttachFile) {
        ItemComposeAttachFile itemComposeAttachFile = (ItemComposeAttachFile) this.mInflater.inflate(Layout2.item_compose_attachment_file, null);
        itemComposeAttachFile.nameText.setText(feedAttachFile.fileName);
        itemComposeAttachFile.sizeText.setText(FileLoader.formatFileSize(feedAttachFile.fileSize));
        itemComposeAttachFile.setTag(feedAttachFile);
        itemComposeAttachFile.setOnAttachFileListener(new ComposeAttachFileListener(this, feedAttachFile));
        this.mAttachFileList.addView(itemComposeAttachFile);
        animateIn(itemComposeAttachFile);

    }

    /**
     * Copies the loaded file's name, size, dimensions and local path into a new image attachment;
     * other fields keep their defaults.
     */
    void addImage(FileImage fileImage) {
        FeedAttachImage feedAttachImage = new FeedAttachImage();
        feedAttachImage.fileName = fileImage.fileName;
        feedAttachImage.fileSize = fileImage.fileSize;
        feedAttachImage.width = fileImage.width;
        feedAttachImage.height = fileImage.height;
        feedAttachImage.localPath = fileImage.localPath;

        // Inserted at position 0 so the newest item shows first, then scrolled into view.
        this.mImageAdapter.addItem(feedAttachImage, 0);
        this.mImageRecycler.scrollToPosition(0);
    }

    /**
     * The video file supplies the name, size and path; the thumbnail image supplies the width,
     * height and local thumbnail path.
     */
    void addVideo(FileImage fileImage, File file) {
        FeedAttachVideo feedAttachVideo = new FeedAttachVideo();
        feedAttachVideo.fileName = file.getName();
        feedAttachVideo.fileSize = file.length();
        feedAttachVideo.width = fileImage.width;
        feedAttachVideo.height = fileImage.height;
        feedAttachVideo.localThumbPath = fileImage.localPath;
        feedAttachVideo.localPath = file.getAbsolutePath();
        this.mImageAdapter.addItem(feedAttachVideo, 0);
        this.mImageRecycler.scrollToPosition(0);
    }

    /**
     * Only one place is kept. An existing place view is reused and gets the new address and tag;
     * creating the view, attaching its listener and running the slide-in happen only for the first
     * place.
     */
    void addPlaceView(FeedAttachPlace feedAttachPlace) {
        ItemComposeAttachPlace itemComposeAttachPlace;
        if (this.mAttachPlaceLayout.getChildCount() > 0) {
            itemComposeAttachPlace = (ItemComposeAttachPlace) this.mAttachPlaceLayout.getChildAt(0);
        } else {
            itemComposeAttachPlace = (ItemComposeAttachPlace) this.mInflater.inflate(Layout2.item_compose_attachment_place, null);
            itemComposeAttachPlace.setOnAttachPlaceListener(new ComposeAttachPlaceListener(this, feedAttachPlace));
            this.mAttachPlaceLayout.addView(itemComposeAttachPlace);
            animateIn(itemComposeAttachPlace);

        }
        itemComposeAttachPlace.addressText.setText(feedAttachPlace.address);
        itemComposeAttachPlace.setTag(feedAttachPlace);
    }

    /**
     * The view starts half transparent and slideDistance pixels to the left, then slides in to
     * full opacity over 300 ms.
     */
    private void animateIn(View view) {
        ViewCompat.setAlpha(view, 0.5f);
        ViewCompat.setTranslationX(view, (float) (-this.slideDistance));
        ViewCompat.animate(view).alpha(1.0f).translationX(0.0f).setDuration(300).start();

    }

    /**
     * Reverse of animateIn; RemoveViewAnimatorListener receives both the parent and the view.
     */
    void animateOut(ViewGroup viewGroup, View view) {
        ViewCompat.animate(view).translationX((float) (-this.slideDistance)).alpha(0.5f).setDuration(300).setListener(new RemoveViewAnimatorListener(this, viewGroup, view)).start();

    }

    /**
     * Same slide-out, but with a listener supplied by the caller.
     */
    private void animateOut(View view, ViewPropertyAnimatorListener viewPropertyAnimatorListener) {
        ViewCompat.animate(view).translationX((float) (-this.slideDistance)).alpha(0.5f).setDuration(300).setListener(viewPropertyAnimatorListener).start();
    }

    /**
     * Null or empty input does nothing; otherwise FeedRequestTask runs in the background with the
     * array.
     */
    void sendFeedRequest(String[] strArr) {
        if (strArr != null && strArr.length != 0) {
            CancellableTask.runInBackground(new FeedRequestTask(this, strArr));
        }
    }

    /**
     * Builds a new upload from the form. Sequence numbers run across kinds: with three images and
     * two files, the images get 0 to 2, the files 3 and 4, and a place 5. Event times and their
     * date keys come from the event editor, and insert2 is called on the state before it is
     * returned.
     */
    FeedUploadState buildSendRequest(TTTalkContent.FeedRecipient[] feedRecipientArr, String str, String[] strArr) {
        int i;
        FeedUploadState feedUploadState = new FeedUploadState();
        int i2 = 0;
        // i holds the next free sequence number. Inside the loop i2 runs one ahead, and once the
        // loop ends i equals the number of images.
        if (!this.mImageList.isEmpty()) {
            Iterator it = this.mImageList.iterator();
            while (true) {
                i = i2;
                if (!it.hasNext()) {
                    break;
                }

                FeedAttachImage feedAttachImage = (FeedAttachImage) it.next();
                feedAttachImage.fileSeq = i2;
                i2 = i + 1;
                feedUploadState.addImage(feedAttachImage);
            }

        } else {
            i = 0;
        }
        // File rows without a tag are skipped and take no sequence number.
        if (this.mAttachFileList.getChildCount() > 0) {
            for (int i3 = 0; i3 < this.mAttachFileList.getChildCount(); i3++) {
                FeedAttachFile feedAttachFile = (FeedAttachFile) this.mAttachFileList.getChildAt(i3).getTag();
                if (feedAttachFile != null) {
                    feedAttachFile.fileSeq = i;
                    i++;
                    feedUploadState.addFile(feedAttachFile);
                }

            }

        }
        // Only child 0 is read, and only if it is an ItemComposeEvent.
        if (this.mAttachEventLayout.getChildCount() > 0) {
            View childAt = this.mAttachEventLayout.getChildAt(0);
            if (!(childAt == null || !(childAt instanceof ItemComposeEvent))) {
                ItemComposeEvent itemComposeEvent = (ItemComposeEvent) childAt;
                feedUploadState.eventStart = itemComposeEvent.startMillis;
                feedUploadState.eventEnd = itemComposeEvent.endMillis;
                feedUploadState.eventAllDay = itemComposeEvent.isAllDay();
                feedUploadState.eventStartDate = TTTalkContent.toDateKey(itemComposeEvent.startMillis);
                feedUploadState.eventEndDate = TTTalkContent.toDateKey(itemComposeEvent.endMillis);
            }

        }
        if (this.mAttachPlaceLayout.getChildCount() > 0) {
            FeedAttachPlace feedAttachPlace = (FeedAttachPlace) this.mAttachPlaceLayout.getChildAt(0).getTag();
            if (feedAttachPlace != null) {
                feedAttachPlace.fileSeq = i;
                int i4 = i + 1;
                feedUploadState.setPlace(feedAttachPlace);
            }

        }
        // The summary is the plain text of the hashtag-span form with every newline turned into a
        // space, while message keeps the raw text.
        String sumupText = this.hashTagHelper.toSpanned(str).toString();
        feedUploadState.setRecipients(feedRecipientArr);
        feedUploadState.setHashTags(strArr);
        feedUploadState.message = str;
        feedUploadState.sumupText = sumupText.replaceAll("\n", " ");
        feedUploadState.insert2(this);
        return feedUploadState;
    }

    /**
     * Sends an edit of this.feed, so it needs hasFeed(). Attachments the saver reports as unsaved
     * get new sequence numbers; saved ones are only recorded by fileId. Every non-empty fileId
     * from the old images, files and place that was not recorded goes to addUploadedKey. Example:
     * old images A and B with maxSequence 1, B removed and C added; C gets sequence 2, A is
     * recorded, and B is passed on.
     */
    final void sendFeed(TTTalkContent.FeedRecipient[] feedRecipientArr, String str, String[] strArr) {
        int i;
        FeedDraftSaver feedDraftSaver = new FeedDraftSaver(this.feed);
        String sumupText = this.hashTagHelper.toSpanned(str).toString();
        feedDraftSaver.setHashTags(strArr);
        feedDraftSaver.setRecipients(feedRecipientArr);
        feedDraftSaver.message = str;
        feedDraftSaver.sumupText = sumupText.replaceAll("\n", " ");
        // Ids of attachments that are kept unchanged; any other existing attachment is removed.
        HashSet hashSet = new HashSet();
        // New attachments continue after the highest existing sequence, or start at 0 when the
        // feed had none.
        if (this.feed.hasAttachments()) {
            i = feedDraftSaver.maxSequence + 1;
        } else {
            i = 0;
        }
        if (!this.mImageList.isEmpty()) {
            Iterator it = this.mImageList.iterator();
            while (true) {
                int i2 = i;
                if (!it.hasNext()) {
                    break;
                }

                FeedAttachImage feedAttachImage = (FeedAttachImage) it.next();
                // A kept attachment does not take a sequence number.
                if (feedDraftSaver.isAttachmentUnsaved((FeedAttachment) feedAttachImage)) {
                    feedAttachImage.fileSeq = i2;
                    i = i2 + 1;
                    feedDraftSaver.addImage(feedAttachImage);
                } else {
                    hashSet.add(feedAttachImage.fileId);
                    i = i2;
                }
            }

        }
        if (this.mAttachFileList.getChildCount() > 0) {
            for (int i3 = 0; i3 < this.mAttachFileList.getChildCount(); i3++) {
                FeedAttachFile feedAttachFile = (FeedAttachFile) this.mAttachFileList.getChildAt(i3).getTag();
                if (feedAttachFile != null) {
                    if (feedDraftSaver.isAttachmentUnsaved((FeedAttachment) feedAttachFile)) {
                        feedAttachFile.fileSeq = i;
                        i++;
                        feedDraftSaver.addFile(feedAttachFile);
                    } else {
                        hashSet.add(feedAttachFile.fileId);
                    }
                }

            }

        }
        if (this.mAttachEventLayout.getChildCount() > 0) {
            View childAt = this.mAttachEventLayout.getChildAt(0);
            if (!(childAt == null || !(childAt instanceof ItemComposeEvent))) {
                ItemComposeEvent itemComposeEvent = (ItemComposeEvent) childAt;
                feedDraftSaver.eventStart = itemComposeEvent.startMillis;
                feedDraftSaver.eventEnd = itemComposeEvent.endMillis;
                feedDraftSaver.eventAllDay = itemComposeEvent.isAllDay();
                feedDraftSaver.eventStartDate = TTTalkContent.toDateKey(itemComposeEvent.startMillis);
                feedDraftSaver.eventEndDate = TTTalkContent.toDateKey(itemComposeEvent.endMillis);
            }

        }
        if (this.mAttachPlaceLayout.getChildCount() > 0) {
            FeedAttachPlace feedAttachPlace = (FeedAttachPlace) this.mAttachPlaceLayout.getChildAt(0).getTag();
            if (feedAttachPlace != null) {
                if (feedDraftSaver.isAttachmentUnsaved((FeedAttachment) feedAttachPlace)) {
                    feedAttachPlace.fileSeq = i;
                    int i4 = i + 1;
                    feedDraftSaver.setPlace(feedAttachPlace);
                } else {
                    hashSet.add(feedAttachPlace.fileId);
                }
            }

        }
        // Empty ids are never passed on.
        if (this.feed.hasImages()) {
            Iterator it2 = this.feed.getImages().iterator();
            while (it2.hasNext()) {
                String str2 = ((FeedAttachment) it2.next()).fileId;
                if (!TextUtils.isEmpty(str2) && !hashSet.contains(str2)) {
                    feedDraftSaver.addUploadedKey(str2);
                }
            }

        }
        if (this.feed.hasFiles()) {
            Iterator it3 = this.feed.getFiles().iterator();
            while (it3.hasNext()) {
                String str3 = ((FeedAttachment) it3.next()).fileId;
                if (!TextUtils.isEmpty(str3) && !hashSet.contains(str3)) {
                    feedDraftSaver.addUploadedKey(str3);
                }
            }

        }
        if (this.feed.hasPlace()) {
            String str4 = this.feed.getPlace().fileId;
            if (!TextUtils.isEmpty(str4) && !hashSet.contains(str4)) {
                feedDraftSaver.addUploadedKey(str4);
            }

        }
        // A modal progress dialog that cannot be cancelled is shown before the request; the
        // callback receives both the saver and the dialog.
        String userSecret = DeviceInfo.getUserId();
        CustomDialog show = ProgressDialogBuilder.show(this);
        show.setCancelable(false);
        show.show();
        ServerAPIs.requestFeedUpdate(this, 0, userSecret, feedDraftSaver, new FeedUpdateCallback(this, feedDraftSaver, show));
    }

    /**
     * Empty means no recipients, no message text, no images, no file rows and no place row. For
     * types other than 6, an attached event also counts as content. For type 6 it does not,
     * because onCreate always adds an event editor in that mode when no feed is edited.
     */
    private boolean isDraftEmpty(TTTalkContent.FeedRecipient[] feedRecipientArr, String str) {
        if (this.attachType == 6) {
            if ((feedRecipientArr == null || feedRecipientArr.length <= 0) && TextUtils.isEmpty(str) && this.mImageList.isEmpty() && this.mAttachFileList.getChildCount() <= 0 && this.mAttachPlaceLayout.getChildCount() <= 0) {
                return true;
            }
            return false;
        } else if ((feedRecipientArr == null || feedRecipientArr.length <= 0) && TextUtils.isEmpty(str) && this.mImageList.isEmpty() && this.mAttachFileList.getChildCount() <= 0 && this.mAttachPlaceLayout.getChildCount() <= 0) {
            if (hasEventAttached()) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Saves the current form as a draft, or deletes the stored draft when the form is empty. The
     * new feed copies images, tagged file rows, the event, the place, recipients, message and
     * summary. The draft kind follows the same split on attach type and group that onCreate uses
     * when loading.
     */
    private void saveDraft(TTTalkContent.FeedRecipient[] feedRecipientArr, String str) throws JSONException {
        // An empty form with no stored draft writes nothing.
        if (isDraftEmpty(feedRecipientArr, str)) {
            if (this.draftStore != null) {
                this.draftStore.delete2(this);
            }

            return;
        }
        Feed feed2 = new Feed();
        if (!this.mImageList.isEmpty()) {
            Iterator it = this.mImageList.iterator();
            while (it.hasNext()) {
                feed2.addImage((FeedAttachImage) it.next());
            }

        }
        if (this.mAttachFileList.getChildCount() > 0) {
            for (int i = 0; i < this.mAttachFileList.getChildCount(); i++) {
                FeedAttachFile feedAttachFile = (FeedAttachFile) this.mAttachFileList.getChildAt(i).getTag();
                if (feedAttachFile != null) {
                    feed2.addFile(feedAttachFile);
                }

            }

        }
        if (this.mAttachEventLayout.getChildCount() > 0) {
            View childAt = this.mAttachEventLayout.getChildAt(0);
            if (childAt != null && (childAt instanceof ItemComposeEvent)) {
                ItemComposeEvent itemComposeEvent = (ItemComposeEvent) childAt;
                feed2.eventStart = itemComposeEvent.startMillis;
                feed2.eventEnd = itemComposeEvent.endMillis;
                feed2.eventAllDay = itemComposeEvent.isAllDay();
                feed2.eventStartDate = TTTalkContent.toDateKey(itemComposeEvent.startMillis);
                feed2.eventEndDate = TTTalkContent.toDateKey(itemComposeEvent.endMillis);
            }

        }
        if (this.mAttachPlaceLayout.getChildCount() > 0) {
            FeedAttachPlace feedAttachPlace = (FeedAttachPlace) this.mAttachPlaceLayout.getChildAt(0).getTag();
            if (feedAttachPlace != null) {
                feed2.setPlace(feedAttachPlace);
            }

        }
        String sumupText = this.hashTagHelper.toSpanned(str).toString();
        for (int i3 = 0; i3 < feedRecipientArr.length; i3++) {
            FeedRecipient feedRecipient = feedRecipientArr[i3];
            feed2.recipients.add(feedRecipient);
        }
        // The raw message keeps its hashtag text, so restoreFeed can rebuild the spans from it.
        feed2.message = str;
        feed2.sumupText = sumupText.replaceAll("\n", " ");
        // An existing draft row is updated in place with its content values.
        if (this.draftStore != null) {
            if (this.attachType == 6) {
                if (this.mGroupId != null) {
                    this.draftStore.setEditDraft(this.mGroupId, feed2);
                } else {
                    this.draftStore.setEditDraft(feed2);
                }
            } else if (this.mGroupId != null) {
                this.draftStore.setFeedDraft(this.mGroupId, feed2);
            } else {
                this.draftStore.setFeedDraft(feed2);
            }

            this.draftStore.update2(this, this.draftStore.toContentValues());
            return;
        }

        // With no stored draft, a new row is built and inserted.
        DraftContent draftContent = new DraftContent();
        if (this.attachType == 6) {
            if (this.mGroupId != null) {
                draftContent.setEditDraft(this.mGroupId, feed2);
            } else {
                draftContent.setEditDraft(feed2);
            }

        } else if (this.mGroupId != null) {
            draftContent.setFeedDraft(this.mGroupId, feed2);
        } else {
            draftContent.setFeedDraft(feed2);
        }
        draftContent.insert2(this);
    }

    /**
     * The comparison ignores case, so MP4 and 3gp both match; only these two extensions count.
     */
    boolean isVideoExtension(String str) {
        return str.equalsIgnoreCase("mp4") || str.equalsIgnoreCase("3gp");
    }

    // Matches a MIME type against a wildcard pattern such as "image/*", ignoring case.
    private boolean matchesPattern(String str, String str2) {
        return Pattern.compile(str2.replaceAll("\\*", "\\.\\*"), 2).matcher(str).matches();
    }

    /**
     * Returns true on the first matching pattern; an empty array gives false.
     */
    private boolean matchesAny(String str, String[] strArr) {
        for (String matchesPattern : strArr) {
            if (matchesPattern(str, matchesPattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Content URIs ask the content resolver. Other URIs take the extension from the URI string,
     * lower-cased, and look it up in the platform MIME map, which gives null for unknown
     * extensions.
     */
    private String getMimeType(Uri uri) {
        if (uri.getScheme().equals("content")) {
            return getContentResolver().getType(uri);
        }
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl.toLowerCase());
    }

    /**
     * Handles shared streams. Images and videos go to the thumbnail row through background load
     * tasks. Anything else becomes a file row when the file exists and is at most 20971520 bytes
     * (20 MiB); a larger file shows a size warning instead.
     */
    private void addAttachment(String str, Uri uri) {
        if (matchesAny(str, new String[]{"image/*"})) {
            if (this.mImageRecycler.getVisibility() != 0) {
                this.mImageRecycler.setVisibility(View.VISIBLE);
            }

            // The done button is disabled while the image loads.
            this.mRightButton.setEnabled(false);
            new ImageLoadTask(this, uri).execute(new Void[0]);
        } else if (matchesAny(str, new String[]{"video/*"})) {
            // Unlike the image branch, the video branch does not disable the done button here.
            if (this.mImageRecycler.getVisibility() != 0) {
                this.mImageRecycler.setVisibility(View.VISIBLE);
            }

            new VideoLoadTask(this, uri).execute(new Void[0]);
        } else {
            File file = FileLoader.getFile(uri);
            if (file.exists()) {
                FeedAttachFile feedAttachFile = new FeedAttachFile();
                feedAttachFile.fileName = file.getName();
                feedAttachFile.fileSize = file.length();
                feedAttachFile.localPath = file.getAbsolutePath();
                if (file == null || file.length() <= 20971520L) {
                    addFileView(feedAttachFile);
                } else {
                    MessageDialogBuilder.show(this, 4278190080L, getResources().getString(StringResourceIds.error_upload_file_size_over), null).show();
                }

            }
        }

    }


    /**
     * Only RESULT_OK (-1) results are handled, so cancelled pickers are ignored. The request code
     * selects the source: 1 image URIs from clip data or intent data, 2 the capture stored at
     * mCameraUri, 3 a video URI, 4 a file list extra, 5 a place extra.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (i2 == -1) {
            switch (i) {
                // Several selections arrive as ClipData and a single one as the intent data. The
                // limit check runs before anything is shown, so an over-limit pick adds none of
                // its images.
                case 1:
                    try {
                        ClipData clipData = InputUtil.getClipData(intent);
                        if (clipData == null) {
                            Uri data = intent.getData();
                            if (data != null) {
                                if (exceedsMaxPhotos(1)) return;
                                if (this.mImageRecycler.getVisibility() != 0) {
                                    this.mImageRecycler.setVisibility(View.VISIBLE);
                                }
                                this.mRightButton.setEnabled(false);
                                new ImageLoadScrollTask(this, data).execute(new Void[0]);
                                return;
                            }
                            return;
                        }
                        // Every clip item's URI is collected first, so the limit check sees the
                        // full count.
                        ArrayList arrayList = new ArrayList();
                        for (int i3 = 0; i3 < clipData.getItemCount(); i3++) {
                            arrayList.add(clipData.getItemAt(i3).getUri());
                        }

                        if (!arrayList.isEmpty()) {
                            if (exceedsMaxPhotos(arrayList.size())) return;
                            if (this.mImageRecycler.getVisibility() != 0) {
                                this.mImageRecycler.setVisibility(View.VISIBLE);
                            }

                            this.mRightButton.setEnabled(false);
                            new MultiImageLoadTask(this, arrayList).execute(new Void[0]);
                        }

                        return;
                    } catch (Exception e) {
                        AppLogger.info("FeedComposeActivity", "onActivityResult - Exeption=" + e.getMessage(), e);
                        return;
                    }
                // The limit check counts the one captured image.
                case 2:
                    try {
                        if (this.mCameraUri != null) {
                            if (exceedsMaxPhotos(1)) return;
                            if (this.mImageRecycler.getVisibility() != 0) {
                                this.mImageRecycler.setVisibility(View.VISIBLE);
                            }

                            this.mRightButton.setEnabled(false);
                            new CameraImageLoadTask(this).execute(new Void[0]);
                        }

                        return;
                    } catch (Exception e2) {
                        AppLogger.info("FeedComposeActivity", "onActivityResult - Exeption=" + e2.getMessage(), e2);
                        return;
                    }
                // Missing files are logged and ignored, and files over 52428800 bytes (50 MiB) get
                // a warning. Otherwise the thumbnail row is shown and scrolled into view before
                // VideoAttachTask starts.
                case 3:
                    try {
                        Uri data2 = intent.getData();
                        File file = FileLoader.getFile(data2);
                        if (!file.exists()) {
                            AppLogger.error("FeedComposeActivity", "onActivityResult - [RESULT_PICKER_VIDEO_DATA] the file isnot exist, fileUpload=" + file.getAbsolutePath());
                            return;
                        } else if (file.length() > 52428800L) {
                            MessageDialogBuilder.show(this, 4278190080L, getResources().getString(StringResourceIds.error_upload_video_size_over), null).show();
                            return;
                        } else {
                            if (this.mImageRecycler.getVisibility() != 0) {
                                this.mImageRecycler.setVisibility(View.VISIBLE);
                            }

                            scrollToView(this.mImageRecycler);
                            new VideoAttachTask(this, data2).execute(new Void[0]);
                            return;
                        }
                    } catch (Exception e3) {
                        AppLogger.info("FeedComposeActivity", "onActivityResult - Exeption=" + e3.getMessage(), e3);
                        return;
                    }
                // isScrolled is checked once, before any row is added. When the content already
                // fills the space, rows are added at once and the last row goes to
                // ViewRefreshRunnable after 500 ms; otherwise each row is added by
                // AttachFileRunnable 500 ms later.
                case 4:
                    try {
                        boolean isScrolled = isScrolled();
                        Iterator it = intent.getParcelableArrayListExtra("filepicker_activity_attach_files").iterator();

                        while (it.hasNext()) {
                            FileItem item = (FileItem) it.next();
                            if (AppLogger.DEBUG) {
                                AppLogger.info("FeedComposeActivity", "onActivityResult - attachFile=" + item.path);
                            }

                            FeedAttachFile feedAttachFile = new FeedAttachFile();
                            feedAttachFile.fileName = item.name;
                            feedAttachFile.fileSize = item.size;
                            feedAttachFile.localPath = item.path;
                            File file2 = item.file;
                            // A file item with no File object passes the size check. The first
                            // file over 20 MiB shows a warning and stops the loop: files before it
                            // stay attached, and files after it are dropped.
                            if (file2 == null || file2.length() <= 20971520L) {
                                if (isScrolled) {
                                    addFileView(feedAttachFile);
                                } else {
                                    this.mScrollView.postDelayed(new AttachFileRunnable(this, feedAttachFile), 500);
                                }
                            } else {
                                MessageDialogBuilder.show(this, 4278190080L, getResources().getString(StringResourceIds.error_upload_file_size_over), null).show();
                                return;
                            }
                        }

                        if (isScrolled) {
                            // Since rows were added at once, the last index is the newest row;
                            // with no rows, nothing is posted.
                            int childCount = this.mAttachFileList.getChildCount() - 1;
                            if (childCount >= 0) {
                                View childAt = this.mAttachFileList.getChildAt(childCount);
                                if (childAt != null) {
                                    this.mScrollView.postDelayed(new ViewRefreshRunnable(this, childAt), 500);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (Exception e4) {
                        AppLogger.info("FeedComposeActivity", "onActivityResult - Exeption=" + e4.getMessage(), e4);
                        return;
                    }
                // A null place is logged and ignored. When the content already fills the space,
                // the place view is added now and passed to ViewUpdateRunnable after 500 ms;
                // otherwise AttachPlaceRunnable adds it 500 ms later.
                case 5:
                    try {
                        FeedAttachPlace feedAttachPlace = (FeedAttachPlace) intent.getParcelableExtra(MapActivity.PLACE_EXTRA);
                        if (feedAttachPlace == null) {
                            AppLogger.error("FeedComposeActivity", "onActivityResult - [RESULT_PICKER_PLACE_DATE] place is NULL");
                            return;
                        } else if (isScrolled()) {
                            addPlaceView(feedAttachPlace);
                            if (this.mAttachPlaceLayout.getChildCount() > 0) {
                                View childAt2 = this.mAttachPlaceLayout.getChildAt(0);
                                if (childAt2 != null) {
                                    this.mScrollView.postDelayed(new ViewUpdateRunnable(this, childAt2), 500);
                                    return;
                                }
                                return;
                            }
                            return;
                        } else {
                            this.mScrollView.postDelayed(new AttachPlaceRunnable(this, feedAttachPlace), 500);
                            return;
                        }
                    } catch (Exception e5) {
                        AppLogger.info("FeedComposeActivity", "onActivityResult - Exeption=" + e5.getMessage(), e5);
                        return;
                    }
                default:
                    return;
            }
        }
    }


}
