/*
 * Lets the user edit an existing feed comment and its attached image. onCreate reads the group and
 * comment ids that newInstance stored, looks the comment up in the shared TalkDataSet and wraps it
 * in a FeedImageTask. onCreateView inflates the layout, wires every button to one shared click
 * listener, fills the input with the comment text rendered with hashtag spans, and shows the
 * attached thumbnail if the comment has one. onCreate must run before onCreateView, because
 * onCreateView reads feedComment. A picked image comes back through onActivityResult and is loaded
 * by a background task.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.os.AsyncTaskCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.filter.InputUtil;
import com.lorsatix.mthink.http.FeedImageTask;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.hashtag.EditTextTagCompose;
import com.lorsatix.mthink.ui.hashtag.HashTagParser;

public class FeedDetailCommentEditFragment extends TTTalkFragment {
    CommentEditCallback listener = null;
    Activity activity = null;

    private LayoutInflater inflater = null;

    private View titleLayout = null;
    private View titleBackground = null;
    private TextView titleText = null;
    private Button titleLeftButton = null;
    private Button titleRightButton = null;

    private Button attachImageButton = null;
    private Button doneButton = null;
    private Button cancelButton = null;

    EditTextTagCompose commentInput = null;
    View attachedImageLayout = null;
    ImageView attachedImage = null;

    FeedComment feedComment = null;

    FeedImageTask commentEditor = null;

    private String feedCommentId = null;
    private String groupId = null;
    private TalkDataSet storeManager = TalkDataSet.getInstance();

    RequestManager imageLoader = null;

    public FeedDetailCommentEditFragment() {
    }

    /**
     * The argument keys written here must match the ones onCreate reads, and onCreate assumes the
     * arguments bundle exists. Create instances through this method rather than the bare
     * constructor.
     */
    public static FeedDetailCommentEditFragment newInstance(String groupId, String feedCommentId) {
        Bundle args = new Bundle();
        args.putString("tttalk_fragment_group_id", groupId);
        args.putString("tttalk_fragment_feed_comment_id", feedCommentId);
        FeedDetailCommentEditFragment instance = new FeedDetailCommentEditFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public int getDefaultIndex() {
        return 3;
    }

    @Override
    public boolean isEditable() {
        // Hiding the keyboard is a side effect of this check, and the result is always true. The
        // isAdded guard skips the hide while the fragment is detached. FeedHashTagActivity calls
        // this before popping a fragment on back.
        if (isAdded()) {
            InputUtil.hideKeyboard(activity, commentInput);
        }
        return true;
    }

    public void setListener(CommentEditCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so that the animation and keyboard helpers can use the activity later.
        activity = getActivity();
        imageLoader = ImageLoader.getRequestManager(this);
        Bundle bunulder = getArguments();
        // getArguments is read without a null check, so a fragment built without newInstance fails
        // here.
        feedCommentId = bunulder.getString("tttalk_fragment_feed_comment_id");
        groupId = bunulder.getString("tttalk_fragment_group_id");
        // Looked up once per creation. The text and image shown by onCreateView come from this
        // object.
        feedComment = storeManager.getFeedComment(feedCommentId);
        commentEditor = new FeedImageTask(feedComment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(Layout2.feed_detail_comment_edit_fragment, container, false);
        this.inflater = inflater;

        // Must run before the lines below, since commentInput, attachedImage and
        // attachedImageLayout stay null until initViews assigns them.
        initViews(rootView);

        // The stored content is turned into spans so hashtags appear styled inside the tag-aware
        // editor.
        CharSequence spannedString = new HashTagParser().toSpannedWithSpans(feedComment.content);
        commentInput.setText(spannedString);

        // image.getEmail() is passed as the thumbnail source. The FeedAttachImage is kept as the
        // layout's tag so other code can find it. If hasAttachImage is true but the image is null,
        // the layout keeps the visibility it was inflated with.
        if (feedComment.hasAttachImage()) {
            FeedAttachImage image = feedComment.getAttachImage();
            if (image != null) {
                ImageLoader.loadThumbnail(imageLoader, image.getEmail(), attachedImage);
                attachedImageLayout.setTag(image);
                setAttachedImageVisible(true);
            }
        } else {
            attachedImageLayout.setVisibility(View.GONE);
        }

        commentInput.requestFocus();
        // Showing the keyboard is delayed by 300 ms, after focus is requested, so the view can be
        // attached first.
        commentInput.postDelayed(new ShowKeyboardRunnable(this), 300);

        return rootView;
    }

    /**
     * Title left, attach, image, done and cancel all share this single listener instance.
     */
    private View.OnClickListener clickListener = new CommentEditClickListener(this);

    private void initViews(View view) {
        titleLayout = ViewUtils.findView(view, ViewIds.layout_title);
        titleBackground = ViewUtils.findView(titleLayout, ViewIds.title_background);
        titleText = (TextView) ViewUtils.findView(titleLayout, ViewIds.title_title_text);
        titleLeftButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_left_button);
        titleRightButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_right_button);
        titleLeftButton.setOnClickListener(clickListener);
        // INVISIBLE keeps the button's space in the title bar, whereas GONE would collapse it.
        titleRightButton.setVisibility(View.INVISIBLE);
        titleLeftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
        // The title is tinted with the group's palette color only when a group id was given and
        // the store has that group. Otherwise the layout's own background stays.
        if (groupId != null) {
            Group group = storeManager.getGroup(groupId);
            if (group != null) {
                int paleteColor = AppConfig.getPaletteColor(group.groupColor);
                titleBackground.setBackgroundColor(paleteColor);
            }
        }
        titleText.setText(StringResourceIds.action_edit);

        attachImageButton = (Button) ViewUtils.findView(view, ViewIds.btn_attch_image);
        attachImageButton.setOnClickListener(clickListener);

        commentInput = (EditTextTagCompose) ViewUtils.findView(view, ViewIds.edit_comment_input);
        attachedImageLayout = ViewUtils.findView(view, ViewIds.layout_image_attached);
        attachedImage = (ImageView) ViewUtils.findView(view, ViewIds.attached_image);
        attachedImage.setOnClickListener(clickListener);

        doneButton = (Button) ViewUtils.findView(view, ViewIds.btn_edit_done);
        cancelButton = (Button) ViewUtils.findView(view, ViewIds.btn_edit_cancel);
        doneButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    /**
     * True slides the image layout in and false slides it out. Each branch runs only on a real
     * change, so repeated calls do not replay the animation. The hide branch does not change
     * visibility itself; it hands that to HideImageAnimationListener, built with this fragment.
     */
    void setAttachedImageVisible(boolean willInVisible) {
        if (willInVisible) {
            if (attachedImageLayout.getVisibility() != View.VISIBLE) {
                attachedImageLayout.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(activity, AnimRes.slide_from_bottom);
                attachedImageLayout.startAnimation(anim);
            }
        } else {
            if (attachedImageLayout.getVisibility() == View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(activity, AnimRes.slide_to_bottom);
                anim.setAnimationListener(new HideImageAnimationListener(this));
                attachedImageLayout.startAnimation(anim);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentPicker) {
        // Only a successful result with request code 1 is handled; any other result or code is
        // ignored. A missing data Uri is ignored too. executeParallel runs the load on the thread
        // pool instead of the serial AsyncTask executor.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    Uri imageFileUri = intentPicker.getData();
                    if (imageFileUri != null) {
                        AsyncTaskCompat.executeParallel(new LoadImageTask(this, imageFileUri), new Void[0]);
                    }
                    break;
                }
            }
        }
    }
}
