/*
 * Handles the member picker's result for the current room, with the action chosen by room type.
 * Types 20 and 40 open a new chat with the old and new members together. Type 30 adds the picked
 * users: locally while the room has no topic, or through a server member-add request once it has
 * one. Any other type only logs an error. Cancel goes back like the back key.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.UserRecord;

import java.util.ArrayList;
import java.util.Iterator;

class MemberPickedCallback implements MemberPickerCallback {
    public void onConfirm(MemberPickerFragment fragment, ArrayList members) {
        // An empty pick changes nothing and leaves the picker on screen.
        if (members.isEmpty()) {
            AppLogger.error("ChattActivity", "onClickPickMember - pick members is empty !!!");
            return;
        }
        // The keyboard and the top fragment are removed before any room change.
        if (!this.clickHandler.activity.fragmentSwitcher.isEmpty()) {
            this.clickHandler.activity.hideKeyboard();
            fragment.isEditable();
            this.clickHandler.activity.fragmentSwitcher.removeTopDefault();
        }
        if (this.clickHandler.activity.room.type == 20 || this.clickHandler.activity.room.type == 40) {
            if (AppLogger.DEBUG) {
                AppLogger.debug("ChattActivity", "onClickPickMember - roomType=ROOM_TYPE_MEMBER_ONE, make ChattRoom !!!");
            }
            // Current members are put in front of the picked ones. One current member plus two
            // picked gives three ids, which is enough to open a new chat.
            members.addAll(0, this.clickHandler.activity.room.getMembers());
            String[] memberIds = UserRecord.toIdArray(members);
            // A chat is opened only with at least two ids. The 300 ms delay lets the fragment
            // removal finish first.
            if (memberIds.length > 1) {
                this.clickHandler.activity.listView.postDelayed(new DelayedRoomCreateTask(this, memberIds), 300);
            }
        } else if (this.clickHandler.activity.room.type == 30) {
            if (AppLogger.DEBUG) {
                AppLogger.debug("ChattActivity", "onClickPickMember - nowRoom=ROOM_TYPE_MEMBER_MORE, add ChattMember !!!");
            }
            // With no topic the room does not exist on the server yet, so members are added only
            // locally, and the title and member adapter are refreshed.
            if (TextUtils.isEmpty(this.clickHandler.activity.room.topic)) {
                if (AppLogger.DEBUG) {
                    AppLogger.debug("ChattActivity", "onClickPickMember - mTopic is null, it means that chatRoom is not created yet !!!");
                }
                Iterator it = members.iterator();
                while (it.hasNext()) {
                    this.clickHandler.activity.room.addMember((UserRecord) it.next());
                }
                this.clickHandler.activity.updateTitle();
                this.clickHandler.activity.cursorAdapter.setItems(this.clickHandler.activity.room.getMembers());
                this.clickHandler.activity.cursorAdapter.notifyDataSetChanged();
                return;
            }
            // The task goes into makeRoomTask, so the send and leave guards in ChattClickListener
            // see it running.
            this.clickHandler.activity.makeRoomTask = ServerAPIs.requestChattMemberAdd(this.clickHandler.activity, 5, this.clickHandler.activity.userSecret, this.clickHandler.activity.room
                                                                                                                      .topic, UserRecord.toIdArray(members), this.clickHandler.activity.resultCallback);
        } else {
            AppLogger.error("ChattActivity", "onClickPickMember [ NAVER GET HERE ] - the room type(" + this.clickHandler.activity.room.type + ") is not supported the add memebr");
        }
    }

    public void onCancel(MemberPickerFragment fragment) {
        // Cancelling calls onBackPressed on the activity.
        this.clickHandler.activity.onBackPressed();
    }

    MemberPickedCallback(ChattClickListener clickListener) {
        this.clickHandler = clickListener;
    }

    final ChattClickListener clickHandler;
}
