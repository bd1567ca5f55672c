package com.lorsatix.mthink.activity;

/**
 * Type of the chat screen's eventCallback field (ChattActivity). The chat events themselves reach
 * the screen through its MQTT and sync listeners; this type only names the role.
 */
interface ChattEventCallback {
}
