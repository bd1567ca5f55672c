/*
 * Handles clicks on the profile viewer's buttons by view id: open the photo screen, open my-info
 * settings, call, send an SMS, add to contacts, or open a chat with the shown user. Nothing
 * happens when viewer.user is null. Missing phone or name data shows a message dialog instead of
 * starting an intent. Any exception is logged rather than thrown.
 */
package com.lorsatix.mthink.common;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.activity.ChattActivity;
import com.lorsatix.mthink.activity.ProfilePhotoViewActivity;
import com.lorsatix.mthink.activity.SettingsActivity;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

class ProfileClickListener implements View.OnClickListener {
	final ProfileViewer viewer;

	ProfileClickListener(ProfileViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(View view) {
		int resId = view.getId();
		try {
			if (viewer.user != null) {
				if (resId == ViewIds.user_photo_image) {
					// Only a user with an image URL opens the full photo screen; otherwise the
					// click is ignored.
					if (!TextUtils.isEmpty(viewer.user.imageUrl)) {
						ProfilePhotoViewActivity.start(viewer.activity,
								viewer.user.userId);
					}
				} else if (resId == ViewIds.btn_profile) {
					SettingsActivity.startMyInfo(viewer.activity);
					// Hiding is deferred 300 ms through DismissAfterCallRunnable instead of
					// happening at once.
					viewer.profileView
							.postDelayed(new DismissAfterCallRunnable(this),
									300);
				} else if (resId == ViewIds.btn_call) {
					if (!TextUtils.isEmpty(viewer.user.cellPhone)) {
						Uri telUri = Uri.parse("tel:" + viewer.user.cellPhone);
						// ACTION_CALL dials directly. If the platform refuses it, for example
						// without the call permission, the SecurityException reaches the outer
						// catch and is logged.
						Intent intent = new Intent(Intent.ACTION_CALL, telUri);
						viewer.activity.startActivity(intent);
					} else {
						MessageDialogBuilder.show(viewer.activity,
								4278190080L,
								StringResourceIds.profile_no_phone_number,
								null).show();
					}
				} else if (resId == ViewIds.btn_sms) {
					if (!TextUtils.isEmpty(viewer.user.cellPhone)) {
						// Below API 19 the legacy mms-sms type with an address extra is used. From
						// 19 on, the number goes into an smsto: URI through Uri.encode, so "555
						// 0100" becomes smsto:555%200100.
						if (android.os.Build.VERSION.SDK_INT < 19) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.putExtra("address", viewer.user.cellPhone);
							intent.setType("vnd.android-dir/mms-sms");
							viewer.activity.startActivity(intent);
						} else {
							// Android 4.4以上支持
							Uri smsUri = Uri.parse("smsto:"
									+ Uri.encode(viewer.user.cellPhone));
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(smsUri);
							viewer.activity.startActivity(intent);
						}
					} else {
						MessageDialogBuilder.show(viewer.activity,
								4278190080L,
								StringResourceIds.profile_no_phone_number,
								null).show();
					}
				} else if (resId == ViewIds.btn_contact) {
					// The phone is checked before the name, so a user missing both sees only the
					// no-phone message.
					String name = viewer.trimText(viewer.user.userName);
					if (TextUtils.isEmpty(viewer.user.cellPhone)) {
						MessageDialogBuilder.show(viewer.activity,
								4278190080L,
								StringResourceIds.profile_no_phone_number,
								null).show();
					} else if (TextUtils.isEmpty(name)) {
						MessageDialogBuilder.show(viewer.activity,
								4278190080L,
								StringResourceIds.profile_no_name, null).show();
					} else {
						try {
							Intent intent = new Intent(
									Intent.ACTION_INSERT_OR_EDIT);
							intent.setType("vnd.android.cursor.item/contact");
							intent.putExtra("name", name);
							intent.putExtra("phone", viewer.user.cellPhone);
							if (!TextUtils.isEmpty(viewer.user.email)) {
								intent.putExtra("email", viewer.user.email);
							}
							// Photo attachment has its own try, so a failure there is logged and
							// the contact intent still starts without a photo.
							try {
								if (!TextUtils.isEmpty(viewer.user.imageUrl)) {
									// 获得联系人头像
									Bitmap bmp = viewer.getPhotoBitmap();
									if (bmp != null) {
										// 将Bitmap转换为byte[]
										ByteArrayOutputStream bos = new ByteArrayOutputStream();
										// The bitmap is stored at JPEG quality 100 as one
										// ContentValues row with the photo MIME type, passed in
										// the "data" extra list.
										bmp.compress(Bitmap.CompressFormat.JPEG, 100,
												bos);
										ArrayList<ContentValues> values = new ArrayList<ContentValues>();
										ContentValues value = new ContentValues();
										value.put(
												android.provider.ContactsContract.Contacts.Photo.MIMETYPE,
												android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
										value.put(
												android.provider.ContactsContract.CommonDataKinds.Photo.PHOTO,
												bos.toByteArray());
										values.add(value);
										intent.putParcelableArrayListExtra(
												"data", values);
									} else {
										if (AppLogger.enabled) {
											AppLogger
													.error("ProfileViewer",
															"mOnClickListener.onClick - [R.id.btn_contact] - bitmap is null");
										}
									}
								}
							} catch (Exception ex) {
								AppLogger
										.error("ProfileViewer",
												"mOnClickListener.onClick - [R.id.btn_contact] Exception="
														+ ex.getMessage(),
												ex);
							}
							// Started even when the photo step failed or found no bitmap.
							viewer.activity.startActivity(intent);
						} catch (Exception e) {
							AppLogger
									.error("ProfileViewer",
											"mOnClickListener.onClick - [R.id.btn_contact] Exception="
													+ e.getMessage(), e);
						}
					}
				} else if (resId == ViewIds.btn_chat) {
					// The hide is queued before the chat opens and runs 300 ms later.
					viewer.profileView.postDelayed(
							new DismissAfterChatRunnable(this), 300);
					ChattActivity.openUserChat(viewer.activity,
							viewer.user.userId);
				}
			}
		} catch (Exception ex) {
			// Catches failures from any branch, such as an activity that cannot be started, so a
			// click never lets an exception escape.
			AppLogger.error("ProfileViewer",
					"mOnClickListener.onClick - Exception=" + ex.getMessage(), ex);
		}
	}
}
