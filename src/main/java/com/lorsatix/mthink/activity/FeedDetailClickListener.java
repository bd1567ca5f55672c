/*
 * Dispatches clicks on the feed detail screen by view id: closing, opening the feed menu, picking
 * or removing an attached image, jumping to new comments, and sending a comment. Sending builds a
 * FeedImageDraft from the input text and any attached image, stores it, adds it to the list at
 * once and hands it to the comment manager.
 */
package com.lorsatix.mthink.activity;

import android.content.ActivityNotFoundException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.http.FeedImageDraft;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;

class FeedDetailClickListener implements View.OnClickListener {

    final FeedDetailFragment fragment;

    FeedDetailClickListener(FeedDetailFragment feedDetailFragment) {
        this.fragment = feedDetailFragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.title_left_button) {
            if (this.fragment.listener != null) {
                this.fragment.listener.onClose(this.fragment);
            }
        } else if (id == ViewIds.title_right_button) {
            PopupMenu menu = new PopupMenu(this.fragment.activity);
            // Feeds of type 2 get only the delete item; other types also get edit.
            if (fragment.feedType != 2) {
                menu.addItem(new PopupMenuItem(StringResourceIds.action_edit));
            }
            menu.addItem(new PopupMenuItem(StringResourceIds.action_delete));
            menu.setOnItemClickListener(new FeedMenuItemListener(this));
            menu.showAtGravity(this.fragment.titleLayout, Gravity.RIGHT);
        } else if (id == ViewIds.btn_attch_image) {
            // If no activity can handle the image pick, the failure is only logged.
            try {
                fragment.pickImage(1);
            } catch (ActivityNotFoundException e) {
                AppLogger.error("FeedDetailFragment", "pickPhotoFromCallery - ActivityNotFoundException");
            }
        } else if (id == ViewIds.attached_image) {
            // Tapping the attached image removes it: the preview is hidden, its local file deleted
            // and the tag cleared so a later send does not attach it.
            fragment.setAttachVisible(false);
            TTTalkContent.FeedAttachImage image = (TTTalkContent.FeedAttachImage) fragment.attachLayout.getTag();
            if (image != null) {
                image.deleteLocalFile();
            }
            fragment.attachLayout.setTag(null);
        } else if (id == ViewIds.btn_new_comment_arrived) {
            fragment.newCommentButton.setVisibility(View.GONE);
            // Counts rows below the last visible one, e.g. 20 items with row 12 last visible gives
            // 19 - 12 = 7, above 5, so the list jumps instead of scrolling smoothly.
            int commentCount = ((fragment.adapter.getItemCount() - 1) - fragment.layoutManager.findLastVisibleItemPosition());
            // Jump straight to the bottom when far away, otherwise scroll smoothly
            if (commentCount > 5) {
                fragment.scrollToBottom();
            } else {
                fragment.smoothScrollToBottom();
            }
        } else if (id == ViewIds.btn_comment_send) {
            String comment = fragment.commentInput.getTagText();
            // Sending needs non-empty text or a visible attachment; otherwise an empty-message
            // dialog is shown.
            if (TextUtils.isEmpty(comment) && fragment.attachLayout.getVisibility() != View.VISIBLE) {
                MessageDialogBuilder.show(fragment.activity, 4278190080L, StringResourceIds.feed_compose_message_empty, null).show();
            } else {
                FeedImageDraft imageDraft = new FeedImageDraft();
                imageDraft.feedId = fragment.feedId;
                imageDraft.content = comment.trim();
                // The image is taken from the preview's tag only while the preview is visible, and
                // the preview is hidden as it is used.
                if (fragment.attachLayout.getVisibility() == View.VISIBLE) {
                    fragment.setAttachVisible(false);
                    TTTalkContent.FeedAttachImage attachLayoutImage = (TTTalkContent.FeedAttachImage) fragment.attachLayout.getTag();
                    if (attachLayoutImage != null) {
                        imageDraft.setAttachImage(attachLayoutImage);
                    }
                }
                imageDraft.setSpannedContent(comment.trim());
                // The draft is stored locally first, then added to the list, and only then sent.
                imageDraft.insert2(fragment.activity);
                fragment.commentInput.setText("");
                if (fragment.footer.getVisibility() == View.VISIBLE) {
                    fragment.footer.setVisibility(View.GONE);
                }
                fragment.adapter.addDraft(imageDraft);
                int lastIndex2 = (fragment.adapter.getItemCount() - 1);
                // Scrolls only when there is more than one item; index 0 needs no scroll.
                if (lastIndex2 > 0) {
                    fragment.recyclerView.scrollToPosition(lastIndex2);
                }
                fragment.commentManager.sendComment(fragment.activity, imageDraft);
            }
        }
    }
}
