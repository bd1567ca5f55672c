/*
 * Turns clicks on the chat screen's views into actions on one shared ChattActivity, choosing the
 * action by view id. The actions open popups, switch search mode, step through search hits, open
 * the member picker, and send, leave or delete. It reads and writes the activity's fields
 * directly, such as loadingUsers, searchChatId and makeRoomTask. Each helper it creates (menu
 * listener, refresh and scroll tasks, picker callback, confirm listeners) keeps a reference to
 * this listener and reaches the activity through it. A new room-create, member-add or leave
 * request starts only when makeRoomTask is not already running.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.View;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.http.AsyncTaskUtils;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One instance serves every clickable view on the chat screen, so each new view id needs its own
 * branch here.
 */
class ChattClickListener implements View.OnClickListener {

    ChattClickListener(ChattActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        int viewId = v.getId();

        // Item ids 0 to 5 are the values ChattMenuActionListener switches on, so an id changed
        // here must change there too.
        if (viewId == ViewIds.title_title_text) {
            PopupMenu topicMenu = new PopupMenu(this.activity);
            topicMenu.addItem(new PopupMenuItem(0, "Start MQTTClient"));
            topicMenu.addItem(new PopupMenuItem(1, "Stop MQTTClient"));
            topicMenu.addItem(new PopupMenuItem(2, "Reconnect MQTTClient"));
            topicMenu.addItem(new PopupMenuItem(3, "Send Messages"));
            topicMenu.addItem(new PopupMenuItem(4, "Stop Sending"));
            topicMenu.addItem(new PopupMenuItem(5, "Save Chat"));
            topicMenu.setOnItemClickListener(new ChattMenuActionListener(this));
            topicMenu.show(this.activity.titleText);
        } else if (viewId == ViewIds.title_left_button) {
            this.activity.onBackPressed2();
        } else if (viewId == ViewIds.title_right_button) {
            Group nowGroup = this.activity.room.getGroup();
            // Group info is requested at most once. While loadingUsers is set, or when the
            // room has no group, the click only opens the drawer.
            if (nowGroup == null || this.activity.loadingUsers) {
                if (!this.activity.drawerLayout.isDrawerOpen(this.activity.drawerMenuPane)) {
                    this.activity.drawerLayout.openDrawer(this.activity.drawerMenuPane);
                }
            } else {
                // The flag is set before the sync starts, so a second click during loading only
                // opens the drawer. Nothing in this listener resets it.
                this.activity.loadingUsers = true;
                this.activity.progressDialog.show();
                this.activity.syncController.syncFrom(nowGroup.groupId);
            }
        } else if (viewId == ViewIds.search_cancel_button) {
            this.activity.setSearchMode(false);
        } else if (viewId == ViewIds.title_search_button) {
            this.activity.setSearchMode(true);
        } else if (viewId == ViewIds.title_prev_button) {
            // Prev and next follow the same steps: pick the hit id, find its list position, then
            // scroll or redraw. A prev hit that is not in the loaded list does nothing; a next hit
            // in that case starts a search load instead.
            if (this.activity.hasPrevSearchHit()) {
                long prevId = this.activity.getPrevSearchId();
                if (prevId != ChattActivity.NO_MESSAGE_ID) {
                    this.activity.searchChatId = prevId;
                    int selection = this.activity.indexOfId(this.activity.searchChatId);
                    if (AppLogger.DEBUG) {
                        String TAG = "ChattActivity";
                        AppLogger.debug(TAG, "onClick - [ViewIds.title_prev_button] prevId=" + prevId + ", selection=" + selection);
                    }
                    if (selection != ChattActivity.NO_POSITION) {
                        ChatViewHolder holder = this.activity.getViewHolderAt(selection);
                        // A scroll is needed unless the row at selection is already bound to the
                        // target message. The row is placed thresholdPx below the top padding;
                        // with thresholdPx 40 and padding 8 its top lands 48 px down.
                        if (holder == null || holder.message == null || holder.message.rowId != this.activity.searchChatId) {
                            this.activity.listView.setSelectionFromTop(selection, this.activity.thresholdPx + this.activity.listView
                                                                                                   .getPaddingTop());
                            // The redraw is posted so that it runs after the list has laid out the
                            // new position.
                            this.activity.listView.post(new PrevRefreshTask(this));
                        } else {
                            this.activity.listAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // Both buttons are re-evaluated on every click, even when no scroll happened.
            this.activity.prevButton.setEnabled(this.activity.hasPrevSearchHit());
            this.activity.nextButton.setEnabled(this.activity.hasNextSearchHit());
        } else if (viewId == ViewIds.title_next_button) {
            if (this.activity.hasNextSearchHit()) {
                long nextId = this.activity.getNextSearchId();
                if (nextId != ChattActivity.NO_MESSAGE_ID) {
                    this.activity.searchChatId = nextId;
                    int selection = this.activity.indexOfId(this.activity.searchChatId);
                    if (AppLogger.DEBUG) {
                        String TAG = "ChattActivity";
                        AppLogger.debug(TAG, "onClick - [ViewIds.title_next_button] nextId=" + nextId + ", selection=" + selection);
                    }
                    if (selection != ChattActivity.NO_POSITION) {
                        ChatViewHolder holder = this.activity.getViewHolderAt(selection);
                        if (holder == null || holder.message == null || holder.message.rowId != this.activity.searchChatId) {
                            this.activity.listView.setSelectionFromTop(selection, this.activity.thresholdPx + this.activity.listView
                                                                                                   .getPaddingTop());
                            this.activity.listView.post(new NextRefreshTask(this));
                        } else {
                            this.activity.listAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // This runs when the next hit id is not in the loaded list. The current
                        // searchWord is passed as the task's single argument.
                        new LoadSearchTask(this.activity, this.activity.taskRegistry).executeReplacing(new String[]{this
                                                                                                          .activity.searchWord});
                    }
                }
            }
            this.activity.prevButton.setEnabled(this.activity.hasPrevSearchHit());
            this.activity.nextButton.setEnabled(this.activity.hasNextSearchHit());
        } else if (viewId == ViewIds.drawer_btn_add_member) {
            if (this.activity.drawerLayout.isDrawerOpen(this.activity.drawerMenuPane)) {
                this.activity.drawerLayout.closeDrawer(this.activity.drawerMenuPane);
            }
            // The picker gets the user ids of the current members, runs in mode 4, and reports
            // back through MemberPickedCallback.
            ArrayList<String> members = new ArrayList<>();
            ArrayList<UserRecord> memberList = this.activity.room.getMembers();
            Iterator it = memberList.iterator();
            while (it.hasNext()) {
                members.add(((UserRecord) it.next()).userId);
            }
            MemberPickerFragment fragment = MemberPickerFragment.newInstance(members);
            fragment.setMode(4);
            fragment.setCallback(new MemberPickedCallback(this));
            this.activity.fragmentSwitcher.show(fragment, AnimRes.slide_from_bottom, AnimRes.hold);
        } else if (viewId == ViewIds.btn_attachement) {
            // A click while the panel is already shown does nothing.
            if (!this.activity.isKeypadAttachPanelShown()) {
                this.activity.showKeypadAttachPanel();
            }
        } else if (viewId == ViewIds.btn_chatt_send) {
            // An empty topic means the room has not been created yet, so the room is created first
            // and resultCallback handles the result.
            if (TextUtils.isEmpty(this.activity.room.topic)) {
                String TAG = "ChattActivity";
                if (AppLogger.DEBUG || AppLogger.VERBOSE) {
                    AppLogger.debug(TAG, "mOnClickListener [ViewIds.btn_chatt_send] topic is empty, so i will send message after creating room");
                }
                // While a room request is still running, the click is dropped with only a debug
                // log, and the typed input is not sent.
                if (AsyncTaskUtils.isTaskRunning(this.activity.makeRoomTask)) {
                    AppLogger.debug("ChattActivity", "mOnClickListener [ViewIds.btn_chatt_send] - MakeRoom Task is running !!!");
                } else if (!this.activity.mqttController.isConnected()) {
                    // The dialog gets no listener, so it only informs; nothing is sent.
                    MessageDialogBuilder.show(this.activity, 4278190080L, StringResourceIds.chatt_zone_info_reconnect, null).show();
                } else if (this.activity.room.getMemberCount() == 1) {
                    // The returned task is stored in makeRoomTask so that later clicks see it
                    // running. A single member takes arguments 0 and 20; any other count takes 1
                    // and 30.
                    this.activity.makeRoomTask = ServerAPIs.requestChattRoomCreate(this.activity, 0, 20, this.activity.userSecret, UserRecord.toIdArray(this.activity.room.getMembers()), this.activity.resultCallback);
                } else {
                    this.activity.makeRoomTask = ServerAPIs.requestChattRoomCreate(this.activity, 1, 30, this.activity.userSecret, UserRecord.toIdArray(this.activity.room.getMembers()), this.activity.resultCallback);
                }
            } else if (this.activity.room.type == 40 || this.activity.room.type == 51) {
                String TAG = "ChattActivity";
                if (AppLogger.DEBUG || AppLogger.VERBOSE) {
                    AppLogger.debug(TAG, "mOnClickListener [ViewIds.btn_chatt_send] [ROOM_TYPE_MEMBER_LEAVE] - re-add 1vs1 member, so i will send message after add the member");
                }
                if (AsyncTaskUtils.isTaskRunning(this.activity.makeRoomTask)) {
                    AppLogger.debug("ChattActivity", "mOnClickListener [ViewIds.btn_chatt_send] - MakeRoom Task is running !!!");
                } else {
                    String[] memberIds = UserRecord.toIdArray(this.activity.room.getMembers());

                    // With no members no request is made, and the click only logs.
                    if (memberIds.length == 0) {
                        AppLogger.debug("ChattActivity", "mOnClickListener [ViewIds.btn_chatt_send] - member length is 0, please check member !!!");
                    } else {
                        this.activity.makeRoomTask = ServerAPIs.requestChattMemberAdd(this.activity, 4, this.activity.userSecret, this.activity.room.topic, memberIds, this.activity.resultCallback);
                    }
                }
            } else {
                // A room with a topic and any other type sends the input at once.
                this.activity.sendInput();
            }
        } else if (viewId == ViewIds.drawer_btn_leave) {
            // Leaving uses the same makeRoomTask guard as sending, so no exit can start while a
            // create or add request is still running.
            if (AsyncTaskUtils.isTaskRunning(this.activity.makeRoomTask)) {
                AppLogger.debug("ChattActivity", "mOnClickListener [ViewIds.drawer_btn_leave] - ExitRoom Task is running !!!");
            } else {
                if (this.activity.drawerLayout.isDrawerOpen(this.activity.drawerMenuPane)) {
                    this.activity.drawerLayout.closeDrawer(this.activity.drawerMenuPane);
                }
                MessageDialogBuilder.show(this.activity, 4278190335L, StringResourceIds.chatt_zoon_message_exit_room, new ExitRoomConfirmListener(this)).show();
            }
        } else if (viewId == ViewIds.drawer_btn_delete) {
            // Unlike leaving, deleting has no running-task guard; the clearing happens only after
            // the confirm dialog.
            MessageDialogBuilder.show(this.activity, 4278190335L, StringResourceIds.chatt_zoon_message_delete_message, new DeleteMessagesConfirmListener(this)).show();
        } else if (viewId == ViewIds.btn_new_chatt_arrived) {
            // The 200 ms delay lets pending list updates settle before the jump to the newest
            // message.
            this.activity.listView.postDelayed(new ScrollToLatestTask(this), 200);
        } else if (viewId == ViewIds.attached_image) {
            this.activity.setAttachedVisible(false);
            // The tag is cleared along with hiding the view, so no attachment stays bound to the
            // layout.
            this.activity.attachedLayout.setTag(null);
        }
    }

    /**
     * The activity whose fields every branch reads and writes; helper classes reach it through
     * this field.
     */
    final ChattActivity activity;
}
