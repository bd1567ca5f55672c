/*
 * Tracks feed comments that are being sent, keyed by their row id narrowed to int, and tells
 * CommentStatusListeners when a send starts. sendComment records a saved draft in commentMap and
 * notifies listeners under the list lock. It then either sends the draft at once or uploads its
 * image first, handing each path a callback that holds this manager and the id.
 */
package com.lorsatix.mthink.common;

import android.content.Context;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.http.FeedImageDraft;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class FeedCommentManager {
	/**
	 * Keys are int row ids. While an entry is present, a second sendComment for the same id is
	 * only logged.
	 */
	ConcurrentHashMap commentMap = new ConcurrentHashMap();
	ArrayList listeners = new ArrayList();
	private static FeedCommentManager instance = null;

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static FeedCommentManager getInstance() {
		if (instance == null)
			instance = new FeedCommentManager();
		return instance;
	}

	public void addListener(CommentStatusListener commentstatuslistener) {
		synchronized (listeners) {
			listeners.add(commentstatuslistener);
		}
	}

	public void removeListener(CommentStatusListener commentstatuslistener) {
		synchronized (listeners) {
			listeners.remove(commentstatuslistener);
		}
	}

	public FeedImageDraft getComment(long l) {
		// Narrows the long id to int, the same key sendComment stores under.
		return (FeedImageDraft) commentMap.get((int) l);
	}

	public void sendComment(Context context, FeedImageDraft cachecomment) {
		// An unsaved draft is rejected with UnsupportedOperationException before any map or
		// listener change.
		if (!cachecomment.isSaved())
			throw new UnsupportedOperationException("This Comment isn't saved !!!");

		int i = (int) cachecomment.rowId;
		// 이미 대기중이지 않은 경우에만 처리한다. 
		if (commentMap.containsKey(i)) {
			AppLogger.info("FeedCommentSender",
				"sendFeedPost - Already trying to send this comment !!!, commentId=" + i);
		} else {
			// Stored before the network call, so a repeat call while this one is in flight takes
			// the logging branch above.
			commentMap.put(i, cachecomment);
			
			// Notify all listeners of state change
			synchronized (listeners) {
				for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
					final CommentStatusListener listener = (CommentStatusListener) iterator.next();
					listener.onSent(cachecomment);
				}
			}
	
			String s = DeviceInfo.getUserId();
			// Without an image, the comment request is sent immediately. With one, upload runs
			// first, and CommentUploadListener receives the id and user id so it can continue the
			// send.
			if (!cachecomment.hasAttachImage()) {
				ServerAPIs.createCommentRequest(context, i, s, cachecomment,
					new SimpleCommentCallback(this, cachecomment, i, context));
			} else {
				cachecomment.upload(context, s, new CommentUploadListener(this, cachecomment,
					context, i, s));
			}
		}
	}
}
