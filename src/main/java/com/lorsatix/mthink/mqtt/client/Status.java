package com.lorsatix.mthink.mqtt.client;

/**
 * Outcome of a service action, carried in the status broadcast as ServiceConstants.CALLBACK_STATUS.
 */
public enum Status {
    /** The action succeeded. */
    OK,
    /** The action failed; the broadcast carries the error message and exception. */
    ERROR
}
