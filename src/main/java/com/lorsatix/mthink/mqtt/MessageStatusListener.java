/*
 * Receives a NotificationItem through its single status callback.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.store.NotificationItem;

public interface MessageStatusListener {

	public abstract void onStatusReceived(NotificationItem paramNotificationItem);

}
