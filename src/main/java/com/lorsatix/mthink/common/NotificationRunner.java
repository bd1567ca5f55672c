/*
 * Runs on the controller's main-thread handler after the debounce delay and posts every pending
 * task not yet marked notified, staggered 600 ms apart.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.logging.AppLogger;

import java.util.Enumeration;

class NotificationRunner implements Runnable {
	final NotificationController controller;
	
	NotificationRunner(NotificationController c) {
		controller = c;
	}
	
	@Override
	public void run() {
		if (AppLogger.debugEnabled) {
			AppLogger.error("NotificationController", "NOTIFICATION.run - notificaion");
		}
		if (!controller.pendingNotifications.isEmpty()) {
			// post the pending notifications 600 ms apart
			int count = 0;
			Enumeration<NotificationTask> e = controller.pendingNotifications.elements();
			while (e.hasMoreElements()) {
				NotificationTask t = e.nextElement();
				if (!t.notified) {
					if (AppLogger.debugEnabled) {
						AppLogger.error("NotificationController", "NOTIFICATION.run - notification type=" + t.getChannelType());
					}
					// The delay grows by 600 ms per task, so three tasks go at 0, 600 and 1200 ms.
					// The order follows the map's enumeration, not insertion.
					controller.mainHandler.postDelayed(t, count * 600L);
					count++;
				}
			}
		}
	}
}
