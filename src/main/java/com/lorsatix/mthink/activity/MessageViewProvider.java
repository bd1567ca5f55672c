/*
 * Binds each chat row through a recycled ChatViewHolder. getMessageDirection picks the layout: 0
 * shows only the user state text, 1 shows the left bubble with the sender's name and photo, and
 * any other value shows the right bubble. Within a bubble, contentType picks the binder and the
 * cast: 1 ChattText, 2 ChattPhoto, 3 ChatVideo and 4 ChattFile; any other type binds no content.
 * Search hits are highlighted, the focused hit is shaken, and time lines, unread markers, read
 * counts and the resend button are set for each row.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.CycleInterpolator;
import android.widget.ListAdapter;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattFile;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattPhoto;
import com.lorsatix.mthink.store.ChattText;
import com.lorsatix.mthink.store.ChatVideo;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;

class MessageViewProvider implements ListViewEventListener {

    final ChattActivity activity;

    MessageViewProvider(ChattActivity chattActivity) {
        this.activity = chattActivity;
    }

    @Override
    public View getView(ListAdapter adapter, int currentIndex, View convertView, ViewGroup parent) {

        ChatViewHolder chatViewHolder = null;
        // Holders are reused across rows, so each branch below resets the visibilities, tags and
        // listeners it depends on.
        if (convertView == null) {
            convertView = activity.inflater.inflate(Layout2.item_chatt_message, parent, false);
            chatViewHolder = new ChatViewHolder(convertView);
            convertView.setTag(chatViewHolder);
        } else {
            chatViewHolder = (ChatViewHolder) convertView.getTag();
        }

        final ChattMessage message = (ChattMessage) adapter.getItem(currentIndex);
        // ChattUpdateListener reads this field to rebind a file row when its path arrives.
        chatViewHolder.message = message;

        int viewType = activity.getMessageDirection(message);
        int contentType = message.contentType;

        //show time-line

        if (currentIndex == 0) {
            // The first row always shows its time line.
            chatViewHolder.showTimeLine(true, message.msgTime);
        } else {
            ChattMessage previousMessage = (ChattMessage) adapter.getItem(currentIndex - 1);
            // Later rows ask needTimeLine whether the time line should show, given the previous
            // message.
            boolean showTimeLine = activity.needTimeLine(previousMessage, message);
            chatViewHolder.showTimeLine(showTimeLine, message.msgTime);
        }

        if (viewType == 0) {
            chatViewHolder.userStateText.setVisibility(View.VISIBLE);
            chatViewHolder.leftContentLayout.setVisibility(View.GONE);
            chatViewHolder.rightContentLayout.setVisibility(View.GONE);
            // State rows are cast to ChattText, so a direction of 0 requires a text message.
            chatViewHolder.bindUserState((ChattText) message);
        } else if (viewType == 1) {
            chatViewHolder.userStateText.setVisibility(View.GONE);
            chatViewHolder.leftContentLayout.setVisibility(View.VISIBLE);
            chatViewHolder.rightContentLayout.setVisibility(View.GONE);
            chatViewHolder.userNameText.setVisibility(View.VISIBLE);
            chatViewHolder.userPhotoImage.setVisibility(View.VISIBLE);

            chatViewHolder.userNameText.setText(message.senderName);
            ImageLoader.load(activity.requestManager,
                    ServerAPIs.absoluteUrl(message.senderAvatarUrl), chatViewHolder.userPhotoImage);

            switch (contentType) {
                case 1: {
                    // Highlighting applies only while search is visible and this rowId is a search
                    // hit. Otherwise the plain text binder is used.
                    if (activity.isSearchVisible()) {
                        final long rowId = message.rowId;
                        final boolean isSearchText = activity.containsSearchHit(rowId);

                        if (isSearchText) {
                            chatViewHolder.bindLeftHighlight((ChattText) message, activity.searchWord);
                            if (rowId == activity.searchChatId) {
                                // shake the focused message
                                ViewPropertyAnimator propertyAnimator = chatViewHolder.itemView.animate();
                                // The row moves 5 dp on Y under a 2-cycle CycleInterpolator for
                                // 1000 ms, so it swings twice and ends back at offset 0.
                                propertyAnimator.translationY(DisplayUtil.dpToPx(5.0F)).
                                        setInterpolator(new CycleInterpolator(2.0F)).setDuration(1000L);
                            }
                        } else {
                            chatViewHolder.bindLeftText((ChattText) message);
                        }
                    } else {
                        chatViewHolder.bindLeftText((ChattText) message);
                    }
                    break;
                }
                case 2: {
                    chatViewHolder.bindLeftImage(activity.requestManager, (ChattPhoto) message);
                    if (AppLogger.debugEnabled) {
                        AppLogger.log("ChattActivity",
                                "onGetListView - [VIEW_TYPE_LEFT | CONTENT_IMAGE] mImageUrl="
                                        + ((ChattPhoto) message).getEmail());
                    }
                    break;
                }
                case 3: {
                    chatViewHolder.bindLeftVideo(activity.requestManager, (ChatVideo) message);
                    break;
                }
                case 4: {
                    chatViewHolder.bindLeftFile((ChattFile) message);
                    break;
                }
                default:
                    break;
            }

            chatViewHolder.leftTimestampText.setText(
                    TextFormatter.formatTime(activity, message.msgTime));

            // The unread marker shows only on the left row whose rowId equals savedSearchId. Right
            // rows always hide it.
            if (activity.savedSearchId == message.rowId) {
                chatViewHolder.showUnreadLine(true);
            } else {
                chatViewHolder.showUnreadLine(false);
            }

            // Left rows get no read count and no click action. Clearing them here keeps values
            // from an earlier bind off a reused holder.
            chatViewHolder.leftTimestampText.setTag(null);
            chatViewHolder.leftTimestampText.setOnClickListener(null);

            chatViewHolder.leftReadCountText.setText("");
            chatViewHolder.leftReadCountText.setTag(null);
            chatViewHolder.leftReadCountText.setOnClickListener(null);

        } else {
            chatViewHolder.userStateText.setVisibility(View.GONE);
            chatViewHolder.leftContentLayout.setVisibility(View.GONE);
            chatViewHolder.rightContentLayout.setVisibility(View.VISIBLE);
            switch (contentType) {
                case 1: {
                    final ChattText chattText = (ChattText) message;
                    final long rowId = chattText.rowId;
                    // This is the same rule as the left branch, folded into one condition.
                    final boolean isSearchText = activity.isSearchVisible()
                            && activity.containsSearchHit(rowId);

                    if (isSearchText) {
                        chatViewHolder.bindRightHighlight(chattText, activity.searchWord);
                        if (rowId == activity.searchChatId) {
                            // shake the focused message
                            ViewPropertyAnimator propertyAnimator = chatViewHolder.itemView.animate();
                            propertyAnimator.translationY(DisplayUtil.dpToPx(5.0F)).
                                    setInterpolator(new CycleInterpolator(2.0F)).setDuration(1000L);
                        }
                    } else {
                        chatViewHolder.bindRightText(chattText);
                    }
                    // Every right row refreshes its send state. The photo, video and file rows
                    // also refresh upload progress.
                    chatViewHolder.updateSendState((ChattMessage) chattText);
                    break;
                }
                case 2: {
                    ChattPhoto photo = (ChattPhoto) message;
                    chatViewHolder.bindRightImage(activity.requestManager, photo);
                    chatViewHolder.updateSendState(photo);
                    chatViewHolder.refreshUploadProgress(photo);
                    break;
                }
                case 3: {
                    ChatVideo video = (ChatVideo) message;
                    chatViewHolder.bindRightVideo(activity.requestManager, video);
                    chatViewHolder.updateSendState(video);
                    chatViewHolder.refreshUploadProgress(video);
                    break;
                }
                case 4: {
                    final ChattFile chattFile = (ChattFile) message;
                    chatViewHolder.bindRightFile(chattFile);
                    chatViewHolder.updateSendState((ChattMessage) chattFile);
                    chatViewHolder.refreshUploadProgress(chattFile);
                    break;
                }
                default:
                    break;
            }
            chatViewHolder.rightTimestampText.setText(
                    TextFormatter.formatTime(activity, message.msgTime));

            // The unread marker never shows on a right row.
            chatViewHolder.showUnreadLine(false);

            // A count of 0 leaves the label empty. A count of 3, for example, fills
            // chatt_zone_read_msg with 3.
            if (message.count == 0) {
                chatViewHolder.rightReadCountText.setText("");
            } else {
                chatViewHolder.rightReadCountText.setText(activity.resources.getString(
                        StringResourceIds.chatt_zone_read_msg, message.count));
            }
            // The tags carry the message, so the shared itemActionListener can find it from the
            // clicked view.
            chatViewHolder.rightTimestampText.setTag(message);
            chatViewHolder.rightReadCountText.setTag(message);
            chatViewHolder.rightTimestampText.setOnClickListener(activity.itemActionListener);
            chatViewHolder.rightReadCountText.setOnClickListener(activity.itemActionListener);

            //bind fail button
            chatViewHolder.failSendButton.setTag(message);
            // A new ResendClickListener is attached on each bind, and it reads the message from
            // the button's tag.
            chatViewHolder.failSendButton.setOnClickListener(new ResendClickListener(this));
        }

        // The item listener is set on every row, whatever its direction.
        chatViewHolder.setListener(activity.messageItemListener);
        return convertView;
    }

}
