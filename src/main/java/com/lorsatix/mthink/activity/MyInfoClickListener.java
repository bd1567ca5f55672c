/*
 * Routes clicks in the profile screen by view id. The title buttons start editing or save, the
 * photo opens a choice dialog, two layouts open allow or not-allow menus, and the password layout
 * cancels editing. Saving validates the phone number and the name, then shows a progress dialog.
 * It then either uploads the pending photo first, with MyInfoImageUploadCallback posting the
 * profile afterwards, or posts the profile directly. The callbacks and choice listeners get this
 * object, through which they reach the fragment.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.View;

import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.settings.SettingsHost;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.dialog.ChoiceResult;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.ListDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;

import java.util.ArrayList;

/**
 * MyInfo Object for handling clicking of the user button, list item, edit text etc.
 */
class MyInfoClickListener implements View.OnClickListener {
    final MyInfoFragment fragment;

    MyInfoClickListener(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == ViewIds.title_left_button) {
            // The listener is optional; without one this click does nothing.
            if (fragment.listener != null) {
                fragment.listener.onEditStart(fragment);
            }
        } else if (viewId == ViewIds.title_right_button) {
            String cellNumber = fragment.cellNumberInput.getText().toString();
            String userId = DeviceInfo.getUserId();
            String uploadStatus = TextFormatter.format();
            UserRecord user = fragment.buildUserInfo(userId);

            SettingsHost settings = SettingsHolder.getSettings();
            // Phone checks run only when the phone field is editable and setting 13 is not
            // selected. The input must be non-empty, every character must pass isDialChar, and the
            // record built from the form must still carry a cell phone. Each failed check shows
            // one error and stops the save.
            if (fragment.phoneEditable && settings.isSelected(13) == false) {
                if (TextUtils.isEmpty(cellNumber)) {
                    MessageDialogBuilder.show(fragment.activity, 4278190080L,
                            StringResourceIds.error_empty_user_cellphone, null).show();
                    return;
                }
                char[] digits = cellNumber.toCharArray();
                for (char digit : digits) {
                    if (fragment.isDialChar(digit) == false) {
                        MessageDialogBuilder.show(fragment.activity, 4278190080L,
                                StringResourceIds.error_phone_allow_only_number, null).show();
                        return;
                    }
                }
                if (TextUtils.isEmpty(user.cellPhone)) {
                    MessageDialogBuilder.show(fragment.activity, 4278190080L,
                            StringResourceIds.error_empty_user_cellphone, null).show();
                    return;
                }
            }

            // The name check runs on every save, after any phone checks.
            if (TextUtils.isEmpty(user.userName)) {
                MessageDialogBuilder.show(fragment.activity, 4278190080L,
                        StringResourceIds.error_empty_user_name, null).show();
            } else {
                CustomDialog progDlg = ProgressDialogBuilder.show(fragment.activity);
                progDlg.show();
                // A pending image with photoChanged false is uploaded first, and the profile post
                // follows the upload's success. Otherwise the profile is posted at once, with "0"
                // as the image value when photoChanged is true and null when it is false.
                if (fragment.pendingImage != null && fragment.photoChanged == false) {
                    ServerAPIs.requestFileImageUpload(fragment.activity, 0,
                            userId, uploadStatus, fragment.pendingImage,
                            new MyInfoImageUploadCallback(this, userId, uploadStatus, user, progDlg));
                } else {
                    String uploadImage = (fragment.photoChanged == true) ? "0" : null;
                    ServerAPIs.requestUserUpdate(fragment.activity, 0, userId, uploadImage, user, new ProfileSaveCallback(this, progDlg));
                }
            }
        } else if (viewId == ViewIds.user_photo_image) {
            // Three choices go into a list dialog whose selection is handled by
            // ThumbChoiceListener.
            ArrayList<ChoiceResult> items = new ArrayList<>();
            items.add(new ChoiceResult(StringResourceIds.action_photo));
            items.add(new ChoiceResult(StringResourceIds.action_camera));
            items.add(new ChoiceResult(StringResourceIds.action_default_profile_img));

            ListDialog.create(fragment.activity, items, new ThumbChoiceListener(this)).show();
        } else if (viewId == ViewIds.chatt_invite_layout) {
            // Both menus offer the same allow and not-allow items; only the listener differs,
            // ChatAllowToggleListener here and OpenPhoneToggleListener for the phone layout.
            PopupMenu popupMenu = new PopupMenu(fragment.activity);
            popupMenu.addItem(new PopupMenuItem(StringResourceIds.settings_value_allow));
            popupMenu.addItem(new PopupMenuItem(StringResourceIds.settings_value_not_allow));
            popupMenu.setOnItemClickListener(new ChatAllowToggleListener(this));
            popupMenu.show(view);
        } else if (viewId == ViewIds.phone_open_layout) {
            PopupMenu popupMenu = new PopupMenu(fragment.activity);
            popupMenu.addItem(new PopupMenuItem(StringResourceIds.settings_value_allow));
            popupMenu.addItem(new PopupMenuItem(StringResourceIds.settings_value_not_allow));
            popupMenu.setOnItemClickListener(new OpenPhoneToggleListener(this));
            popupMenu.show(view);
        } else if (viewId == ViewIds.password_change_layout) {
            fragment.isEditable();
            if (fragment.listener != null) {
                fragment.listener.onEditCancel(fragment);
            }
        }
    }
}
