package com.lorsatix.mthink.mqtt.service;

import android.os.Binder;

/**
 * Binder returned by MQTTNService.onBind; clients in this process reach the service through it.
 */
public class ServiceBinder extends Binder
{
    private final MQTTNService service;

    /**
     * Token of the client that bound last (see MQTTNService.onBind).
     */
    private String activityToken;

    ServiceBinder(MQTTNService service)
    {
        this.service = service;
    }

    public MQTTNService getService()
    {
        return service;
    }

    void setActivityToken(String activityToken)
    {
        this.activityToken = activityToken;
    }
}
