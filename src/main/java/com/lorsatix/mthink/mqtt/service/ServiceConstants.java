package com.lorsatix.mthink.mqtt.service;

/**
 * Names shared by MQTTNService, its connections and MQTTNClient: the status broadcast action, the
 * extras it carries and the values of its CALLBACK_ACTION extra.
 */
public final class ServiceConstants
{
    private static final String PREFIX = "com.lorsatix.mthink.mqtt.chat.service.MQTTNService.";

    /** Action of every status broadcast that MQTTNService sends. */
    public static final String BROADCAST_ACTION = PREFIX + "BROADCAST";

    /**
     * Signature permission that a sender of the status broadcast must hold before API 33, where a
     * receiver cannot be registered as not exported.
     */
    public static final String BROADCAST_PERMISSION = "com.lorsatix.mthink.permission.MQTT_STATUS";

    /** Bind intent extra: names the client that binds the service. */
    public static final String ACTIVITY_TOKEN = PREFIX + "ACTIVITY_TOKEN";

    /** Handle of the connection a broadcast is about (serverURI:clientId). */
    public static final String CLIENT_HANDLE = PREFIX + "CLIENT_HANDLE";

    /** Serializable {@link com.lorsatix.mthink.mqtt.client.Status} of the reported action. */
    public static final String CALLBACK_STATUS = PREFIX + "CALLBACK_STATUS";

    /** Which action a broadcast reports; one of the *_ACTION values below, or "trace". */
    public static final String CALLBACK_ACTION = PREFIX + "CALLBACK_ACTION";

    /** Token the client passed with the call whose result is broadcast. */
    public static final String CALLBACK_ACTIVITY_TOKEN = PREFIX + "CALLBACK_ACTIVITY_TOKEN";

    /** Invocation context the client passed with the call, returned unchanged. */
    public static final String CALLBACK_INVOCATION_CONTEXT = PREFIX + "CALLBACK_INVOCATION_CONTEXT";

    /** Text of a trace, or of the error of a failed action. */
    public static final String CALLBACK_MESSAGE = PREFIX + "CALLBACK_MESSAGE";

    /** Serializable exception of a failed action or a lost connection. */
    public static final String CALLBACK_EXCEPTION = PREFIX + "CALLBACK_EXCEPTION";

    public static final String TRACE_SEVERITY = PREFIX + "TRACE_SEVERITY";
    public static final String TRACE_TAG = PREFIX + "TRACE_TAG";

    // values of CALLBACK_ACTION
    public static final String CONNECT_ACTION = "connect";
    public static final String DISCONNECT_ACTION = "disconnect";
    public static final String SEND_ACTION = "send";
    public static final String SUBSCRIBE_ACTION = "subscribe";
    public static final String UNSUBSCRIBE_ACTION = "unsubscribe";
    public static final String MESSAGE_ARRIVED_ACTION = "messageArrived";
    public static final String MESSAGE_DELIVERED_ACTION = "messageDelivered";
    public static final String CONNECTION_LOST_ACTION = "connectionLost";

    private ServiceConstants()
    {
    }
}
