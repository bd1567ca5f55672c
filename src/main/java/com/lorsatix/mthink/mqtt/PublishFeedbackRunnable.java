/*
 * When the controller's MQTT client reports connected, it logs a banner in debug builds and asks
 * MQTTNServiceWatcher to reconnect with the application context; when not connected it returns
 * without doing anything.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.service.MQTTNServiceWatcher;

class PublishFeedbackRunnable implements Runnable {
  
  final MqttController controller;
  
  PublishFeedbackRunnable(final MqttController mqttController) {
    super();
    
    this.controller = mqttController;
  }
  
  @Override
  public void run() {
    try {
      if (!controller.mqttClient.isConnected())
        return;
      if (AppLogger.DEBUG) {
        AppLogger.error("MQTTNController", "=========================================================================");
        AppLogger.error("MQTTNController", "| \t\tP U B L I S H   F E E D B A C K\t\t\t\t\t\t\t\t\t|");
        AppLogger.error("MQTTNController", "=========================================================================");
      }
      
      // Any exception from the connection check or the reconnect request is caught and logged, so
      // it does not reach the handler that runs this runnable.
      MQTTNServiceWatcher.reconnect(controller.appContext);
    }
    catch (Exception e) {
      AppLogger.warn("MQTTNController", "mRunnablePublishFeedback.run - Exception=" + e.getMessage(), e);
    }
  }
}
