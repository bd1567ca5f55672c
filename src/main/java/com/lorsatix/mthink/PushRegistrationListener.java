package com.lorsatix.mthink;

/**
 * Hears the outcome of a push (GCM) registration started with
 * GCMIntentService.register(Activity, PushRegistrationListener). Called on the main thread.
 */
public interface PushRegistrationListener {
    /**
     * @param registrationId the id the device is registered under
     */
    void onPushRegistered(String registrationId);

    /**
     * @param errorId the error the registration failed with
     */
    void onPushError(String errorId);
}
