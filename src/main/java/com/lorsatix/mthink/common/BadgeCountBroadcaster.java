/*
 * Broadcasts the app's badge count. It reads the badge number from the SettingStore singleton and
 * caps it. It then puts the package name, the launcher activity name from NotificationController
 * and the count into a BADGE_COUNT_UPDATE intent, which it sends through the controller's
 * application context. Any exception is caught and logged, so running it on a handler or executor
 * never throws.
 */
package com.lorsatix.mthink.common;

import android.content.Intent;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.SettingStore;

class BadgeCountBroadcaster implements Runnable {

        final NotificationController outer;

        BadgeCountBroadcaster(NotificationController outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            try {

                SettingStore store = SettingStore.getInstance(outer.appContext);
                if (AppLogger.enabled) {
                    AppLogger.debug(
                            "MTHINK",
                            "mRunnableBroadCast.run - packageName="
                                    + outer.appContext.getPackageName()
                                    + ", className="
                                    + outer.getLauncherActivityName(outer.appContext) + ", number="
                                    + store.getBadgeNumber());
                }

                // the launcher badge count is capped at 99
                int number = store.getBadgeNumber();
                // 150 becomes 99 and 7 stays 7; values below 99, negatives included, pass through
                // unchanged.
                number = 99 >= number ? number : 99;

                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count_package_name", outer.appContext.getPackageName());
                intent.putExtra("badge_count_class_name",
                        outer.getLauncherActivityName(outer.appContext));
                intent.putExtra("badge_count", number);
                outer.appContext.sendBroadcast(intent);

            } catch (Exception e) {
                AppLogger.log("NotificationController", "mRunnableBroadCast.run - Exception="
                        + e.getMessage(), e);
            }
        }

    }
