/*
 * Result callback for feed fetches started from pushes: parseText turns the response text into a
 * Feed, saves it, builds a NotificationItem from the sender's channel or user record and posts a
 * FeedNotifier to the controller's main handler, which calls the listeners. The start, success and
 * failure callbacks are empty, so all work happens during parsing.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.FeedResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.logging.AppLogger;

class PushResponseHandler implements ResultCallback {
	final PushHandler owner;

	PushResponseHandler( PushHandler owner ) {
		this.owner = owner;
	}

	@Override
	public void onStart( int clientId, String remarks ) {

	}

	@Override
	public ServerResponse parseText( int callbackType, String given, String result ) {
		// This response is returned even when parsing fails, so the caller always receives an
		// object; its error state comes from parseFeed.
		FeedResponse response = new FeedResponse();

		try {
			com.lorsatix.mthink.store.Feed feed = response.parseFeed( new org.json.JSONObject( result ) );

			// Nothing is saved or announced when parseFeed returns null or the response reports an
			// error.
			if( null != feed ) {
				if( false == response.hasError() ) {
					feed.insert2( this.owner.context );

					com.lorsatix.mthink.store.NotificationItem notificationItem = new com.lorsatix.mthink.store.NotificationItem();


					// feedType 1 takes the name and image from the sender's channel, while 2 and
					// any other value take them from the user record; those two differ only in
					// item type, 15 versus 1. A missing channel or user leaves name and image
					// unset.
					if (feed.feedType == 1) {
						notificationItem.type = 2;
						com.lorsatix.mthink.store.TTTalkContent.Channel channel = this.owner.store.getChannel(feed.senderId);
						if (channel != null) {
							notificationItem.userName = channel.channelName;
							notificationItem.userImage = channel.thumbUrl;
						}
					} else if(feed.feedType == 2){
						notificationItem.type = 15;
						com.lorsatix.mthink.store.UserRecord authorRecord = this.owner.store.getUser( feed.senderId );
						if (authorRecord != null) {
							notificationItem.userName = authorRecord.userName;
							notificationItem.userImage = authorRecord.thumbUrl;
						}
					}else{
						notificationItem.type = 1;
						com.lorsatix.mthink.store.UserRecord authorRecord = this.owner.store.getUser( feed.senderId );
						if (authorRecord != null) {
							notificationItem.userName = authorRecord.userName;
							notificationItem.userImage = authorRecord.thumbUrl;
						}
					}

					// The id and the feed itself are set the same way in every branch.
					notificationItem.idKey = feed.feedId;

					notificationItem.content = feed;

					// Listeners run later, when the main handler runs the posted task, not inside
					// this parse call.
					this.owner.controller.mainHandler.post( new FeedNotifier( this, notificationItem ) );
				}

			}
		}
		catch( Exception ex ) {
			// Any failure, including invalid JSON, is only logged, and the partly filled response
			// is still returned.
			AppLogger.error( "MQTTNController", "messageArrived.onHttpSendResponse - [MSG_PUSH][TYPE_FEED_COMMENT_POSTED] - Exception=" + ex.getMessage(), ex );
		}

		return response;
	}

	@Override
	public void onSuccess( int callbackType, String given, ServerResponse results ) {

	}

	@Override
	public void onFailure( int callbackType, int statusCode, ErrorResponse results ) {

	}
}
