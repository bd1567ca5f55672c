/*
 * Turns the login reply into identity and session fields, then copies the embedded option block
 * into local settings as it parses. User-wide switches become two bit masks plus ringtone,
 * quiet-hours and display values on an AppSettings editor. Each group entry with an id gets its
 * own mask and ringtone in a GroupAlarm store, and each custOpts entry goes to SettingStore
 * through applyUserOption. Settings failures are caught separately and only logged, so a broken
 * option block never marks the login as failed. The reply counts as complete only with a user id,
 * client id and access key.
 */
package com.lorsatix.mthink.response;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.activity.RingToneItem;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.AppSettings;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.GroupAlarm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends ServerResponse {
    public String loginAccount;
	public String userId;
	public String userName;
	public String realName;
	public String thumbUrl;
	public String custId;
	public String userNo;
    public String clientId;
    public String accessKey;

	@Override
	public ServerResponse parse(String responseText) {
		return parseLogin(responseText);
	}
	
	public LoginResponse parseLogin(String responseText) {
		// The context and AppSettings instance are fetched once and used for every user-level and
		// group-level settings write below.
		Context context = TTTalkApplication.appContext;
        AppSettings settings = AppSettings.getInstance(context);

        // Restricting the manager to notification sounds means getRingtonePosition below finds
        // only URIs in that list and returns -1 for anything else, which is what sends unknown
        // sounds to "default".
        RingtoneManager mgr = new RingtoneManager(context);
        mgr.setType(RingtoneManager.TYPE_NOTIFICATION);

		try {
			JSONObject json = new JSONObject(responseText);
            this.loginAccount = json.optString("loginAccnt", null);
			this.userId = json.optString("userId", null);
			this.realName = json.optString("userNameReal", null);
			this.userName = json.optString("userName", null);
			this.thumbUrl = json.optString("thumbUrl", null);
			this.custId = json.optString("custId", null);
			this.userNo = json.optString("userNo", null);

            // clientId and accessKey come only from the nested client object; without it both stay
            // unset and isIncomplete reports the login as incomplete.
            JSONObject session = json.optJSONObject("client");
            if (session != null) {
                this.clientId = session.optString("clientId", null);
                this.accessKey = session.optString("accessKey", null);
            }

            // This inner try isolates settings parsing: any exception in it is logged without
            // setError, so the identity and session fields already read stay usable.
            try {
                JSONObject option = json.optJSONObject("option");
                if (option != null) {
                    JSONObject userOption = option.optJSONObject("userOption");
                    if (userOption != null) {
                        int opt;
                        // Every switch defaults to 1 when absent, and only the exact value 1
                        // counts as on, so 0 and 2 both count as off.
                        int pushAlarm = userOption.optInt("pushOnOff", 1);
                        int vibrationAlarm = userOption.optInt("vibOnOff", 1);
                        int newMsgAlarm = userOption.optInt("feedAlarmYn", 1);
                        int newCommentAlarm = userOption.optInt("cmntAlarmYn", 1);
                        int newChatAlarm = userOption.optInt("chatAlarmYn", 1);

                        // alarm switches packed into a bit mask
                        opt = 0;
                        // Example: push 1, vibration 0, feed 1, comment 1, chat 0 gives 1|4|8 =
                        // 13; the 0x10 bit is not set anywhere in this mask.
                        if (pushAlarm == 1) opt |= 1;
                        if (vibrationAlarm == 1) opt |= 2;
                        if (newMsgAlarm == 1) opt |= 4;
                        if (newCommentAlarm == 1) opt |= 8;
                        if (newChatAlarm == 1) opt |= 0x20;

                        int newMsgNotice = userOption.optInt("notiFeedYn", 1);
                        int newCommentNotice = userOption.optInt("notiCmntYn", 1);
                        int newProfileNotice = userOption.optInt("notiProfileYn", 1);

                        // Notice-centre switches use their own three-bit mask, so all three on, or
                        // all three keys missing, gives 7.
                        int noticeOpt = 0;
                        if (newMsgNotice == 1) noticeOpt |= 1;
                        if (newCommentNotice == 1) noticeOpt |= 2;
                        if (newProfileNotice == 1) noticeOpt |= 4;

                        SharedPreferences.Editor editor = settings.edit();
                        // A missing alarmSound falls back to the literal "default".
                        String ringtoneUri = userOption.optString("alarmSound", "default");
                        boolean bind = false;

                        // Resolution order: an exact match against an app-provided ringtone's
                        // selectionValue wins; otherwise the URI is kept only if the notification
                        // RingtoneManager knows it, and "default" is stored if not. When no app
                        // list is returned, only the RingtoneManager check runs.
                        ArrayList<RingToneItem> ringtones = SettingsHolder.getSettings().getChildren(context);
                        if (ringtones != null) {
                            for (RingToneItem item : ringtones) {
                                if (ringtoneUri != null && ringtoneUri.equals(item.selectionValue)) {
                                    settings.setRingtone(editor, item.selectionValue);
                                    bind = true;
                                    break;
                                }
                            }
                            if (!bind) {
                                int pos = mgr.getRingtonePosition(Uri.parse(ringtoneUri));
                                if (pos != -1) {
                                    settings.setRingtone(editor, ringtoneUri);
                                } else {
                                    settings.setRingtone(editor, "default");
                                }
                            }
                        } else {
                            int pos = mgr.getRingtonePosition(Uri.parse(ringtoneUri));
                            if (pos != -1) {
                                settings.setRingtone(editor, ringtoneUri);
                            } else {
                                settings.setRingtone(editor, "default");
                            }
                        }
                        settings.setNotificationFlags(editor, opt);
                        settings.setNoticeCenterFlags(editor, noticeOpt);
                        // Quiet hours default to 0 with repeat off unless alarmOffRepeatYn is
                        // exactly 1; group and channel counts and preview lines default to 3,
                        // image quality to 2, and channel inclusion to on.
                        settings.setNoDisturbStart(editor, userOption.optLong("alarmOffRepeatStarttime", 0L));
                        settings.setNoDisturbEnd(editor, userOption.optLong("alarmOffRepeatEndtime", 0L));
                        settings.setNoDisturbRepeat(editor, userOption.optInt("alarmOffRepeatYn", 0) == 1);
                        settings.setSideMenuGroupCount(editor, userOption.optInt("grpDispCnt", 3));
                        settings.setSideMenuChannelCount(editor, userOption.optInt("chnlDispCnt", 3));
                        settings.setPreviewLine(editor, userOption.optInt("previewCnt", 3));
                        settings.setImageQuality(editor, userOption.optInt("fileSizeType", 2));
                        settings.setFeedAllWithChannel(editor, userOption.optInt("chnlIncludeYn", 1) == 1);
                        settings.commitEditor(editor);
                    }

                    // Group options are handled after the user editor is committed. Entries with
                    // an empty grpId are skipped; a non-object entry makes getJSONObject throw,
                    // which the inner catch logs, dropping the remaining groups and all custOpts
                    // without failing the login.
                    JSONArray groups = option.optJSONArray("groupOptions");
                    if (groups != null) {
                        for (int i = 0; i < groups.length(); i++) {
                            JSONObject item = groups.getJSONObject(i);
                            String groupId = item.optString("grpId");
                            if (!TextUtils.isEmpty(groupId)) {
                                int newMsgAlarm = item.optInt("pushAlarmYn", 1);
                                int newMquestAlarm = item.optInt("feedAlarmYn", 1);
                                int newReplyAlarm = item.optInt("cmntAlarmYn", 1);
                                int newChatAlarm = item.optInt("chatAlarmYn", 1);

                                // Group masks reuse the user bit positions minus vibration, e.g.
                                // push 1, feed 0, comment 1, chat 1 gives 1|8|0x20 = 41.
                                int storeOpt = 0;
                                if (newMsgAlarm == 1) storeOpt |= 1;
                                if (newMquestAlarm == 1) storeOpt |= 4;
                                if (newReplyAlarm == 1) storeOpt |= 8;
                                if (newChatAlarm == 1) storeOpt |= 0x20;

                                GroupAlarm store = settings.getStore(groupId);
                                // Group ringtones follow the same resolution order as the user
                                // ringtone but are written to the group's store instead of the
                                // editor.
                                String ringToneId = item.optString("alarmSound", "default");
                                boolean bind = false;
                                ArrayList<RingToneItem> ringtones = SettingsHolder.getSettings().getChildren(context);
                                if (ringtones != null) {
                                    for (RingToneItem ringtone : ringtones) {
                                        if (ringToneId != null && ringToneId.equals(ringtone.selectionValue)) {
                                            settings.setStoreStringValue(store, ringtone.selectionValue);
                                            bind = true;
                                            break;
                                        }
                                    }
                                    if (!bind) {
                                        int pos = mgr.getRingtonePosition(Uri.parse(ringToneId));
                                        if (pos != -1) {
                                            settings.setStoreStringValue(store, ringToneId);
                                        } else {
                                            settings.setStoreStringValue(store, "default");
                                        }
                                    }
                                }
                                else {
                                    int pos = mgr.getRingtonePosition(Uri.parse(ringToneId));
                                    if (pos != -1) {
                                        settings.setStoreStringValue(store, ringToneId);
                                    } else {
                                        settings.setStoreStringValue(store, "default");
                                    }
                                }
                                settings.setStoreIntValue(store, storeOpt);
                            }
                        }
                    }

                    JSONArray opts = option.optJSONArray("custOpts");
                    // The null check sits in the loop condition, so a missing custOpts array
                    // simply skips the loop.
                    for (int i = 0; opts != null && i < opts.length(); i++) {
                        JSONObject opt = opts.getJSONObject(i);
                        applyUserOption(opt);
                    }
                }

            } catch(Exception e) {
                AppLogger.error("ResponseLogin", "parse - settings Exception=" + e.getMessage(), e);
            }
		} catch (Exception e) {
			AppLogger.error("ResponseLogin", "parse - Exception=" + e.getMessage(), e);
			setError(e);
		}
		
		return this;
	}

	private void applyUserOption(JSONObject json) {
		try {
			// optCode and optValue are required: getInt throws when either is absent or not
			// numeric, and the exception is only printed, leaving settings unchanged. optValue
			// counts as true only when it is 1.
			int optionId = json.getInt("optCode");
			boolean optionValue = (json.getInt("optValue") == 1);
			Context context = TTTalkApplication.appContext;
			SettingStore store = SettingStore.getInstance(context);
			SharedPreferences.Editor editor = store.edit();
			// Each listed code drives one SettingStore setter; any other code matches no case, so
			// the commit below writes nothing new.
			switch (optionId) {
				case 81:
					store.setOptionName(editor, optionValue);
					break;
				case 82:
					store.setOptionPhoneNumber(editor, optionValue);
					break;
				case 84:
					store.setOptionUserPhoto(editor, optionValue);
					break;
				case 85:
					store.setOptionShareOutside(editor, optionValue);
					break;
				case 91:
					store.setOptionInviteOutside(editor, optionValue);
					break;
				case 92:
					store.setOptionChannel(editor, optionValue);
					break;
				case 93:
					store.setOptionPollPhoto(editor, optionValue);
					break;
				case 94:
					store.setOptionPassword(editor, optionValue);
					break;
				case 95:
					store.setOptionLogout(editor, optionValue);
					break;
			}
			store.commitEditor(editor);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

    @Override
    public boolean isIncomplete() {
        // These are null checks only, so an empty string from the reply still passes.
        return super.isIncomplete() || userId == null || accessKey == null || clientId == null;
    }

}
