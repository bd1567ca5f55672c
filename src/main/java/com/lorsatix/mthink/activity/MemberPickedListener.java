/*
 * Handles the member picker opened by a chat-list long press. Cancel acts as a back press.
 * Confirming with at least one member closes the picker pane if one is showing, then opens a chat.
 * For one member it reuses an existing room with a non-empty topic, or else starts a one-to-one
 * chat; several members start a group chat.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.UserRecord;

import java.util.ArrayList;

class MemberPickedListener
implements MemberPickerCallback {
    final ChatListListener owner;
    private final ChattListFragment fragment;

    MemberPickedListener(ChatListListener owner, ChattListFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void onCancel(MemberPickerFragment memberPickerFragment) {
        this.owner.activity.onBackPressed();
    }

    @Override
    public void onConfirm(MemberPickerFragment memberPickerFragment, ArrayList arrayList) {
        if (!arrayList.isEmpty()) {
            String[] ids = UserRecord.toIdArray(arrayList);
            // The pane is removed with zero animations before the chat launches, so the picker is
            // not left on top.
            if (!this.owner.activity.paneManager.isEmpty()) {
                this.owner.activity.adjustSoftInput();
                this.fragment.isEditable();
                this.owner.activity.paneManager.removeTop(0, 0);
            }
            if (ids.length == 1) {
                ChattRoom chattRoom = this.owner.activity.contentStore.findChatRoomByMembers(ids[0]);
                if (chattRoom != null && !TextUtils.isEmpty(chattRoom.topic)) {
                    ChattActivity.openRoomSlide(this.owner.activity, chattRoom.topic);
                } else {
                    ChattActivity.openUserChat(this.owner.activity, ids[0]);
                }
            } else {
                ChattActivity.openMembersChat(this.owner.activity, ids);
            }
        }
    }
}
