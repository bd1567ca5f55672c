// Stand-in for the GCM client library's GCMBaseIntentService (gcm.jar, not served by Maven Central); only the members
// this app calls or overrides.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's &lt;package&gt;.GCMIntentService. It handles, one at a time on a worker
 * thread, the requests GCMRegistrar starts it with and the messages GCMBroadcastReceiver passes
 * on, and calls the matching callback.
 */
public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    /**
     * The app is registered under registrationId.
     */
    protected abstract void onRegistered(Context context, String registrationId);

    /**
     * The registration registrationId has been dropped.
     */
    protected abstract void onUnregistered(Context context, String registrationId);

    /**
     * A push message arrived; its data are the intent's extras.
     */
    protected abstract void onMessage(Context context, Intent intent);

    /**
     * Registering failed with errorId.
     */
    protected abstract void onError(Context context, String errorId);

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (GCMRegistrar.ACTION_REGISTER.equals(action)) {
            String registrationId = GCMRegistrar.obtainRegistrationId(context);
            if (registrationId != null) {
                onRegistered(context, registrationId);
            } else {
                onError(context, "SERVICE_NOT_AVAILABLE");
            }
        } else if (GCMRegistrar.ACTION_UNREGISTER.equals(action)) {
            String registrationId = GCMRegistrar.clearRegistrationId(context);
            // Nothing was registered, so there is nothing to report.
            if (registrationId.length() > 0) {
                onUnregistered(context, registrationId);
            }
        } else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
            onMessage(context, intent);
        }
    }
}
