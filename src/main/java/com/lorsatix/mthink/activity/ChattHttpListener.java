/*
 * Receives the chat screen's HTTP results by request code. parseText picks the response class for
 * a code, onSuccess applies the parsed response to ChattActivity's room, member lists, message
 * list and pending uploads, and onFailure turns known error codes into silent or recovery paths.
 * Follow-up work such as reloading messages, starting uploads or inviting users is posted to the
 * activity's handler 100 ms later through small Runnable classes. Both outcome methods dismiss the
 * activity's progress dialog first, and parseText sets activity.ready for codes 0 to 3 before
 * onSuccess sees the response.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Color;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.widget.DrawerLayout;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ChatRoomPostResponse;
import com.lorsatix.mthink.response.ChatRoomPostWrapperResponse;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.FileListResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.StatusResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

import java.util.ArrayList;

class ChattHttpListener implements ResultCallback {
    final ChattActivity activity;

    ChattHttpListener(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int reqCode, String requety) {
    }

    @Override
    public ServerResponse parseText(int reqCode, String requry, String responseString) {
        // Codes 0 to 3 give a ChatRoomPostResponse, 4, 5 and 7 a ChatRoomPostWrapperResponse, 6
        // and 9 a StatusResponse and 8 a FileListResponse; onSuccess casts to the same class per
        // code, so both switches must change together.
        switch (reqCode) {
            case 0:
            case 1:
            case 2:
            case 3: {
                // ready turns true as soon as the room text arrives, before parsing, so it is set
                // even when the body later turns out to hold an error.
                activity.ready = true;
                return ServerResponse.parse(ChatRoomPostResponse.class, responseString);
            }
            case 4:
            case 5:
            case 7: {
                return ServerResponse.parse(ChatRoomPostWrapperResponse.class, responseString);
            }
            case 6: {
                return ServerResponse.parse(StatusResponse.class, responseString);
            }
            case 8: {
                return ServerResponse.parse(FileListResponse.class, responseString);
            }
            case 9: {
                return ServerResponse.parse(StatusResponse.class, responseString);
            }
        }
        // Any other code returns null; if that reaches onSuccess, the hasError call throws inside
        // its try and is only logged.
        return null;
    }

    @Override
    public void onSuccess(int reqCode, String requry, ServerResponse response) {
        // Dismissal comes before any check, so the dialog closes for error bodies and thrown
        // exceptions alike.
        activity.progressDialog.dismiss();
        try {
            // An error body shows one generic invalid-response dialog and skips all per-code
            // handling.
            if (response.hasError()) {
                MessageDialogBuilder.show(activity, 4278190080L, StringResourceIds.error_network_invalid_reponse, null).show();
                return;
            }

            switch (reqCode) {
                case 0:
                case 2: {
                    ChatRoomPostResponse chatRoomResponse = (ChatRoomPostResponse)response;
                    // Type 10 marks the returned room as unusable: nothing is saved and
                    // activity.room keeps its previous value.
                    if (chatRoomResponse.chatRoom.type == 10) {
                        // The room is invalid !!!
                        MessageDialogBuilder.show(activity, 4278190080L, StringResourceIds.error_network_invalid_reponse, null).show();
                        break;
                    }

                    activity.dataSet.saveRoom(chatRoomResponse.chatRoom);
                    // From here on activity.room is the server's room, so the type check and the
                    // member list below read the new data.
                    activity.room = chatRoomResponse.chatRoom;
                    // Status 50 or 51 puts the screen in ended mode: the input row is hidden, the
                    // status button is switched to rightButtonListener, and the drawer is locked
                    // shut.
                    if (activity.room.type == 50 || activity.room.type == 51) {
                        activity.inputLayout.setVisibility(8);
                        activity.titleRightButton.setText("상담종료 ");
                        activity.titleRightButton.setTextColor(Color.WHITE);
                        activity.titleRightButton.setBackgroundResource(0);
                        activity.titleRightButton.setOnClickListener(activity.rightButtonListener);
                        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                    }

                    activity.dataSet.saveRoom(activity.room);

                    // Update (sending) data store
                    activity.sendInviteUser(activity.room.getMembers(), chatRoomResponse);

                    // Code 0 reloads the history after 100 ms; code 2 instead starts every queued
                    // UploadFileTask in parallel right away and empties the queue so no task runs
                    // twice.
                    if (reqCode == 0) {
                        activity.handler.postDelayed(new ReloadAfterJoinRunnable(this), 100);
                    } else {
                        if (!activity.pendingUploads.isEmpty()) {
                            for(UploadFileTask task : activity.pendingUploads) {
                                AsyncTaskCompat.executeParallel(task);
                            }
                            activity.pendingUploads.clear();
                        }
                    }
                    break;
                }
                case 1:
                case 3: {
                    ChatRoomPostResponse chatRoomResponse = (ChatRoomPostResponse)response;
                    if (chatRoomResponse.chatRoom.type == 10) {
                        // The room is invalid !!!
                        MessageDialogBuilder.show(activity, 4278190080L, StringResourceIds.error_network_invalid_reponse, null).show();
                        break;
                    }

                    activity.dataSet.saveRoom(chatRoomResponse.chatRoom);
                    activity.room = chatRoomResponse.chatRoom;
                    // Unlike codes 0 and 2, the room is reset before saving, the member adapter is
                    // refilled and the message list is emptied until a reload fills it again.
                    activity.room.reset();

                    activity.dataSet.saveRoom(activity.room);
                    activity.updateTitle();

                    activity.cursorAdapter.setItems(activity.room.getMembers());
                    activity.cursorAdapter.notifyDataSetChanged();

                    activity.messages.clear();
                    activity.listAdapter.notifyDataSetChanged();

                    // Update (sending) data store
                    if (activity.room.getMemberCount() > 0) {
                        // Invites go out only when the reset room still has members.
                        activity.sendInviteUser(activity.room.getMembers(), chatRoomResponse);
                    }

                    // FlushPendingRunnable gets the code: 1 reloads messages, 3 starts the pending
                    // uploads.
                    activity.handler.postDelayed(new FlushPendingRunnable(this, reqCode), 100);
                }
                break;
                case 4: {
                    ChatRoomPostWrapperResponse chatRoomResponse = (ChatRoomPostWrapperResponse)response;
                    // After a successful add, a room of type 40 or 51 moves to type 20; onFailure
                    // does the same for error 40005.
                    if (activity.room.type == 40 || activity.room.type == 51) {
                        activity.room.updateRoomType(activity, 20);
                    }

                    // Invites use the activity's current member list, not the response's room, and
                    // the history is then reloaded 100 ms later.
                    activity.sendInviteUsers(activity.room.getMembers(), chatRoomResponse);

                    // Get chat histori again
                    activity.handler.postDelayed(new ReloadAfterSendRunnable(this), 100);

                    break;
                }

                case 7: {
                    ChatRoomPostWrapperResponse chatRoomResponse = (ChatRoomPostWrapperResponse)response;
                    if (activity.room.type == 40 || activity.room.type == 51) {
                        activity.room.updateRoomType(activity, 20);
                    }

                    // Code 7 saves the response's room but reloads nothing, unlike 4; it starts
                    // the queued uploads instead.
                    activity.dataSet.saveRoom(chatRoomResponse.chatRoom);

                    activity.sendInviteUsers(activity.room.getMembers(), chatRoomResponse);

                    // Send file
                    if (!activity.pendingUploads.isEmpty()) {
                        for(UploadFileTask task : activity.pendingUploads) {
                            AsyncTaskCompat.executeParallel(task);
                        }
                        activity.pendingUploads.clear();
                    }

                    break;
                }

                case 5: {
                    ChatRoomPostWrapperResponse chatRoomResponse = (ChatRoomPostWrapperResponse)response;

                    // roomUsers collects only returned members that activity.room lacked before
                    // this update, so invitations reach just the newcomers.
                    ArrayList<UserRecord> roomUsers = new ArrayList<>();
                    ArrayList<UserRecord> resultUsers = chatRoomResponse.chatRoom.getMembers();

                    // A missing or empty member list ends the case with the room unchanged.
                    if (resultUsers == null || resultUsers.isEmpty()) {
                        break;
                    }

                    // Find users that are not in the room yet
                    for(UserRecord user : resultUsers) {
                        if (activity.room.hasMember(user)) {
                            continue;
                        }
                        roomUsers.add(user);
                    }

                    // The server list replaces the members only after the newcomer scan, since
                    // hasMember would match every user afterwards.
                    activity.room.setMembers(resultUsers);
                    // Update chat room
                    activity.dataSet.saveRoom(activity.room);
                    // Setup user title here
                    activity.updateTitle();

                    // Notify on the UI thread later
                    activity.handler.postDelayed(new RefreshRoomUsersRunnable(this, roomUsers, chatRoomResponse), 100);

                    break;
                }

                case 6: {
                    // Per the log text in onFailure, code 6 is the exit-room request.
                    StatusResponse statusResponse = (StatusResponse)response;
                    // runExitRoom runs only on success. A failure with error 40023 also reaches
                    // it, through onFailure.
                    if (statusResponse.isSuccess()) {
                        activity.runExitRoom();
                    }
                    break;
                }

                case 8: {
                    FileListResponse listResponse = (FileListResponse)response;
                    // menuItems is replaced even with null, dropping any earlier menu; the popup
                    // opens only for a non-null list.
                    activity.menuItems = listResponse.files;
                    if (activity.menuItems == null) {
                        AppLogger.logError("ChattActivity", "onHttpSendSuccess - ResponseCounsellingMenu null");
                    } else {
                        // Build counseling menu
                        activity.showMinorStatusPopup();
                    }
                    break;
                }

                case 9: {
                    StatusResponse statusResponse = (StatusResponse)response;
                    // Code 9 sends the exit notice only on a success status; a failed request goes
                    // to onFailure and its generic dialog.
                    if (statusResponse.isSuccess()) {
                        activity.sendExitUser();
                    }
                    break;
                }

                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception here, including a failed cast when a code gets an unexpected response
            // class, is logged and not rethrown.
            AppLogger.logException("ChattActivity", "onHttpSendSuccess - [requestChattRoomMake] Exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(int reqCode, int httpCode, ErrorResponse error) {
        activity.progressDialog.dismiss();
        AppLogger.logError("ChattActivity", "onHttpSendFailure - reqCode=" + reqCode + ", errCode=" + error.code + ", errMessage="+error.message);

        // Three known cases return early with no dialog; every other failure falls through to show
        // error.message.
        if (reqCode == 4) {
            // The log text reads 40005 as the member being already added; for a room of type 40 or
            // 51 this is treated like success, with type 20 and a reload, while other types get
            // the error dialog.
            if (error.code == 40005 && (activity.room.type == 40 || activity.room.type == 51)) {
                activity.room.updateRoomType(activity, 20);

                // Get chat histori again
                activity.handler.postDelayed(new ReloadAfterFailureRunnable(this), 100);

                if (AppLogger.debugEnabled || AppLogger.traceEnabled) {
                    AppLogger.logError("ChattActivity", "onHttpSendFailure - [HTTP_REQ_CODE_ADD_MEMBER_1VS1 | ROOM_TYPE_MEMBER_LEAVE] room member is already added, i will just send message !!!");
                }

                return;
            }
        } else if (reqCode == 6) {
            // 40023 still runs runExitRoom, since the log text reads it as the user having already
            // left.
            if (error.code == 40023) {
                activity.runExitRoom();
                if (AppLogger.debugEnabled || AppLogger.traceEnabled) {
                    AppLogger.logError("ChattActivity", "onHttpSendFailure - [HTTP_REQ_CODE_EXIT_ROOM] I'm already exited !!!");
                }
                return;
            }
        } else if (reqCode == 5) {
            // 40005 on code 5 is dropped silently, with no dialog and no refresh.
            if (error.code == 40005) {
                if (AppLogger.debugEnabled || AppLogger.traceEnabled) {
                    AppLogger.logError("ChattActivity", "onHttpSendFailure - [HTTP_REQ_CODE_ADD_MEMBER_1VS2] room member is alread added !!!");
                }
                return;
            }
        }

        try {
            // An exception while showing the dialog is only logged.
            MessageDialogBuilder.show(activity, 4278190080L, error.message, null).show();
        } catch (Exception e) {
            AppLogger.logError("ChattActivity", "onHttpSendSuccess - [requestGroupMakePost] Exception=" + e);
        }
    }
}
