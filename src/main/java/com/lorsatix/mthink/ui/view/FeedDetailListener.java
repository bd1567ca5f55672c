/*
 * Callbacks through which a feed detail header reports to its owner: taps on the item, its
 * attachments, images, links and action buttons, bookmark toggles, and the end of page loading.
 * The click listeners and the web view client in this package make these calls only while the
 * header's listener is non-null.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lorsatix.mthink.store.TTTalkContent;

public interface FeedDetailListener {
	void onItemClick(View v);

	void onAttachFileClick(View v, TTTalkContent.FeedAttachFile file);
	void onAttachPlaceClick(View v, TTTalkContent.FeedAttachPlace place);

	void onSelectionToggled(View v, boolean selected);

	void onPageLoaded(WebView view);

	void onLinkClick(WebView view, String hash);

	void onImageClick(ImageView view);
	void onAttachImageClick(ImageView view, TTTalkContent.FeedAttachImage attachItem);

	void onPrimaryClick(View v);
	void onSecondaryClick(View v);
	void onTertiaryClick(View v);

	void onLikeClick(View v);
	void onShareClick(View v);
	void onCommentClick(View v);
}
