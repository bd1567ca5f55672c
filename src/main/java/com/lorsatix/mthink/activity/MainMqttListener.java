/*
 * Keeps the badge on the tab of type 1 in step with MQTT traffic. Only onMessagesLoaded,
 * onStateChangedWithTime and onChatMessage do anything, and each does the same thing. It reads
 * getTotalCount from the activity's badge store and writes it to that tab's badge when the tab
 * exists. This class never changes the count; it only redisplays it.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.mqtt.MqttEventListener;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.ui.view.TabItemView;

import java.util.HashMap;

class MainMqttListener
implements MqttEventListener {
    final TTTalkMainActivity activity;

    MainMqttListener(TTTalkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onNotice(String topic, String payload) {
    }

    @Override
    public void onMessageArrived(String topic, int type, String sender, String payload, long time) {
    }

    @Override
    public void onMessagesLoaded(ChattMessage[] messages) {
        // A position equal to unsetTabIndex means there is no tab view to update, so the lookup
        // and cast are skipped.
        int n = this.activity.getTabPosition(1);
        if (n != TTTalkMainActivity.unsetTabIndex) {
            ((TabItemView)this.activity.tabLayout.getTabView(n)).setBadgeNumber(this.activity.badgeStore.getTotalCount());
        }
    }

    @Override
    public void onPropertiesEvent(String topic, String sender, String payload, long time, HashMap properties) {
    }

    @Override
    public void onTextMessage(String topic, String sender, long time, String text) {
    }

    @Override
    public void onTopicEvent(String topic, String sender, String payload) {
    }

    @Override
    public void onStateChangedWithTime(String topic, int state, long time) {
        // Uses the same count and guard as onMessagesLoaded; the topic, state value and time are
        // not used.
        int n2 = this.activity.getTabPosition(1);
        if (n2 != TTTalkMainActivity.unsetTabIndex) {
            ((TabItemView)this.activity.tabLayout.getTabView(n2)).setBadgeNumber(this.activity.badgeStore.getTotalCount());
        }
    }

    @Override
    public void onChatMessageRecord(String topic, ChattRoom room, ChattMessage message) {
    }

    @Override
    public void onFileMessage(String topic, String sender, long time, ChattRoom room) {
    }

    @Override
    public void onMediaMessage(String topic, String sender, ChattRoom room, ChattMessage message) {
    }

    @Override
    public void onMediaMessageText(String topic, String sender, ChattRoom room, String text) {
    }

    @Override
    public void onChatMessage(String topic, ChattRoom room) {
        // The topic and room are ignored as well, so every chat message leads to a full re-read of
        // the total.
        int n = this.activity.getTabPosition(1);
        if (n != TTTalkMainActivity.unsetTabIndex) {
            ((TabItemView)this.activity.tabLayout.getTabView(n)).setBadgeNumber(this.activity.badgeStore.getTotalCount());
        }
    }

    @Override
    public void onStateChanged(String topic, int state, String payload) {
    }
}
