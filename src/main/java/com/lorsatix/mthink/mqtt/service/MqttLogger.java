package com.lorsatix.mthink.mqtt.service;

/**
 * Receives the trace output of the MQTT layer: warnings and information lines by tag, and errors
 * with the exception that caused them.
 */
public interface MqttLogger {

	void warn(String tag, String message);

	void info(String tag, String message);

	void error(String tag, String message, Exception e);
}
