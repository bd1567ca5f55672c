/*
 * Shows one poll in a fragment, either a received poll the user can vote on or view results for,
 * or a locally composed poll passed as JSON for preview before sending. The factory methods put a
 * preview flag, a group key and the poll into arguments. onCreate reads them, parsing JSON in
 * preview mode, and onCreateView fills the header and picks a pollState that drives how each item
 * view is bound and whether the submit bar shows. Item views are added to contentLayout in answer
 * order. buildVoteRequest later walks those same children to build the vote body, so both depend
 * on that layout.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.NotificationController;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.environment.FeatureFlags;
import com.lorsatix.mthink.filter.InputUtil;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.AsyncTaskUtils;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.response.PollResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChoiceGroup;
import com.lorsatix.mthink.store.ContentBase;
import com.lorsatix.mthink.store.ContentSummary;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.PairChoice;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TextItem;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;
import com.lorsatix.mthink.ui.view.ItemPollObjective;
import com.lorsatix.mthink.ui.view.ItemPollOptChoice;
import com.lorsatix.mthink.ui.view.ItemPollSubjective;
import com.lorsatix.mthink.ui.view.ItemPollVSObjective;
import com.lorsatix.mthink.ui.view.OnClickSubjectiveListener;
import com.lorsatix.mthink.ui.view.material.widget.SnackBar;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment shows the details of a poll, where the user can vote, or a preview
 * of a composed poll before it is sent.
 */
public class PollDetailFragment extends TTTalkFragment
{
    /**
     * Tag passed to every AppLogger call in this class.
     */
    private static final String FRAGMENT_NAME = "PollDetailFragment";

    private LayoutInflater inflater = null;
    /**
     * Receiver assigned through setListener; it stays null unless a caller sets one.
     */
    PollDetailListener toPopupPollListener = null;

    Activity activity = null;
    private TextView titleText = null;
    private Button leftButton = null;
    private Button rightButton = null;
    View titleLayout = null;

    TextView pollTitleView = null;
    TextView pollContentView = null;
    TextView periodView = null;
    TextView ddaysView = null;
    TextView senderNameView = null;
    ImageView userPhotoView = null;
    ScrollView scrollView = null;
    ViewGroup contentLayout = null;

    CustomDialog loadingDialog = null;
    SnackBar snackBar = null;

    View submitLayout = null;
    private Button submitButton = null;

    /**
     * Shared data set, read in onCreateView to find the group that colours the title bar.
     */
    TalkDataSet store = TalkDataSet.getInstance();
    RequestManager requestManager = null;
    private NotificationController statusTracker = null;
    SyncDataController resourceHelper = null;

    TTTalkContent.Poll poll = null;
    /**
     * Display mode used by onCreateView and addItemViews: 1 shows the submit bar and votable
     * bindings, 2 uses result bindings, and 3 or any other value falls to the default read-only or
     * disabled bindings. Preview always uses 3.
     */
    int pollState = 3;

    /**
     * Time of onCreate in epoch milliseconds. getPollStatusText measures remaining time from it,
     * not from the current clock.
     */
    private long startTime = 0;
    /**
     * Read once when the fragment is built. It is compared against poll.userId and written into
     * the vote request and parsed preview polls.
     */
    final String userId = DeviceInfo.getUserId();
    /**
     * Task checked by isHttpTaskRunning; it stays null until assigned elsewhere.
     */
    HttpMethodRequestTask httpTask = null;

    String groupId = null;
    /**
     * Chooses how the "tttalk_fragment_poll" argument is read, as a JSON string or a Parcelable,
     * and switches off the owner menu and the delayed item load.
     */
    boolean preview = false;

    /**
     * Helper objects built at field initialisation, each holding this fragment, so they exist
     * before any view is created.
     */
    ResultCallback pollCallback = new PollDetailHttpCallback(this);

    private View.OnClickListener clickListener = new PollDetailClickListener(this);
    private OnClickSubjectiveListener subjectiveClickListener = new PollDetailMoreListener(this);

    /**
     * @param groupKey the group key of poll
     * @param poll  The poll information what you want to view detail.
     * @return A new instance of fragment PollDetailFragment.
     */
    public static PollDetailFragment newInstance(String groupKey, TTTalkContent.Poll poll) {
        // The preview flag is written explicitly as false so that onCreate reads the same key as a
        // Parcelable rather than a JSON string.
        Bundle args = new Bundle();
        args.putBoolean("tttalk_fragment_poll_preview", false);
        args.putString("tttalk_fragment_group_id", groupKey);
        args.putParcelable("tttalk_fragment_poll", poll);

        PollDetailFragment fragment = new PollDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param groupKey the group key of poll
     * @param composePoll  The JSON string of the composed poll to preview. This value is not same with poll object.
     * @return A new instance of fragment PollDetailFragment.
     */
    public static PollDetailFragment newPreviewInstance(String groupKey, String composePoll) {
        // Same keys as newInstance, but "tttalk_fragment_poll" holds a String here. The true flag
        // tells onCreate to parse it instead of reading a Parcelable.
        Bundle args = new Bundle();
        args.putBoolean("tttalk_fragment_poll_preview", true);
        args.putString("tttalk_fragment_group_id", groupKey);
        args.putString("tttalk_fragment_poll", composePoll);

        PollDetailFragment fragment = new PollDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(PollDetailListener listener) {
        toPopupPollListener = listener;
    }

    @Override
    public int getDefaultIndex() {
        return 27;
    }

    @Override
    public boolean isEditable() {
        // Hide keyboard if showing
        if (this.isAdded()) {
            // When attached, returns whatever InputUtil reports after trying to hide the keyboard.
            // When detached it returns false without touching the activity.
            return InputUtil.hideKeyboardFromActivity(this.activity);
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this.getActivity();
        this.requestManager = ImageLoader.getRequestManager(this);
        this.statusTracker = NotificationController.getInstance(this.activity);
        this.resourceHelper = SyncDataController.getInstance(this.activity);

        Bundle arguments = this.getArguments();
        // May be null or empty. onCreateView then skips the group lookup and leaves the title
        // colour alone.
        this.groupId = arguments.getString("tttalk_fragment_group_id");

        // In preview, an empty or missing string leaves poll null. A non-empty one goes through
        // parsePoll, which also yields null on any parse failure.
        this.preview = arguments.getBoolean("tttalk_fragment_poll_preview", false);
        if (this.preview == true) {
            /* Sending Poll ! */
            String poll = arguments.getString("tttalk_fragment_poll");
            if (TextUtils.isEmpty(poll) == false) {
                // parsePoll fills owner fields from the device, so a preview poll is always the
                // current user's own.
                this.poll = this.parsePoll(poll);
            }
        } else {
            this.poll = arguments.getParcelable("tttalk_fragment_poll");
        }

        // Captured here rather than in onCreateView so remaining-time text stays the same if the
        // view is rebuilt.
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Views are looked up first and the poll is checked only later, so a null poll still
        // yields a laid-out but empty screen.
        View rootView = inflater.inflate(Layout2.poll_detail_fragment, container, false);
        this.inflater = inflater;

        if (AppLogger.enabled) AppLogger.debug(FRAGMENT_NAME, "onCreateView - create view of NoticeListFragment");


        this.titleLayout = ViewUtils.findView(rootView, ViewIds.layout_title);
        this.titleText = (TextView) ViewUtils.findView(this.titleLayout, ViewIds.title_title_text);
        this.leftButton = (Button) ViewUtils.findView(this.titleLayout, ViewIds.title_left_button);
        this.rightButton = (Button) ViewUtils.findView(this.titleLayout, ViewIds.title_right_button);

        this.leftButton.setOnClickListener(this.clickListener);
        this.rightButton.setOnClickListener(this.clickListener);
        // The right "more" button appears only outside preview, when the poll belongs to this user
        // and pollType is 1 or 2. Every other combination hides it but keeps its space
        // (INVISIBLE).
        if (this.preview == false && this.isOwnPoll()) {
            if (this.poll.pollType == 1 || this.poll.pollType == 2) {
                this.rightButton.setBackgroundResource(DrawableIds.btn_title_more_selector);
                this.rightButton.setVisibility(View.VISIBLE);
            } else {
                this.rightButton.setVisibility(View.INVISIBLE);
            }
        } else {
            this.rightButton.setVisibility(View.INVISIBLE);
        }

        this.titleText.setText(StringResourceIds.poll_title);
        Group group = null;
        // The group is looked up only with a non-empty key. A key the store does not know leaves
        // group null and the default header colour.
        if (TextUtils.isEmpty(this.groupId) == false) {
            group = this.store.getGroup(this.groupId);
        }

        // Change header color as palette color
        if (group != null) {
            View background = ViewUtils.findView(this.titleLayout, ViewIds.title_background);
            // The group's groupColor index is mapped through AppConfig to an actual colour.
            background.setBackgroundColor(AppConfig.getPaletteColor(group.groupColor));
        }

        this.snackBar = (SnackBar) ViewUtils.findView(rootView, ViewIds.error_snack_bar);
        this.scrollView = (ScrollView) ViewUtils.findView(rootView, ViewIds.scroll_view);
        this.contentLayout = (ViewGroup) ViewUtils.findView(rootView, ViewIds.layout_content);

        View headerView = ViewUtils.findView(rootView, ViewIds.layout_header);
        this.pollTitleView = (TextView) ViewUtils.findView(headerView, ViewIds.poll_title);
        this.pollContentView = (TextView) ViewUtils.findView(headerView, ViewIds.poll_content);
        this.periodView = (TextView) ViewUtils.findView(headerView, ViewIds.poll_period);
        this.senderNameView = (TextView) ViewUtils.findView(headerView, ViewIds.poll_sender_name);
        this.userPhotoView = (ImageView) ViewUtils.findView(headerView, ViewIds.user_photo_image);
        this.ddaysView = (TextView) ViewUtils.findView(headerView, ViewIds.poll_ddays);

        // Stops here when no poll could be read or parsed. Header texts stay blank, and the submit
        // bar keeps its layout-defined visibility.
        if (this.poll == null) {
            return rootView;
        }
        this.pollTitleView.setText(this.poll.pollTitle);
        this.pollContentView.setText(this.poll.description);
        this.senderNameView.setText(this.poll.ownerName);

        // Both dates are formatted even when unused. With startTime 0, which parsePoll uses when
        // "startDatetime" is missing, the period text is simply not set.
        String startDate = TextFormatter.formatDate(activity, new Date(this.poll.startTime));
        String endDate = TextFormatter.formatDate(activity, new Date(this.poll.endTime));
        if (this.poll.startTime > 0) {
            this.periodView.setText(String.format("%s ~ %s", startDate, endDate));
        }

        // Load the photo of the poll sender.
        String uri = ServerAPIs.absoluteUrl(this.poll.createdAt);
        // The photo URL is built from the poll's createdAt field. In preview that field holds the
        // device user's avatar URL.
        ImageLoader.loadUserPhoto(this.requestManager, uri, this.userPhotoView);

        //-----------------------------------------------------------------------
        // Submit button Layout.
        this.submitLayout = ViewUtils.findView(rootView, ViewIds.layout_submit);
        this.submitButton = (Button) ViewUtils.findView(rootView, ViewIds.btn_poll_submit);
        // The submit button shares clickListener with the title buttons. The listener tells them
        // apart, and the label set below differs between preview and voting.
        this.submitButton.setOnClickListener(this.clickListener);

        // Create an item and view items.
        if (this.preview == true) {
            /* Sending Poll ! */
            this.pollState = 3;
            // In preview the submit bar is always shown with the send label, and the status line
            // shows the poll_stopped text rather than a remaining time.
            this.submitLayout.setVisibility(View.VISIBLE);
            this.submitButton.setText(StringResourceIds.action_poll_send);

            if (AppLogger.enabled) AppLogger.debug(FRAGMENT_NAME, "onCreateView - mIsPreView=TRUE");
            this.ddaysView.setText(StringResourceIds.poll_stopped);

            // Preview items are added at once and synchronously, with pollState already 3, so
            // every item is bound through the default read-only branch.
            this.addItemViews(this.poll);

        } else {
            /* Polling time ! */
            this.pollState = this.getPollState(this.poll);
            // Only pollState 1 shows the submit bar; result or other states hide it completely
            // (GONE).
            if (this.pollState == 1) {
                this.submitLayout.setVisibility(View.VISIBLE);
            } else {
                this.submitLayout.setVisibility(View.GONE);
            }

            if (AppLogger.enabled) AppLogger.debug(FRAGMENT_NAME, "onCreateView - mPollState="+this.pollState+", isVoted="+this.poll.anonymous+", state="+this.poll.pollType);
            // After the status text is set, PollDetailLoadRunnable is posted to the scroll view
            // with a 300 ms delay, so item views appear after the header is drawn.
            this.ddaysView.setText(this.getPollStatusText(this.poll));

            // Load the item views after a short delay.
            this.scrollView.postDelayed(new PollDetailLoadRunnable(this), 300);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (AppLogger.enabled) AppLogger.info("PollDetailFragment", "onResume- Fragment " + FRAGMENT_NAME);

        // Clears any pending notification for this poll whenever the screen returns to the
        // foreground. Polls without an id are skipped.
        if (this.poll != null && this.poll.pollId != null) {
            this.statusTracker.cancelPollNotification(this.poll.pollId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private boolean isOwnPoll() {
        // False when no poll is loaded or the poll has no userId. Otherwise it compares the poll
        // owner with the device user id read at construction.
        return (this.poll != null && this.poll.userId != null) ?  (this.userId.equals(this.poll.userId)) : false;
    }

    int getPollState(TTTalkContent.Poll pollInfo) {
        // Starts at 3 and changes only on a matched branch. For example, anonymous false,
        // multipleChoice false, pollType 2 gives 1. The same with pollType 5 matches nothing and
        // stays 3.
        int pollState = 3;
        if (AppLogger.enabled) AppLogger.debug(FRAGMENT_NAME, "getPollState - mIsVoted="+pollInfo.anonymous+", mIsMyPoll="+pollInfo.multipleChoice+", mState="+pollInfo.pollType);

        // When anonymous is false, multipleChoice true wins over pollType and gives 2. Otherwise
        // pollType 2 gives 1, and pollType 3 or 4 gives 2.
        if (pollInfo.anonymous == false) {
            if (pollInfo.multipleChoice == true) {
                if (AppLogger.enabled) AppLogger.info(FRAGMENT_NAME, "getPollState - [STATE_RESULT] mIsMyPoll=TRUE");
                pollState = 2;
            } else if (pollInfo.pollType == 2) {
                if (AppLogger.enabled) AppLogger.info(FRAGMENT_NAME, "getPollState - [STATE_VOTE] mIsVoted=FALSE, mState=QUEST_STATE_GOING");
                pollState = 1;

            } else if (pollInfo.pollType == 3 || pollInfo.pollType == 4) {
                if (AppLogger.enabled) AppLogger.info(FRAGMENT_NAME, "getPollState - [STATE_RESULT] mIsVoted=FALSE, mState=QUEST_STATE_FINISHED");
                pollState = 2;
            }

        } else if (pollInfo.anonymous == true){
            // When anonymous is true, pollType 2, 3 or 4 gives 2. Any other pollType keeps the
            // default 3.
            if (pollInfo.anonymous == true && (pollInfo.pollType == 2 || pollInfo.pollType == 4 || pollInfo.pollType == 3)) {
                if (AppLogger.enabled) AppLogger.info(FRAGMENT_NAME, "getPollState - [STATE_RESULT] mIsVoted=TRUE, mState=QUEST_STATE_GOING|QUEST_STATE_FINISHED");
                pollState = 2;
            }
        }

        return pollState;
    }

    String getPollStatusText(TTTalkContent.Poll pollInfo)
    {
        String status = null;
        // Types 4 and 5 share the poll_stopped text, 3 shows poll_complete and 1 shows
        // poll_vote_pending. Any other type shows a remaining-time string.
        if (pollInfo.pollType == 4 || pollInfo.pollType == 5) {
            status = this.activity.getResources().getString(StringResourceIds.poll_stopped);
        } else if (pollInfo.pollType == 3){
            status = this.activity.getResources().getString(StringResourceIds.poll_complete);
        } else if (pollInfo.pollType == 1) {
            status = this.activity.getResources().getString(StringResourceIds.poll_vote_pending);
        } else {
            // The duration is endTime minus the fragment's startTime. For example, endTime
            // 3,600,000 ms after creation passes 3,600,000. Past end times pass a negative value
            // straight to the formatter.
            status = TextFormatter.formatRemainingTime(this.activity, (pollInfo.endTime - this.startTime));
        }
        return status;
    }


    final void showLoading()
    {
        // Creates and shows a non-cancelable dialog only while loadingDialog is null, so repeated
        // calls while one is held do not stack dialogs.
        if (this.loadingDialog == null) {
            this.loadingDialog = ProgressDialogBuilder.show(this.activity);
            this.loadingDialog.setContentView(Layout2.layout_loading);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.setOnDismissListener(new PollDetailDismissListener(this));
            this.loadingDialog.show();
        }
    }

    private int getItemType(View itemView) {
        // Codes match those addItemViews switches on: 3 for ItemPollObjective, 2 for
        // ItemPollSubjective, 1 for ItemPollVSObjective. Any other child gives 0, which
        // buildVoteRequest ignores.
        return  itemView instanceof ItemPollObjective
                ? 3
                : itemView instanceof ItemPollSubjective
                ? 2
                : itemView instanceof ItemPollVSObjective
                ? 1 : 0;
    }

    final boolean isHttpTaskRunning()  {
        // Logs an error each time a running task is detected, then returns the result for the
        // caller to act on.
        boolean isRunning = AsyncTaskUtils.isTaskRunning(this.httpTask);
        if(isRunning){
            AppLogger.error(FRAGMENT_NAME,"isHttpTaskRunning - HttpTask is running !!!!");
        }
        return  isRunning;
    }

    final String buildVoteRequest() throws JSONException {

        // Returns a JSON string with pollId, userId and an "items" array. It returns null after
        // showing a message dialog as soon as any answered-kind item lacks an answer. Callers must
        // treat null as "do not send".
        JSONObject requestBody = new JSONObject();

        requestBody.put("pollId", this.poll.pollId);
        requestBody.put("userId", this.userId);

        JSONArray itemArray = new JSONArray();
        requestBody.put("items", itemArray);

        // Walks contentLayout's children in display order, so "items" follows the order
        // addItemViews added them.
        for (int i = 0; i < this.contentLayout.getChildCount(); i++){
            View layoutView = this.contentLayout.getChildAt(i);

            // Each type case skips a view whose getQuestion is null without error, so it
            // contributes no item.
            int type = this.getItemType(layoutView);
            switch( type ){
                case 3 :{
                    ItemPollObjective obj = (ItemPollObjective) layoutView;
                    ChoiceGroup cGroup = obj.getQuestion();
                    if (cGroup != null) {
                        // An objective answer is the selected pair, giving the item number and the
                        // answer value. No selection stops the whole build and names the group in
                        // the message.
                        Pair answer = cGroup.getSelectedPair();
                        if (answer != null) {
                            JSONObject item = new JSONObject();
                            item.put("pollItemNo", answer.first);
                            item.put("pollAnswer", answer.second);

                            itemArray.put(item);

                        } else {
                            // Validation halts at the first unanswered item, so only that item's
                            // name is reported even if later ones are also empty.
                            String errorMessage = this.getResources().getString(StringResourceIds.poll_message_invalidate, cGroup.name);
                            MessageDialogBuilder.show(this.activity, 4278190080L, errorMessage, null).show();
                            return null;
                        }
                    }
                }break;
                case 2: {
                    ItemPollSubjective obj = (ItemPollSubjective) layoutView;
                    TextItem textItem = obj.getQuestion();
                    if (textItem != null) {
                        // A subjective answer uses the item's own index and the typed text. Empty
                        // or null text counts as unanswered.
                        String answer = obj.getVoteAnswerText();
                        if (TextUtils.isEmpty(answer) == false) {
                            JSONObject item = new JSONObject();
                            item.put("pollItemNo", textItem.index);
                            item.put("pollAnswer", answer);

                            itemArray.put(item);

                        } else {
                            String errorMessage = this.getResources().getString(StringResourceIds.poll_message_invalidate, textItem.name);
                            MessageDialogBuilder.show(this.activity, 4278190080L, errorMessage, null).show();
                            return null;
                        }
                    }
                }break;
                case 1: {
                    ItemPollVSObjective obj = (ItemPollVSObjective) layoutView;
                    PairChoice pair = obj.getQuestion();
                    if (pair != null) {
                        Pair answer = pair.getSelectedPair();
                        if (answer != null) {
                            JSONObject item = new JSONObject();
                            item.put("pollItemNo", answer.first);
                            item.put("pollAnswer", answer.second);

                            itemArray.put(item);

                        } else {
                            String errorMessage = this.getResources().getString(StringResourceIds.poll_message_invalidate, pair.name);
                            MessageDialogBuilder.show(this.activity, 4278190080L, errorMessage, null).show();
                            return null;
                        }
                    }
                }break;
            }
        }
        // Reached only when every counted item had an answer. An empty contentLayout yields an
        // empty "items" array.
        return requestBody.toString();
    }

    private TTTalkContent.Poll parsePoll(String pollJson)
    {
        // Any exception, including a missing "items" array (which makes itemArray null) or an
        // option-bearing item without "opts", makes the whole result null, not a partial poll.
        TTTalkContent.Poll poll = null;
        try {
            poll = new TTTalkContent.Poll();

            JSONObject jsObject = new JSONObject(pollJson);
            poll.pollTitle      = jsObject.optString("pollTitle");
            poll.description = jsObject.optString("pollContent");
            poll.startTime = jsObject.optLong("startDatetime", 0); // Set 0 - Year 1970.
            poll.endTime   = jsObject.optLong("endDatetime", 0);  // Set 0 - Year 1970.
            poll.userId = this.userId;
            poll.ownerName = DeviceInfo.getUserNickname();
            poll.createdAt = DeviceInfo.getUserAvatarUrl();
            // Fixed values for a composed poll. Preview sets pollState to 3 directly, so
            // getPollState is never asked to judge these.
            poll.anonymous = false;
            poll.multipleChoice = true;
            poll.pollType = 1;

            JSONArray itemArray = jsObject.optJSONArray("items");
            // optString gives an empty string for missing text fields, and optLong gives 0 for
            // missing dates, so only the item structure can fail the parse.
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject item = itemArray.getJSONObject(i);

                String pollItemType = item.optString("pollItemType");
                // Items whose type maps to anything but 1, 2 or 3 fall through the switch and are
                // silently dropped.
                int type = PollResponse.toItemType(pollItemType);

                switch (type) {
                    case 2: {
                        TextItem textItem = new TextItem();
                        textItem.index = item.optInt("pollItemNo");
                        textItem.name = item.optString("pollItemName");
                        textItem.text = item.optString("pollAnswer");

                        poll.addAnswer(textItem);
                    }break;

                    case 3: {
                        ChoiceGroup group = new ChoiceGroup();
                        group.index = item.optInt("pollItemNo");
                        group.name = item.optString("pollItemName");

                        // getJSONArray throws when "opts" is absent, unlike the opt* reads, and
                        // the catch then discards the whole poll.
                        JSONArray opts = item.getJSONArray("opts");
                        for (int j = 0; j < opts.length(); j++) {
                            JSONObject optItem = opts.getJSONObject(j);
                            ContentSummary optObj = new ContentSummary();
                            optObj.index = optItem.optInt("pollOptNo");
                            optObj.label = optItem.optString("pollOptContent");
                            // Only a "checkYn" of exactly 1 marks the option enabled. A missing or
                            // other value leaves it false.
                            optObj.enabled = optItem.optInt("checkYn") == 1 ? true : false;

                            // The answer count and rate are stored in startIndex and endIndex
                            // respectively, defaulting to 0 when absent.
                            optObj.startIndex = optItem.optInt("pollAnswerCnt", 0);
                            optObj.endIndex = optItem.optInt("pollAnswerRt", 0);
                            group.addItem(optObj);
                        }
                        poll.addAnswer(group);
                    }break;

                    case 1: {
                        PairChoice pair = new PairChoice();
                        pair.index = item.optInt("pollItemNo");
                        pair.name = item.optString("pollItemName");

                        JSONArray opts = item.getJSONArray("opts");
                        for (int j = 0; j < opts.length(); j++) {
                            JSONObject optItem= opts.getJSONObject(j);
                            ContentSummary optObj = new ContentSummary();
                            optObj.index = optItem.optInt("pollOptNo");
                            optObj.label = optItem.optString("pollOptContent");
                            optObj.enabled = optItem.optInt("checkYn") == 1 ? true : false;

                            optObj.startIndex = optItem.optInt("pollAnswerCnt", 0);
                            optObj.endIndex = optItem.optInt("pollAnswerRt", 0);
                            pair.addItem(optObj);
                        }
                        poll.addAnswer(pair);
                    }break;
                }
            }

        } catch (Exception e) {
            // The log tag text names parseCompose. The poll is reset to null so no half-filled
            // object escapes.
            AppLogger.debugError(FRAGMENT_NAME,"parseCompose - Exception=" + e.getMessage(), e);
            poll = null;
        }
       return poll;
    }

    @SuppressWarnings("unchecked")
    void addItemViews(TTTalkContent.Poll pollInfo) {
        // Adds one view per answer in list order, choosing the view class by getIndex (2, 1 or 3).
        // Any other index adds nothing. Each view's binding is then chosen by pollState.
        ArrayList<ContentBase> summaries = (ArrayList<ContentBase>) pollInfo.getAnswers();

        for (ContentBase question : summaries) {
            // These codes must stay in step with getItemType, since buildVoteRequest casts
            // children by that mapping.
            switch (question.getIndex()) {
                case 2:
                    TextItem textItem = (TextItem) question;
                    // Inflating with a null parent drops the layout root's XML layout parameters,
                    // so addView applies the container's defaults.
                    ItemPollSubjective subjectiveView = (ItemPollSubjective) inflater.inflate(Layout2.item_poll_subjective, null);
                    subjectiveView.setQuestion(textItem);
                    subjectiveView.setSectionTitle(textItem.name);
                    subjectiveView.setOnClickSubjective(this.subjectiveClickListener);

                    if (FeatureFlags.isPollPhotoEnabled()) {
                        subjectiveView.setPhoto(this.requestManager, question.thumbUrl);
                    }

                    // pollState 1 makes the text editable, 2 shows it expanded and anything else
                    // shows it read-only.
                    switch (this.pollState) {
                        case 1:
                            subjectiveView.bindEditable(textItem);
                            break;

                        case 2:
                            subjectiveView.bindExpanded(textItem);
                            break;

                        default:
                            subjectiveView.bindReadOnly(textItem);
                            break;
                    }

                    this.contentLayout.addView(subjectiveView);
                    break;

                case 1:
                    PairChoice pair = (PairChoice) question;

                    ItemPollVSObjective vsObjectiveView = (ItemPollVSObjective) inflater.inflate(Layout2.item_poll_vs_objective, null);
                    vsObjectiveView.setQuestion(pair);
                    vsObjectiveView.setSectionTitle(pair.name);

                    if (FeatureFlags.isPollPhotoEnabled()) {
                        // Photos load only when the feature flag is on. The values of the pair's
                        // first and second options serve as the two image sources.
                        vsObjectiveView.loadPhotos(this.requestManager,
                                pair.getFirst().value,
                                pair.getSecond().value);
                    }

                    switch (this.pollState) {
                        case 1:
                            vsObjectiveView.bindVotable(pair);
                            break;

                        case 2:
                            vsObjectiveView.bindResult(pair);
                            break;

                        default:
                            vsObjectiveView.bindPoll(pair);
                            break;
                    }

                    this.contentLayout.addView(vsObjectiveView);
                    break;

                case 3:
                    ChoiceGroup group = (ChoiceGroup)question;

                    ItemPollObjective objectiveView = (ItemPollObjective) inflater.inflate(Layout2.item_poll_objective, null);
                    objectiveView.setQuestion(group);
                    objectiveView.setChoiceTitle(group.multipleChoice);
                    objectiveView.setSectionTitle(group.name);

                    if (FeatureFlags.isPollPhotoEnabled()) {
                        objectiveView.setPhoto(this.requestManager, question.thumbUrl);
                    }

                    // Each option gets its own view numbered by its index, bound as votable,
                    // result or disabled by pollState, and is added to the group before the group
                    // joins contentLayout.
                    for (ContentSummary obj : (ArrayList<ContentSummary>) group.getItems()) {
                        ItemPollOptChoice optView = (ItemPollOptChoice) inflater.inflate(Layout2.item_poll_opt_choice, null);
                        optView.setOptNumber(obj.index);

                        switch (this.pollState) {
                            case 1:
                                optView.bindVote(obj);
                                break;

                            case 2:
                                optView.bindResult(obj);
                                break;

                            default:
                                optView.bindDisabled(obj);
                                break;
                        }
                        objectiveView.addOptChoice(optView);
                    }
                    // The view is added after all options so it already holds every option row
                    // when attached.
                    this.contentLayout.addView(objectiveView);
                    break;

            }
        }
    }

    @SuppressWarnings("unchecked")
    void addItemViewsAnimated(TTTalkContent.Poll pollInfo) {
        // Uses the same index mapping as addItemViews but always uses result bindings, ignores
        // pollState and the photo flag, and attaches an entrance animation to each item view.
        ArrayList<ContentBase> summaries = (ArrayList<ContentBase>) pollInfo.getAnswers();

        for (ContentBase question : summaries) {
            switch (question.getIndex()) {
                case 2:
                    TextItem textItem = (TextItem) question;
                    ItemPollSubjective subjectiveView = (ItemPollSubjective) inflater.inflate(Layout2.item_poll_subjective, null);
                    subjectiveView.setQuestion(textItem);
                    subjectiveView.setSectionTitle(textItem.name);
                    subjectiveView.setOnClickSubjective(this.subjectiveClickListener);
                    // Subjective items are shown expanded even if the poll would otherwise be
                    // votable.
                    subjectiveView.bindExpanded(textItem);
                    subjectiveView.setLayoutAnimation(this.createItemAnimation());
                    this.contentLayout.addView(subjectiveView);
                    break;

                case 1:
                    PairChoice pair = (PairChoice) question;
                    ItemPollVSObjective vsObjectiveView = (ItemPollVSObjective) inflater.inflate(Layout2.item_poll_vs_objective, null);
                    vsObjectiveView.setQuestion(pair);
                    vsObjectiveView.setSectionTitle(pair.name);
                    vsObjectiveView.bindResult(pair);
                    vsObjectiveView.setLayoutAnimation(this.createItemAnimation());
                    this.contentLayout.addView(vsObjectiveView);
                    break;

                case 3:
                    ChoiceGroup group = (ChoiceGroup)question;
                    ItemPollObjective objectiveView = (ItemPollObjective) inflater.inflate(Layout2.item_poll_objective, null);
                    objectiveView.setQuestion(group);
                    // Uses isMultipleChoice() here, whereas addItemViews reads the multipleChoice
                    // field directly.
                    objectiveView.setChoiceTitle(group.isMultipleChoice());
                    objectiveView.setSectionTitle(group.name);
                    objectiveView.setLayoutAnimation(this.createItemAnimation());

                    for (ContentSummary obj : (ArrayList<ContentSummary>) group.getItems()) {
                        ItemPollOptChoice optView = (ItemPollOptChoice) inflater.inflate(Layout2.item_poll_opt_choice, null);
                        optView.setOptNumber(obj.index);
                        optView.bindResult(obj);
                        objectiveView.addOptChoice(optView);
                    }

                    this.contentLayout.addView(objectiveView);
                    break;
            }
        }
    }

    private LayoutAnimationController createItemAnimation() {
        // true makes both animations share one interpolator. The fade runs for 50 ms inside the
        // 350 ms slide, so the set lasts 350 ms.
        AnimationSet set = new AnimationSet(true);
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(50);
        set.addAnimation(anim);

        // Each child starts one full own width to the right and slides to its laid-out position
        // with no vertical movement.
        anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,  0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        anim.setDuration(350);
        set.addAnimation(anim);

        // A delay of 0.5 staggers children by half the 350 ms set, so the first child starts at 0
        // ms, the second at 175 ms and the third at 350 ms.
        return new LayoutAnimationController(set, 0.5f);
    }
}
