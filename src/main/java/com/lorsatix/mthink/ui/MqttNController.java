/*
 * Marker interface with no methods; NullPane supplies one shared instance.
 */
package com.lorsatix.mthink.ui;

public interface MqttNController {
}
