/*
 * Maps clicks on a feed detail's like, share and comment layouts, by view id, to the matching
 * listener callback. The callback receives the header's button view, not the clicked layout.
 * Clicks while the listener is null, or on any other id, are ignored.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

class FeedActionClickListener implements View.OnClickListener {

	final HeaderFeedDetail detail;

 	FeedActionClickListener(HeaderFeedDetail inst) {
		this.detail = inst;
	}

	@Override
	public void onClick(View v) {
		if (detail.detailListener != null) {
			int viewId = v.getId();

			if (viewId == ViewIds.btn_like_layout) {
				detail.detailListener.onLikeClick(detail.likeButton);
			} else if (viewId == ViewIds.btn_share_layout) {
				detail.detailListener.onShareClick(detail.shareButton);
			} else if (viewId == ViewIds.btn_comment_layout) {
				detail.detailListener.onCommentClick(detail.commentButton);
			}
		}
	}
}
