/*
 * Turns a feed response into a stored feed and a listener notification. parseText parses the JSON,
 * stores the feed and builds a NotificationItem whose type, name and image depend on the feed
 * type. It then posts a MessageDispatchRunnable to the service's main handler, which calls the
 * listeners. The other callbacks do nothing.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.FeedResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.UserRecord;

import org.json.JSONObject;

class MessageResponseHandler implements ResultCallback {
    final MqttControllerCallback controller;

    MessageResponseHandler(MqttControllerCallback controller)
    {
        this.controller = controller;
    }

    @Override
    public void onStart(int apiCode, String message) {
    }

    @Override
    public ServerResponse parseText(int apiCode, String message, String text) {
        FeedResponse response = new FeedResponse();
        try {
            JSONObject object = new JSONObject(text);
            Feed feed = response.parseFeed(object);
            // A missing feed, or a response that has an exception, is skipped without notice; the
            // response is still returned.
            if (feed != null && !response.hasException()) {
                feed.insert2(controller.context);

                NotificationItem noti = new NotificationItem();
                // Feed types 0 and 2 take the name and avatar from the sender's user record and
                // give notification types 1 and 15. Every other feed type looks up the channel
                // with the sender's id and gives type 2. Example: feedType 2 from a known user
                // yields type 15 with that user's name and thumbnail.
                if (feed.feedType == 0) {
                    noti.type = 1;

                    UserRecord user = controller.store.getUser(feed.senderId);
                    if (user != null) {
                        noti.userName = user.userName;
                        noti.userImage = user.thumbUrl;
                    }
                }
                else if (feed.feedType == 2) {
                    noti.type = 15;

                    UserRecord user = controller.store.getUser(feed.senderId);
                    if (user != null) {
                        noti.userName = user.userName;
                        noti.userImage = user.thumbUrl;
                    }
                }
                else {
                    noti.type = 2;

                    TTTalkContent.Channel channel = controller.store.getChannel(feed.senderId);
                    if (channel != null) {
                        noti.userName = channel.channelName;
                        noti.userImage = channel.thumbUrl;
                    }
                }

                noti.idKey = feed.feedId;
                noti.content = feed;
                controller.service.mainHandler.post(new MessageDispatchRunnable(MessageResponseHandler.this, noti));
            }
        }
        catch (Exception e) {
            // JSON or storage errors are only logged, and the response is returned as far as it
            // was filled.
            AppLogger.info("MQTTNController", "messageArrived.onHttpSendResponse - [MQTT][TYPE_FEED_COMMENT_POSTED] - Exception="
                    + e.getMessage(), e);
        }
        return response;
    }

    @Override
    public void onSuccess(int apiCode, String message, ServerResponse httpResponse) {
    }

    @Override
    public void onFailure(int apiCode, int statusCode, ErrorResponse errorResponse) {
    }
}
