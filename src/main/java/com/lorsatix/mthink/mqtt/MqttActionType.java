/*
 * Enumerates four MQTT client operation kinds, with no behaviour beyond the constants.
 */
package com.lorsatix.mthink.mqtt;

public enum MqttActionType {
	CONNECT, DISCONNECT, SUBSCRIBE, PUBLISH
}
