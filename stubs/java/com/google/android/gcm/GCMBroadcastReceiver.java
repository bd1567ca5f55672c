// Stand-in for the GCM client library's GCMBroadcastReceiver (gcm.jar, not served by Maven Central); the class the
// app's manifest names.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes each GCM broadcast it gets on to the app's &lt;package&gt;.GCMIntentService. Nothing sends
 * GCM broadcasts here, so in practice it receives none.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClassName(context.getPackageName(), GCMRegistrar.serviceClassName(context));
        context.startService(service);
    }
}
