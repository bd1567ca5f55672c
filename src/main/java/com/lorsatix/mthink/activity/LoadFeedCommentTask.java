/*
 * Loads one feed's comments for FeedDetailFragment in two phases. doInBackground runs loadComments
 * off the main thread: it updates provider rows and reads the comments from feedStore.
 * onPostExecute runs showComments on the main thread: it appends the comments, starts a server
 * comment request and restores any saved draft. Both phases use fields of the same fragment, and
 * draftStore is set in the first and read in the second. startLoading runs the task on the
 * parallel executor.
 */
package com.lorsatix.mthink.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.hashtag.HashTagParser;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Async task for loading the comments that has linked to Feed ID.
 */
class LoadFeedCommentTask extends AsyncTask<Void, Integer, ArrayList<FeedComment>> {
    final FeedDetailFragment fragment;

    LoadFeedCommentTask(FeedDetailFragment event_) {
        fragment = event_;
    }

    /**
     * Runs on a background thread, and touches only the provider, the stores and plain fragment
     * fields, never a view.
     */
    @SuppressWarnings({ "unchecked" })
    protected ArrayList<FeedComment> loadComments(Void... params) {
        final ContentResolver provider = fragment.activity.getContentResolver();
        // Every unsynced id whose comment is no longer being sent by commentManager gets state 2 on
        // its provider row. An empty list changes nothing.
        final ArrayList<Long> list = fragment.feedStore.getPendingFeedCommentIds(fragment.feedId);
        if (!list.isEmpty()) {
            for (long id : list) {
                final FeedComment comment = fragment.commentManager.getComment(id);
                if (comment == null) {
                    ContentValues values = new ContentValues();
                    values.put("state", 2);
                    provider.update(ContentUris.withAppendedId(FeedComment.feedCommentUri, id),
                            values, null, null);
                }
            }
        }

        // Stored here so that showComments can refill the input on the main thread.
        fragment.draftStore = fragment.feedStore.getCommentDraftByKey(fragment.feedId);
        // An unread feed gets its row marked read, and the stored unread count drops by one. The
        // check reads the in-memory feed.read, which this task never changes, so the later check
        // sees the same value.
        if (!fragment.feed.read) {
            ContentValues values = new ContentValues();
            values.put("read", 1);
            provider.update(Feed.buildMessageIdUri(fragment.feedId), values, null, null);
            fragment.appSettings.addStoredCount(-1); // reduce unread count.
        }
        // mark all notification item is read for same feedId
        ContentValues values2 = new ContentValues();
        values2.put("read", 1);
        // Gives "id_key=? AND type IN(1, 2, 3)" with Locale.US, so the digits come out the same in
        // every device locale. The feed id is bound as the argument.
        String whereClause = String.format(Locale.US, "%s=? AND %s IN(%d, %d, %d)",
                "id_key", "type", 1, 2, 3);
        int updItem = provider.update(NotificationItem.NOTIFICATION_URI, values2, whereClause,
                new String[] { fragment.feedId });
        // The session event is posted when any notification row changed or the feed was unread.
        // For example, a feed that was already read but had 2 matching notifications still posts
        // it.
        if (updItem > 0 || !fragment.feed.read) {
            fragment.sessionManager.postStringEvent(fragment.feedId);
        }
        return fragment.feedStore.getFeedComments(fragment.feedId);
    }

    protected void showComments(ArrayList<FeedComment> comments) {
        // The fragment may have been detached, or the task cancelled, while the background phase
        // ran. Then nothing is shown, no request starts and no draft is restored.
        if (!fragment.isAdded() || isCancelled()) {
            return;
        }
        if (fragment.statusContainer != null) {
            // The loading view is removed even when no local comments were found.
            fragment.statusContainer.removeView(fragment.loadingView);
        }
        if (!comments.isEmpty()) {
            // adjustPosition gets the size from before the append. The loaded comments go after
            // any already in the list.
            fragment.adjustPosition(fragment.comments.size());
            fragment.comments.addAll(comments);
            fragment.adapter.notifyDataSetChanged();

            // Scroll to the bottom so that the loaded comments are shown.
            if (fragment.isReady2()) {
                if (AppLogger.DEBUG) {
                    AppLogger.debug("FeedDetailFragment", "LoadFeedCommentTask.onPostExecute - scrollToBottom");
                }
                fragment.scrollToBottomWithOffset();
            }
        }
        // Request to load all of comments.
        fragment.loadTask = ServerAPIs.requestComment(fragment.activity,
                0, fragment.feedId, fragment.taskCallback);

        // Load the draft content once all of feed items was displayed
        try {
            // restore the draft status
            if (fragment.draftStore != null) {
                // content is cast to FeedComment. A wrong type throws inside this try and is only
                // logged.
                FeedComment draft = (FeedComment) fragment.draftStore.content;

                if (draft != null) {
                    HashTagParser parser = new HashTagParser();
                    fragment.commentInput.setText(parser.toSpannedWithSpans(draft.content));
                    // The cursor goes to the end of the restored text. This is skipped when the
                    // text is empty.
                    final int length = fragment.commentInput.getText().length();
                    if (length > 0) {
                        fragment.commentInput.setSelection(length);
                    }
                    if (draft.hasAttachImage()) {
                        final TTTalkContent.FeedAttachImage attachment = draft.getAttachImage();
                        ImageLoader.loadAttachedImage(fragment.requestManager,
                                attachment.getEmail(), fragment.attachedImage);
                        // The attachment is kept as the attach button's tag, and the attach area
                        // is shown.
                        fragment.attachButton.setTag(attachment);
                        fragment.setAttachVisible(true);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.debug("FeedDetailFragment",
                    "LoadFeedCommentTask.onPostExecute - Draft Exception=" + e.getMessage(), e);
        }
    }

    @Override
    protected ArrayList<FeedComment> doInBackground(Void... params) {
        return loadComments(params);
    }

    @Override
    protected void onPostExecute(ArrayList<FeedComment> result) {
        showComments(result);
    }

    public void startLoading() {
        // executeParallel uses the thread-pool executor instead of the default serial one, so this
        // load does not queue behind other AsyncTasks.
        AsyncTaskCompat.executeParallel(this);
    }
}
