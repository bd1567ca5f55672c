/*
 * Shows and edits the device user's profile: photo, real and department names, display name, cell
 * number, and the phone-visibility and chat-invite choices. onCreate loads the UserRecord for
 * DeviceInfo's user id from TalkDataSet, and onCreateView fills the views from that record. The
 * text watchers, click listener and onActivityResult feed edits back so that updateDoneButton
 * enables Done only when something differs from the record. The two toggles live as Boolean tags
 * on their TextViews. buildUserInfo reads those tags and the inputs into a fresh UserRecord, while
 * a cropped photo ends up in pendingImage.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.environment.FeatureFlags;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.settings.SettingsHost;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CircleImageView;
import com.lorsatix.mthink.ui.view.SoftKeyboardHandle;
import com.lorsatix.mthink.filter.ByteLengthFilter;
import com.lorsatix.mthink.filter.InputUtil;

import java.io.File;
import java.util.Locale;

public class MyInfoFragment extends TTTalkFragment {
    static String logTag = "MyProfileFragment";

    MyInfoFragmentListener listener = null;
    private LayoutInflater inflater = null;
    Activity activity = null;
    private SoftKeyboardHandle keyboardHandle = null;

    private View titleLayout = null;
    private View titleBackground = null;
    private TextView titleText = null;
    private Button leftButton = null;
    private Button rightButton = null;

    CircleImageView userPhoto = null;
    private TextView realNameText = null;
    private TextView deptNameText = null;
    private EditText userNameInput = null;
    EditText cellNumberInput = null;
    TextView phoneOpenValue = null;
    TextView inviteValue = null;

    private TalkDataSet dataStore = TalkDataSet.getInstance();

    private RequestManager glideManager = null;

    SettingStore settings = null;
    UserRecord userInfo = null;
    /**
     * Read once when the fragment object is built, so a later change of user id is not seen by
     * this instance.
     */
    private String userKey = DeviceInfo.getUserId();

    /**
     * Only read by case 1 of onActivityResult; if it is still null there, the camera result is
     * ignored.
     */
    Uri cameraUri = null;
    /**
     * Stays null until a cropped image file arrives; its presence alone is enough for
     * updateDoneButton to enable Done.
     */
    FileLoader.FileImage pendingImage = null;
    SyncDataController imageHelper = null;

    /**
     * Only read in updateDoneButton, where it counts as a change only alongside the avatar URL
     * test.
     */
    boolean photoChanged = false;

    /**
     * Both flags are copied from FeatureFlags in onCreateView; phoneEditable also decides whether
     * updateDoneButton and buildUserInfo look at the cell number.
     */
    private boolean nameEditable = false;
    boolean phoneEditable = false;

    /**
     * One instance of each is kept so onDestroy can detach the very watcher objects that
     * onCreateView attached.
     */
    private TextWatcher nameWatcher = new MyInfoNameTextWatcher(this);
    private PhoneNumberFormattingTextWatcher phoneWatcher = new MyInfoPhoneTextWatcher(this);
    private View.OnClickListener clickListener = new MyInfoClickListener(this);

    public static MyInfoFragment newInstance() {
        MyInfoFragment fragment = new MyInfoFragment();
        return fragment;
    }

    @Override
    public int getDefaultIndex() {
        return 19;
    }

    /**
     * Returns true only when the soft keyboard was showing, after hiding it from both inputs.
     * NoticeActivity and NoticeDetailActivity take a true result, outside position 2, as a reason
     * to post a runnable instead of popping the fragment.
     */
    @Override
    public boolean isEditable() {
        boolean result = false;
        // isAdded guards against a detached fragment, and keyboardHandle stays null until
        // onCreateView has run.
        if (isAdded() && (keyboardHandle != null)) {
            if (keyboardHandle.isKeyboardShown()) {
                InputUtil.hideKeyboard(activity, userNameInput);
                InputUtil.hideKeyboard(activity, cellNumberInput);
                result = true;
            }
        }
        return result;
    }

    public void setListener(MyInfoFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Opens with the keyboard hidden and resizes the window when the keyboard appears, so the
        // form is laid out above it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        settings = SettingStore.getInstance(activity);

        imageHelper = SyncDataController.getInstance(activity);

        glideManager = ImageLoader.getRequestManager(this);

        // onCreateView dereferences this record's fields without a null check, so the user must
        // already exist in TalkDataSet.
        userInfo = dataStore.getUser(userKey);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layout2.myinfo_fragment, container, false);

        this.inflater = inflater;

        SettingsHost settingsHost = SettingsHolder.getSettings();

        if (AppLogger.enabled) {
            AppLogger.debug(logTag, "onCreateView - create view of ChattListFragment");
        }

        keyboardHandle = (SoftKeyboardHandle) ViewUtils.findView(view, ViewIds.kayboar_handler);

        titleLayout = ViewUtils.findView(view, ViewIds.layout_title);
        titleLayout.setVisibility(View.VISIBLE);

        titleBackground = ViewUtils.findView(titleLayout, ViewIds.title_background);
        titleText = (TextView) ViewUtils.findView(titleLayout, ViewIds.title_title_text);
        leftButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_left_button);
        rightButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_right_button);

        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);

        titleText.setText(StringResourceIds.settings_my_profile);

        leftButton.setBackgroundResource(DrawableIds.btn_title_back_selector);
        leftButton.setOnClickListener(clickListener);
        // Done starts disabled; only updateDoneButton turns it on, once the form differs from
        // userInfo.
        setupButton(rightButton, StringResourceIds.action_done);
        rightButton.setOnClickListener(clickListener);
        rightButton.setEnabled(false);

        userPhoto = (CircleImageView) ViewUtils.findView(view, ViewIds.user_photo_image);
        realNameText = (TextView) ViewUtils.findView(view, ViewIds.user_real_name_text);
        deptNameText = (TextView) ViewUtils.findView(view, ViewIds.user_dept_name_text);
        userNameInput = (EditText) ViewUtils.findView(view, ViewIds.edit_user_name_input);
        cellNumberInput = (EditText) ViewUtils.findView(view, ViewIds.edit_cell_number_input);
        phoneOpenValue = (TextView) ViewUtils.findView(view, ViewIds.phone_open_value_text);
        inviteValue = (TextView) ViewUtils.findView(view, ViewIds.chatt_invite_value_text);

        if (!FeatureFlags.isUserPhotoEnabled()) {
            // 프로필 사진 추가 버튼 (Set invisible)
            View addButton = ViewUtils.findView(view, ViewIds.user_photo_add_btn);
            addButton.setVisibility(View.GONE);
        }
        else {
            // 사용자 사진 추가
            userPhoto.setOnClickListener(clickListener);
        }

        // 핸드폰 공개 여부 Layout
        View phoneOpenLayout = ViewUtils.findView(view, ViewIds.phone_open_layout);
        phoneOpenLayout.setOnClickListener(clickListener);

        // invite bit change
        View chatInviteLayout = ViewUtils.findView(view, ViewIds.chatt_invite_layout);
        chatInviteLayout.setOnClickListener(clickListener);

        // password change
        boolean passwdEnabled = FeatureFlags.isPasswordEnabled();
        // With passwords disabled the row is made INVISIBLE, which keeps its space, unlike the
        // GONE used for the photo button and the phone section.
        if (passwdEnabled) {
            View passwordChangeLayout = ViewUtils.findView(view, ViewIds.password_change_layout);
            passwordChangeLayout.setOnClickListener(clickListener);
        }
        else {
            View passwordLayout = ViewUtils.findView(view, ViewIds.password_layout);
            passwordLayout.setVisibility(View.INVISIBLE);
        }

        // support Phone Number gone flag
        if (settingsHost.isSelected(13)) {
            // When option 13 is set the phone section is hidden, and updateDoneButton and
            // buildUserInfo then skip both the number and its visibility.
            View phoneInfoLayout = ViewUtils.findView(view, ViewIds.view_phone_info);
            phoneInfoLayout.setVisibility(View.GONE);
        }

        // The tags hold the current choices as Boolean. They are set before the inputs below get
        // text through their attached watchers, so the casts in updateDoneButton and buildUserInfo
        // find a value.
        if (userInfo.openCellPhone) {
            phoneOpenValue.setText(StringResourceIds.settings_value_allow);
            phoneOpenValue.setTag(true);
        }
        else {
            phoneOpenValue.setText(StringResourceIds.settings_value_not_allow);
            phoneOpenValue.setTag(false);
        }

        if (userInfo.chattAllow) {
            inviteValue.setText(StringResourceIds.settings_value_allow);
            inviteValue.setTag(true);
        }
        else {
            inviteValue.setText(StringResourceIds.settings_value_not_allow);
            inviteValue.setTag(false);
        }

        realNameText.setText(DeviceInfo.getUserRealName());
        deptNameText.setText(userInfo.deptName);

        // support phone country support
        String countryCode = Locale.getDefault().getCountry();

        // Name Input config
        InputFilter[] filters = new InputFilter[1];
        // setFilters replaces any filters from the layout with this single ByteLengthFilter of 60
        // and UTF-8. In UTF-8 an ASCII letter takes 1 byte and a Hangul syllable 3.
        filters[0] = new ByteLengthFilter(60, "UTF-8");
        userNameInput.setFilters(filters);
        // The watcher is attached before setText, so loading the stored name already passes
        // through it.
        userNameInput.addTextChangedListener(nameWatcher);
        userNameInput.setText(userInfo.userName);

        // Cell Number Input
        cellNumberInput.addTextChangedListener(phoneWatcher);
        // An empty stored number leaves the input blank. The two-argument formatNumber, taking the
        // locale's ISO country code, exists from API 21; older devices use the one-argument form.
        if (!TextUtils.isEmpty(userInfo.cellPhone)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String cellNumber = PhoneNumberUtils.formatNumber(userInfo.cellPhone, countryCode);
                cellNumberInput.setText(cellNumber);
            }
            else {
                String cellNumber = PhoneNumberUtils.formatNumber(userInfo.cellPhone);
                cellNumberInput.setText(cellNumber);
            }
        }

        // set user photo
        ImageLoader.loadRemoteImage(glideManager, ServerAPIs.absoluteUrl(userInfo.imageUrl), userPhoto);

        // The flags are applied after the inputs are filled, so disabled inputs still show the
        // stored values.
        nameEditable = FeatureFlags.isNameEnabled();
        phoneEditable = FeatureFlags.isPhoneNumberEnabled();
        if (!nameEditable) {
            userNameInput.setEnabled(false);
        }

        if (!phoneEditable) {
            cellNumberInput.setEnabled(false);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The watchers are removed in onDestroy rather than onDestroyView, so they stay attached
        // to the views between those two calls.
        userNameInput.removeTextChangedListener(nameWatcher);
        cellNumberInput.removeTextChangedListener(phoneWatcher);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (AppLogger.enabled) AppLogger.info(logTag, "onResume - Fragment Chatt");
    }

    @Override
    public void onPause() {
        super.onPause();

        if (AppLogger.enabled) AppLogger.info(logTag, "onPause - Fragment Chatt");
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Only RESULT_OK results act. Request codes 0 and 1 both hand an image Uri to
     * CropImageActivity with width imageWidthSmall and request code 2, so the crop comes back
     * through case 2. Code 0 takes its Uri from the result Intent, and code 1 takes the cameraUri
     * stored beforehand.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            File file = null;

            switch (requestCode) {
                case 0: {
                    uri = data.getData();
                    CropImageActivity.startCrop(this, uri, AppConfig.imageWidthSmall, 2);
                    break;
                }

                case 1: {
                    if (cameraUri != null) {
                        CropImageActivity.startCrop(this, cameraUri, AppConfig.imageWidthSmall, 2);
                    }
                    break;
                }

                case 2: {
                    uri = data.getData();
                    if (uri != null) {
                        // The cropped file is shown at once through Glide and recorded as
                        // pendingImage with width and height both imageWidthSmall, and then Done
                        // is re-evaluated. A null Uri or a missing file leaves the state
                        // unchanged.
                        file = FileLoader.getFile(uri);
                        if (file.exists()) {
                            if (AppLogger.enabled) AppLogger.debug(logTag, "onActivityResult - " + "[RESULT_CROPED_IMAGE_DATA]" + " uri=" + uri.toString());

                            ImageLoader.loadLocalImage(glideManager, uri.toString(), userPhoto);

                            pendingImage = new FileLoader.FileImage(file.getName(), file.getAbsolutePath(), file.length(),
                                    AppConfig.imageWidthSmall, AppConfig.imageWidthSmall);

                            updateDoneButton();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Enables Done only when the name is non-empty and at least one field differs from userInfo.
     * Example: stored name Kim, field Kim, invite tag flipped from false to true; result becomes
     * true and Done is enabled. With the invite unchanged and nothing else different, result stays
     * false and Done is disabled.
     */
    final void updateDoneButton() {
        boolean result = false;
        String myName = userNameInput.getText().toString();
        String myNumber = cellNumberInput.getText().toString();

        if (TextUtils.isEmpty(myName)) {
            rightButton.setEnabled(false);
        }
        else {
            if (!myName.equals(userInfo.userName)) {
                result = true;
                if (AppLogger.enabled) AppLogger.debug(logTag, "myUserProfileValidate - isValidate is TRUE, myName=" + myName);
            }

            SettingsHost settingsHost = SettingsHolder.getSettings();

            if (phoneEditable && !settingsHost.isSelected(13)) {
                // When the number is editable and shown, an empty number disables Done and returns
                // early even if other fields changed. PhoneNumberUtils.compare ignores formatting,
                // so 010-1234-5678 and 01012345678 count as equal.
                if (TextUtils.isEmpty(myNumber)) {
                    rightButton.setEnabled(false);
                    return;
                }
                else {
                    if (!PhoneNumberUtils.compare(myNumber, userInfo.cellPhone)) {
                        result = true;
                        if (AppLogger.enabled) AppLogger.debug(logTag, "myUserProfileValidate - isValidate is TRUE, myNumber=" + myNumber);
                    }

                    boolean isOpen = (Boolean) phoneOpenValue.getTag();
                    if (isOpen != userInfo.openCellPhone) {
                        result = true;
                        if (AppLogger.enabled) AppLogger.debug(logTag, "myUserProfileValidate - isValidate is TRUE, isOpen=" + isOpen);
                    }
                }
            }
            else if (!phoneEditable && !settingsHost.isSelected(13)) {
                // A read-only number still lets the visibility toggle count as a change, as long
                // as the phone section is shown.
                boolean isOpen = (Boolean) phoneOpenValue.getTag();
                if (isOpen != userInfo.openCellPhone) {
                    result = true;
                    if (AppLogger.enabled) AppLogger.debug(logTag, "myUserProfileValidate - isValidate is TRUE, isOpen=" + isOpen);
                }
            }

            // The invite choice is compared whatever the phone settings are.
            boolean inviteBit = (Boolean) inviteValue.getTag();
            if (inviteBit != userInfo.chattAllow) {
                result = true;
                if (AppLogger.enabled) AppLogger.debug(logTag, "myUserProfileValidate - isValidate is TRUE, isAllow=" + inviteBit);
            }

            if (pendingImage != null) {
                result = true;
            }

            // photoChanged counts only while DeviceInfo's avatar URL is not a single space.
            if (photoChanged && !DeviceInfo.getUserAvatarUrl().equals(" ")) {
                result = true;
            }
            rightButton.setEnabled(result);
        }
    }

    /**
     * Builds a new record holding only the editable fields. The trimmed name and the invite tag
     * are always set; the number and its visibility are set only under the same condition
     * updateDoneButton uses. Other fields keep UserRecord's defaults, and pendingImage is not
     * included.
     */
    UserRecord buildUserInfo(String userKey) {
        UserRecord user = new UserRecord();
        user.userId = userKey;
        user.userName = userNameInput.getText().toString().trim();

        SettingsHost settingsHost = SettingsHolder.getSettings();

        if (phoneEditable && !settingsHost.isSelected(13)) {
            user.cellPhone = cellNumberInput.getText().toString().trim();
            user.openCellPhone = (Boolean) phoneOpenValue.getTag();
        }

        user.chattAllow = (Boolean) inviteValue.getTag();

        return user;
    }

    boolean isNameChanged(UserRecord destUser) {
        // A stored null name counts as changed whatever the new name is.
        return userInfo.userName == null || !userInfo.userName.equals(destUser.userName);
    }

    boolean isCountryChanged(UserRecord destUser) {
        // Same rule as isNameChanged, applied to thumbUrl: a stored null always counts as a
        // difference.
        return userInfo.thumbUrl == null || !userInfo.thumbUrl.equals(destUser.thumbUrl);
    }

    boolean isDialChar(char c) {
        // isReallyDialable accepts digits, *, # and +; with '-' added, a formatted number such as
        // 010-1234 passes character by character, while a space does not.
        return PhoneNumberUtils.isReallyDialable(c) || c == '-';
    }

}
