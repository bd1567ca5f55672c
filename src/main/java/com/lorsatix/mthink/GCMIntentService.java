package com.lorsatix.mthink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.settings.SettingStore;

/**
 * GCM push service. Registration ids are kept in SettingStore (GCM push id) and reported to the
 * registration listener, if one is set; push messages go to MqttController.onGcmMessage.
 * A message carries the push id, the push type code and the JSON contents as the extras
 * "id", "type" and "contents".
 */
public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCMIntentService";

    /**
     * Told about registrations and errors; null when no screen is waiting for one.
     */
    private static PushRegistrationListener registrationListener = null;

    public GCMIntentService() {
        super();
    }

    /**
     * Registers with GCM; onRegistered stores the id.
     */
    public static void register(Context context) {
        GCMRegistrar.register(context);
    }

    /**
     * Registers with GCM and reports the outcome to listener.
     */
    public static void register(Activity activity, PushRegistrationListener listener) {
        setRegistrationListener(listener);
        register(activity);
    }

    /**
     * Drops the current registration and registers again, so a new id is issued.
     */
    public static void reregister(Context context) {
        GCMRegistrar.unregister(context);
        GCMRegistrar.register(context);
    }

    public static void setRegistrationListener(PushRegistrationListener listener) {
        registrationListener = listener;
    }

    @Override
    protected void onRegistered(Context context, final String registrationId) {
        if (AppLogger.enabled) AppLogger.debug(TAG, "onRegistered - registrationId=" + registrationId);

        SettingStore settings = SettingStore.getInstance(context);
        SharedPreferences.Editor editor = settings.edit();
        settings.setGcmPushId(editor, registrationId);
        settings.commitEditor(editor);

        // The listener is read on the main thread, so one removed in the meantime is not called.
        MainHandler.postToMain(new Runnable() {
            @Override
            public void run() {
                PushRegistrationListener listener = registrationListener;
                if (listener != null) {
                    listener.onPushRegistered(registrationId);
                }
            }
        });
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        if (AppLogger.enabled) AppLogger.debug(TAG, "onUnregistered - registrationId=" + registrationId);

        // Only the dropped id is cleared; a newer one stored in the meantime stays.
        SettingStore settings = SettingStore.getInstance(context);
        if (registrationId.equalsIgnoreCase(settings.getGcmPushId())) {
            SharedPreferences.Editor editor = settings.edit();
            settings.setGcmPushId(editor, null);
            settings.commitEditor(editor);
        }
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        String id = intent.getStringExtra("id");
        String type = intent.getStringExtra("type");
        String contents = intent.getStringExtra("contents");
        if (AppLogger.enabled) AppLogger.debug(TAG, "onMessage - id=" + id + ", type=" + type);

        // A message without a numeric type cannot be routed and is dropped.
        if (TextUtils.isEmpty(type) || !TextUtils.isDigitsOnly(type)) {
            AppLogger.error(TAG, "onMessage - bad push type=" + type);
            return;
        }
        MqttController.getInstance(context).onGcmMessage(id, Integer.parseInt(type), contents);
    }

    @Override
    protected void onError(Context context, final String errorId) {
        AppLogger.error(TAG, "onError - errorId=" + errorId);

        MainHandler.postToMain(new Runnable() {
            @Override
            public void run() {
                PushRegistrationListener listener = registrationListener;
                if (listener != null) {
                    listener.onPushError(errorId);
                }
            }
        });
    }
}
