/*
 * Feed-event listener for the splash screen that acts on only two events: sync state and errors.
 * Both paths end either in activity.requestSplashData(), which carries on loading, or in a message
 * dialog whose dismissal or confirm button finishes the activity. The dialog listener classes it
 * creates keep a reference back to this listener and reach the activity through its activity
 * field.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.FeedListener;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.http.FeedUploadState;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.store.ChatRoomEntry;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TTTalkContent.Channel;
import com.lorsatix.mthink.store.TTTalkContent.ExtendMenu;
import com.lorsatix.mthink.store.TTTalkContent.Poll;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.UpdateDialogHelper;

class ChatEventListener implements FeedListener {
  final TTTalkMainSplash activity;

  ChatEventListener(final TTTalkMainSplash paramTTTalkMainSplash) {
    this.activity = paramTTTalkMainSplash;
  }

  /**
   * Every callback from here to onIntEventB, and onCountUpdated at the end, has an empty body, so
   * those events are ignored while this listener is registered.
   */
  @Override
  public void onFolderAdded(TaskRegistry paramTaskRegistry, ChattRoom paramChattRoom) {
  }

  @Override
  public void onGroupsChanged(TaskRegistry paramTaskRegistry, Group[] paramArrayOfGroup) {
  }

  @Override
  public void onChannelsChanged(TaskRegistry paramTaskRegistry, Channel[] paramArrayOfChannel) {
  }

  @Override
  public void onItemsChanged(TaskRegistry paramTaskRegistry, ChatRoomEntry[] paramArrayOfChatRoomEntry) {
  }

  @Override
  public void onExtendMenusChanged(TaskRegistry paramTaskRegistry, ExtendMenu[] paramArrayOfExtendMenu) {
  }

  @Override
  public void onRoomInfo(TaskRegistry paramTaskRegistry, String paramString, FeedUploadState paramFeedUploadState) {
  }

  @Override
  public void onMessagesFor(TaskRegistry paramTaskRegistry, String paramString, Feed[] paramArrayOfFeed) {
  }

  @Override
  public void onMessage(TaskRegistry paramTaskRegistry, String paramString, Feed paramFeed) {
  }

  @Override
  public void onMessageAdded(TaskRegistry paramTaskRegistry, Feed paramFeed) {
  }

  @Override
  public void onPollAdded(TaskRegistry paramTaskRegistry, Poll paramPoll) {
  }

  @Override
  public void onStringEvent(TaskRegistry paramTaskRegistry, String paramString) {
  }

  @Override
  public void onStringBoolEvent(TaskRegistry paramTaskRegistry, String paramString, boolean paramBoolean, int paramInt) {
  }

  @Override
  public void onMembersChanged(TaskRegistry paramTaskRegistry, UserRecord[] paramArrayOfUserRecord) {
  }

  @Override
  public void onTimedEvent(TaskRegistry paramTaskRegistry, int paramInt1, String paramString1, long paramLong, int paramInt2) {
  }

  @Override
  public void onFlaggedEvent(TaskRegistry paramTaskRegistry, int paramInt, String paramString, boolean paramBoolean) {
  }

  @Override
  public void onBoolEvent(String paramString, boolean paramBoolean) {
  }

  @Override
  public void onFolderUpdated(TaskRegistry paramTaskRegistry, ChattRoom paramChattRoom) {
  }

  @Override
  public void onMessageRemoved(TaskRegistry paramTaskRegistry, Feed paramFeed) {
  }

  @Override
  public void onPollUpdated(TaskRegistry paramTaskRegistry, Poll paramPoll) {
  }

  @Override
  public void onMessagesRemoved(TaskRegistry paramTaskRegistry, String paramString, Feed[] paramArrayOfFeed) {
  }

  @Override
  public void onFeedListReset(TaskRegistry paramTaskRegistry) {
  }

  @Override
  public void onFolderRemoved(TaskRegistry paramTaskRegistry, ChattRoom paramChattRoom) {
  }

  @Override
  public void onPollRemoved(TaskRegistry paramTaskRegistry, Poll paramPoll) {
  }

  @Override
  public void onNoticeRead(TaskRegistry paramTaskRegistry, String paramString) {
  }

  @Override
  public void onUnreadFeedCountChanged(TaskRegistry paramTaskRegistry) {
  }

  @Override
  public void onNoticeDeleted(TaskRegistry paramTaskRegistry, String paramString) {
  }

  @Override
  public void onUnreadNoticeCountChanged(TaskRegistry paramTaskRegistry) {
  }

  @Override
  public void onPendingPollCountChanged(TaskRegistry paramTaskRegistry) {
  }

  @Override
  public void onPollRead(TaskRegistry paramTaskRegistry, String paramString) {
  }

  @Override
  public void onUsersRefresh(TaskRegistry paramTaskRegistry) {

  }

  @Override
  public void onNotificationsMarkedRead(TaskRegistry paramTaskRegistry) {

  }

  @Override
  public void onSettingChanged(int paramInt) {

  }

  @Override
  public void onIntEventB(int paramInt) {

  }

  @Override
  public void onSyncState(int paramInt) {

    // Only a sync state of exactly 0 ends the splash; any other value, positive or negative, goes
    // on to requestSplashData().
    if (paramInt == 0) {
      // The button only dismisses the dialog; finishing is tied to the dismiss event, so any
      // dismissal ends the activity.
      CustomDialog localCustomDialog = MessageDialogBuilder.show(activity, 4278190080L, StringResourceIds.error_empty_user_cache, new DismissDialogListener());
      localCustomDialog.show();
      // Set after show(); it still fires because it only runs when the dialog is later dismissed.
      localCustomDialog.setOnDismissListener(new FinishOnDismissListener(this));
      return;
    }

    activity.requestSplashData();
  }

  @Override
  public void onError(ErrorResponse resp) {

    // Checked in order: code 40106 first, then the stored last cache time, and otherwise the
    // splash data request is simply run again.
    if (resp.code == 40106) {
      // UpdateDialogHelper receives the whole response, and confirming its dialog finishes the
      // activity through FinishOnConfirmListener.
      UpdateDialogHelper.show(activity, resp, new FinishOnConfirmListener(this));
    } else if (activity.settings.getLastCacheTime().equals("19700101000000")) {
      String key = resp.message;
      // A null or empty server message falls back to the error_empty_user_cache string, so the
      // dialog never shows blank text.
      if (TextUtils.isEmpty(key)) {
        key = activity.getResources().getString(StringResourceIds.error_empty_user_cache);
      }

      CustomDialog localCustomDialog = MessageDialogBuilder.show(activity, 4278190080L, key, new DismissOnConfirmListener());
      localCustomDialog.show();
      // As in onSyncState, the activity finishes when this dialog is dismissed, not when its
      // button is pressed.
      localCustomDialog.setOnDismissListener(new FinishActivityOnDismissListener(this));
    } else {
      activity.requestSplashData();
    }

  }

  @Override
  public void onCountUpdated(TaskRegistry paramTaskRegistry, int paramInt) {

  }
}
