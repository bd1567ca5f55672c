/*
 * Builds a plain-text ACTION_SEND intent for one feed and opens the system chooser from the owning
 * fragment. The subject is the feed title or a shortened summary. The body is either the message
 * with HTML tags stripped or the text produced by the fragment's hashtag controller.
 */
package com.lorsatix.mthink.activity;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;

/**
 * Feed 를 공유하기위한 액션
 */
class ShareFeedRunnable implements Runnable {
	private final Feed feedItem;
    final TTTalkFragment owner;

	ShareFeedRunnable(TTTalkFragment fragment, Feed feed) {
		this.owner = fragment;
		feedItem = feed;
	}

    @Override
    public void run() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // extra data 중 subject 를 설정. 제목이 없으면 요약문 앞부분을 사용
        if (!TextUtils.isEmpty(feedItem.title)) {
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, feedItem.title);
        } else {
            final String sumupText = feedItem.sumupText;
            // A summary longer than 12 characters is cut to its first 12 characters plus "...", so
            // a 20-character summary becomes 15 characters. A summary of 12 characters or fewer is
            // used as it is.
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                    sumupText.length() > 12 ? String.format("%s...", sumupText.substring(0, 12))
                            : sumupText);
        }

        sendIntent.setType("text/plain");

        // extra data 중 text 값 설정. html 인 경우 tag 제거한 내용을 전달함
        if (feedItem.contentType == 1) {
            // contentType 1 marks HTML content, which is parsed so that only its plain text is
            // shared.
            sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(feedItem.message).toString());
        } else {
            Spanned spanned = owner.hashtagController.toSpanned(feedItem.message);
            if (spanned == null) {
                AppLogger.error("TTTalkFragment", "TAG PARSER - [NEVER GET HERE] feed content is null");
                // A null spanned result ends the share here, without opening the chooser.
                return;
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, spanned.toString());
        }

        owner.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }
}
