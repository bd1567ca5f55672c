/*
 * Forwards each runnable to the shared TTTalkApplication.mainHandler, either at once or after
 * delayMillis milliseconds.
 */
package com.lorsatix.mthink;

public class MainHandler {
    public static void postToMain(Runnable runnable) {
        TTTalkApplication.mainHandler.post(runnable);
    }

    public static void postToMainDelayed(Runnable runnable, long delayMillis) {
        TTTalkApplication.mainHandler.postDelayed(runnable, delayMillis);
    }
}
