/*
 * Creates a new group or edits an existing one; edit mode applies when the group id argument
 * resolves to a stored group. A header holding the name input and the color, photo and member
 * buttons is placed as the parallax header of a RecyclerView, and the member rows follow it. After
 * each change to the name, image or members, updateNewGroupButton or updateExistingGroupButton
 * recomputes whether the make button is enabled. onActivityResult chains a picked photo (request
 * 1) into a crop (request 2) and keeps the cropped file as the group image. createGroup and
 * updateGroup show a non-cancelable progress dialog, then either upload the image first with a
 * callback that continues the request, or call the server API directly.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.http.ImageUploadTask;
import com.lorsatix.mthink.http.ImageUploadWrapper;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.ChatRoomEntry;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;
import com.lorsatix.mthink.ui.view.expandable.ItemExpandableLayout;
import com.lorsatix.mthink.ui.view.recycler.animator.ExpandAnimator;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;
import com.lorsatix.mthink.filter.InputUtil;

import java.io.File;
import java.util.ArrayList;

public class GroupMakeFragment extends TTTalkFragment {
    GroupMakeFragmentListener listener = null;
    LayoutInflater  inflater = null;
    Activity        activity = null;

    RequestManager  requestManager = null;

    private LinearLayoutManager layoutManager = null;

    TextView        titleTextView = null;
    View            headerLayout = null;
    ImageView       headerImage = null;

    RecyclerView    recyclerView = null;

    ParallaxAdapter adapter = null;

    private Button  colorButton = null;
    private Button  photoButton = null;
    private Button  memberButton = null;

    /**
     * Raw list of UserRecord. For an existing group it is filled from the data set in
     * onViewCreated, and addMembers inserts newly chosen members at the front. The adapter is
     * built over this same list.
     */
    ArrayList       members = new ArrayList<>();

    private SettingStore       settings = null;

    SyncDataController  syncController = null;

    /**
     * The cropped photo from onActivityResult. Null means no new photo, which decides both the
     * request path and whether an edit counts as a change.
     */
    private FileLoader.FileImage image = null;
    /**
     * Group color value. For an existing group it starts as group.groupColor and is compared with
     * it to detect a change. It is shown through AppConfig.getPaletteColor.
     */
    int             color = 0;

    /**
     * isEditable hides the keyboard and clears this flag when it is true.
     */
    boolean         inputActive = false;

    TalkDataSet     dataSet = TalkDataSet.getInstance();

    EditText        groupNameInput;

    /**
     * Null when the fragment was created by the no-argument newInstance, which puts the fragment
     * in create mode.
     */
    String          groupId = null;

    /**
     * group and myMember are looked up in onCreate only when a group id was given; group being
     * null is what hasGroup tests.
     */
    private Group group = null;
    private ChatRoomEntry myMember = null;

    private TextWatcher  nameWatcher = new GroupMakeTextWatcher(this);
    private View.OnClickListener clickListener = new GroupMakeClickListener(this);
    private Button makeButton;
    private Button cancelButton;
    HttpMethodRequestTask requestTask = null;

    View.OnClickListener stateClickListener = new MemberStateClickListener(this);
    View.OnClickListener leaderClickListener = new MemberLeaderClickListener(this);

    /**
     * The member adapter serves a new group, and the expandable adapter, together with the item
     * click listener, serves an existing one.
     */
    ParallaxItemAdapter memberAdapter = new MemberListAdapter(this);
    private ParallaxItemAdapter expandableAdapter = new ExpandableMemberAdapter(this);

    boolean expandedAll = false;

    Rect      bounds = new Rect();
    /**
     * Bottom bar height in pixels, read in onCreate.
     */
    int       bottomBarHeight = 0;

    private ParallaxItemListener itemClickListener = new MemberItemClickListener(this);

    public static GroupMakeFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        args.putString("tttalk_fragment_group_id", groupId);

        GroupMakeFragment fragment = new GroupMakeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Leaves the group id key absent, so getString returns null in onCreate and the fragment opens
     * in create mode.
     */
    public static GroupMakeFragment newInstance() {
        Bundle args = new Bundle();

        GroupMakeFragment fragment = new GroupMakeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public void setListener(GroupMakeFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public int getDefaultIndex() {
        return 10;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        requestManager = ImageLoader.with(this);
        syncController = SyncDataController.getInstance(activity);
        settings = SettingStore.getInstance(activity);

        Bundle args = getArguments();
        groupId = args.getString("tttalk_fragment_group_id");

        if (groupId != null) {
            group = dataSet.getGroup(groupId);
            myMember = dataSet.getUserGroup(DeviceInfo.getUserId(), groupId);

            if (AppLogger.enabled) AppLogger.debug("GroupMakeFragment", "onCreate - member my state=" + myMember.state);
        }

        Resources res = getResources();
        // getDimension returns pixels as a float, and the cast truncates the fraction.
        bottomBarHeight = (int) res.getDimension(DimenResources.bottom_bar_height);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Resources res = getResources();

        View view = inflater.inflate(Layout2.group_make_fragment, container, false);
        this.inflater = inflater;

        layoutManager = new LinearLayoutManager(activity);

        if (AppLogger.enabled) {
            AppLogger.debug("GroupMakeFragment", "onCreateView - create view of MemberListFragment");
        }

        titleTextView = (TextView) ViewUtils.findView(view, ViewIds.title_title_text);

        recyclerView = (RecyclerView) ViewUtils.findView(view, ViewIds.recycler_view);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new ExpandAnimator());
        recyclerView.getItemAnimator().setAddDuration(300);

        // Inflated with the RecyclerView as parent only for layout params and not attached; the
        // adapter places it as the header.
        View header = inflater.inflate(Layout2.header_group_make, recyclerView, false);

        headerLayout = ViewUtils.findView(header, ViewIds.layout_header_group);
        headerImage = (ImageView) ViewUtils.findView(header, ViewIds.header_image);

        groupNameInput = (EditText) ViewUtils.findView(header, ViewIds.edit_group_name_input);
        groupNameInput.addTextChangedListener(nameWatcher);

        groupNameInput.setOnTouchListener(new TouchFlagListener(this));

        View button01 = ViewUtils.findView(header, ViewIds.btn_group_menu_01);
        View button02 = ViewUtils.findView(header, ViewIds.btn_group_menu_02);

        // The first two menu buttons are hidden, leaving only the color, photo and member buttons.
        button01.setVisibility(View.GONE);
        button02.setVisibility(View.GONE);

        colorButton = (Button) ViewUtils.findView(header, ViewIds.btn_group_menu_03);
        photoButton = (Button) ViewUtils.findView(header, ViewIds.btn_group_menu_04);
        memberButton = (Button) ViewUtils.findView(header, ViewIds.btn_group_menu_05);

        colorButton.setBackgroundResource(DrawableIds.btn_group_menu_color_picker_selector);
        photoButton.setBackgroundResource(DrawableIds.btn_group_menu_photo_picker_selector);
        memberButton.setBackgroundResource(DrawableIds.btn_group_menu_member_picker_selector);

        colorButton.setOnClickListener(clickListener);
        photoButton.setOnClickListener(clickListener);
        memberButton.setOnClickListener(clickListener);

        // Default header color; onViewCreated replaces it with the group's palette color for an
        // existing group.
        setHeaderColor(res.getColor(ColorResources.title_bar_background_color));

        makeButton = (Button) ViewUtils.findView(view, ViewIds.btn_group_make);
        cancelButton = (Button) ViewUtils.findView(view, ViewIds.btn_group_cancel);

        makeButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        // Starts disabled; only the update methods enable it once the input is valid.
        makeButton.setEnabled(false);

        adapter = new ParallaxAdapter(recyclerView, members);

        // The adapter choice here must agree with hasGroup, which onViewCreated checks again.
        if (hasGroup()) {
            adapter.setItemAdapter(expandableAdapter);
            adapter.setItemListener(itemClickListener);
        } else {
            adapter.setItemAdapter(memberAdapter);
        }

        adapter.setParallax(false);
        adapter.setParallaxHeader(header);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new GroupScrollListener(this));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // For an existing group whose groupType is 10, the member button is removed, the photo
        // button's right margin is set to 0 to close the gap, and the name cannot be edited.
        // Otherwise the member button is shown and the name is editable.
        if (hasGroup()) {
            if (isOwner()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoButton.getLayoutParams();
                params.rightMargin = 0;
                photoButton.setLayoutParams(params);

                memberButton.setVisibility(View.GONE);
                groupNameInput.setEnabled(false);
            } else {
                memberButton.setVisibility(View.VISIBLE);
                groupNameInput.setEnabled(true);
            }

            // The stored color is mapped to a palette color, which is applied to the title, the
            // header layout and the header image background.
            color = group.groupColor;
            int paletteColor = AppConfig.getPaletteColor(color);

            titleTextView.setText(StringResourceIds.group_edit_group_title);
            titleTextView.setBackgroundColor(paletteColor);

            headerLayout.setBackgroundColor(paletteColor);
            headerImage.setBackgroundColor(paletteColor);

            ImageLoader.loadImage(requestManager, ServerAPIs.absoluteUrl(group.imageUrl), headerImage);
            groupNameInput.setText(group.groupName);

            makeButton.setText(StringResourceIds.action_edit);

            // The existing members are appended to the list that the adapter already holds.
            ArrayList buddies = dataSet.getGroupMembers(groupId);
            members.addAll(buddies);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        groupNameInput.removeTextChangedListener(nameWatcher);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isEditable() {
        // Returns true only when the keyboard was marked active and this call hid it; otherwise,
        // and whenever the fragment is detached, it returns false.
        boolean isRunning = false;

        if (isAdded()) {
            if (inputActive) {
                InputUtil.hideKeyboard(activity, groupNameInput);

                inputActive = false;
                isRunning = true;
            }
        }

        return isRunning;
    }

    final boolean hasGroup() {
        return(group != null);
    }

    /**
     * Reads group without a check, so it is only meaningful when hasGroup is true, as at its call
     * site in onViewCreated.
     */
    private boolean isOwner() {
        return(group.groupType == 10);
    }

    /**
     * Prepends the chosen members, e.g. [C] plus [A, B] gives [A, B, C], then refreshes the rows
     * and re-evaluates the make button for the current mode.
     */
    public void addMembers(ArrayList buddies) {
        members.addAll(0, buddies);
        adapter.notifyDataSetChanged();

        if (hasGroup()) {
            updateExistingGroupButton();
        } else {
            updateNewGroupButton();
        }
    }

    /**
     * Create mode needs at least one member and a non-empty name, e.g. name "x" with no members
     * leaves the button disabled.
     */
    final void updateNewGroupButton() {
        if (members.isEmpty() || (groupNameInput.getText().length() == 0)) {
            makeButton.setEnabled(false);
        } else {
            makeButton.setEnabled(true);
        }
    }

    /**
     * An empty name always disables the button. Otherwise it is enabled if anything would change:
     * a new image, any visible member, a different name or a different color. For example, the
     * same name and color, no image and every member hidden leave it disabled.
     */
    final void updateExistingGroupButton() {
        String groupName = groupNameInput.getText().toString();

        if(TextUtils.isEmpty(groupName)) {
            makeButton.setEnabled(false);
        } else {
            if((image == null) && !hasVisibleMembers() && (group.groupName.equals(groupName)) && (group.groupColor == color)) {
                makeButton.setEnabled(false);
            } else {
                makeButton.setEnabled(true);
            }
        }
    }

    /**
     * Returns true at the first member that is not hidden, and false for an empty list.
     */
    private boolean hasVisibleMembers() {
        for(UserRecord member : (ArrayList<UserRecord>) members) {
            if (member.isHidden()) continue;

            return true;
        }

        return false;
    }

    /**
     * Collects the ids of the non-hidden members in list order.
     */
    private String[] getVisibleUserIds() {
        ArrayList<String> userIds = new ArrayList<>();

        for(UserRecord member : (ArrayList<UserRecord>) members) {
            if (member.isHidden()) continue;

            userIds.add(member.userId);
        }

        return userIds.toArray(new String[0]);
    }

    /**
     * Returns the first member whose id equals userId, or null when none matches; userId itself
     * must be non-null because equals is called on it.
     */
    UserRecord findMember(String userId) {
        UserRecord myMember = null;

        for(UserRecord member : (ArrayList<UserRecord>) members) {
            if(userId.equals(member.userId)) {
                myMember = member;
                break;
            }
        }

        return myMember;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK is handled, so a cancelled pick or crop changes nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // A picked image's content URI is passed to the crop screen with target width
                    // imageWidthMedium, and its result comes back as request 2.
                    case 1:
                        Uri contentUri = intent.getData();
                        CropImageActivity.startCrop(this, contentUri, AppConfig.imageWidthMedium, 2);

                        break;

                    // Acts only when the crop returned a URI whose file exists. It shows the image
                    // in the header and records it as a square of imageWidthMedium on each side,
                    // then re-checks the make button.
                    case 2:
                        Uri uri = intent.getData();

                        if (uri != null) {
                            File file = FileLoader.getFile(uri);

                            if (file.exists()) {
                                if (AppLogger.enabled) AppLogger.debug("GroupMakeFragment", "onActivityResult - [RESULT_CROPED_IMAGE_DATA] uri=" + uri.toString());

                                ImageLoader.loadImage(requestManager, uri.toString(), headerImage);
                                image = new FileLoader.FileImage(file.getName(), file.getAbsolutePath(), file.length(), AppConfig.imageWidthMedium, AppConfig.imageWidthMedium);

                                if (hasGroup()) {
                                    updateExistingGroupButton();
                                } else {
                                    updateNewGroupButton();
                                }
                            }
                        }

                        break;
                }

                break;
        }
    }

    /**
     * Builds the update from the current group with the new name, color and image. Member ids are
     * sent only when there are visible members. With an image, the upload runs first and its
     * callback carries the update on; if uploadImage returns false, the dialog is closed at once.
     * Without an image, the update request goes out directly.
     */
    void updateGroup(String groupName) {
        String userSecret = DeviceInfo.getUserId();

        ImageUploadWrapper requestBody = new ImageUploadWrapper(activity, group);
        requestBody.groupName = groupName;
        requestBody.groupColor = color;

        requestBody.setImage(image);
        if (hasVisibleMembers()) {
            requestBody.setTags(getVisibleUserIds());
        }

        CustomDialog dialog = ProgressDialogBuilder.show(activity);
        dialog.setCancelable(false);
        dialog.show();

        if (image != null) {
            GroupMakeHttpCallback callback = new GroupMakeHttpCallback(this, requestBody, userSecret, dialog);
            if (!requestBody.uploadImage(activity, userSecret, image, callback)) {
                dialog.dismiss();
            }
        } else {
            ServerAPIs.requestGroupUpdate(activity, 0, userSecret, requestBody, new GroupUpdateFragmentCallback(this, requestBody, dialog));
        }
    }

    /**
     * Same flow as updateGroup, but it builds the body from the stored customer id and sends the
     * ids of every member, without the hidden filter.
     */
    void createGroup(String groupName) {
        String userSecret = DeviceInfo.getUserId();

        ImageUploadTask requestBody = new ImageUploadTask(activity, settings.getCustomerId());
        requestBody.groupName = groupName;
        requestBody.groupColor = color;
        requestBody.setTags(UserRecord.toIdArray(members));

        CustomDialog dialog = ProgressDialogBuilder.show(activity);
        dialog.setCancelable(false);
        dialog.show();

        if (image != null) {
            GroupMakeCallback callback = new GroupMakeCallback(this, requestBody, userSecret, dialog);
            if (!requestBody.uploadImage(activity, userSecret, image, callback)) {
                dialog.dismiss();
            }
        } else {
            ServerAPIs.requestGroupCreate(activity, 0, userSecret, requestBody, new GroupMakeFragmentCallback(this, dialog));
        }
    }

    private void setHeaderColor(int color) {
        titleTextView.setBackgroundColor(color);
        headerLayout.setBackgroundColor(color);
    }

    void showErrorDialog(ErrorResponse resObj) {
        try {
            // Any exception while building or showing the message dialog is logged and not
            // rethrown.
            MessageDialogBuilder.show(activity, 0xFF000000L, resObj.message, null).show();
        } catch(Exception e) {
            AppLogger.error("GroupMakeFragment", "onHttpSendSuccess - [requestFeedCommentDelete] Exception=" + e);
        }
    }

    /**
     * False when either record is null; otherwise compares user ids.
     */
    boolean isMyMember(UserRecord member) {
        return ((myMember != null) && (member != null)) ? (myMember.userId.equals(member.userId)) : false;
    }

    /**
     * Both role checks dereference myMember, which is only assigned when a group id was passed.
     */
    final boolean isLeader() {
        return(myMember.member == 2);
    }

    final boolean isGroupOwner() {
        return(myMember.member == 1);
    }

    /**
     * Only currently attached child views are visited. Each opened item is closed, with animation
     * when expand is true and immediately when it is false, and items that are already closed are
     * left alone.
     */
    void expandOrCollapseAll(boolean expand) {
        for(int i=0; i<recyclerView.getChildCount(); ++i) {
            View child = recyclerView.getChildAt(i);
            ItemExpandableLayout itemView = (ItemExpandableLayout) child.findViewWithTag(ItemExpandableLayout.class.getName());

            if (itemView != null) {
                if (itemView.isOpened()) {
                    if (expand) {
                        itemView.closeAnimated();
                    } else {
                        itemView.close();
                    }
                }
            }
        }
        // Reset after every call, whatever the argument.
        expandedAll = false;
    }
}
