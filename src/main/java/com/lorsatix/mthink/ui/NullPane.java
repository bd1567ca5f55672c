/*
 * Single shared MqttNController instance; the private constructor stops any others.
 */
package com.lorsatix.mthink.ui;

final class NullPane implements MqttNController {
    public static final MqttNController INSTANCE = new NullPane();

    private NullPane() {
    }
}
