/*
 * Runs the title popup's actions by item id: ids 0 to 2 start, stop or reconnect the MQTT service
 * watcher; 3 and 4 start and stop test sending; and 5 writes the room's messages to a JSON file.
 * The menu is dismissed after any item.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.logging.ExternalFileLogger;
import com.lorsatix.mthink.mqtt.service.MQTTNServiceWatcher;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChattMenuActionListener implements PopupMenuItemListener {

    ChattMenuActionListener(ChattClickListener clickListener) {
        this.clickHandler = clickListener;
    }

    public void onItemSelected(PopupMenu popupMenu, PopupMenuItem item) {
        if (item.itemId == 0) {
            MQTTNServiceWatcher.start(this.clickHandler.activity);
        } else if (item.itemId == 1) {
            MQTTNServiceWatcher.stop(this.clickHandler.activity);
        } else if (item.itemId == 2) {
            MQTTNServiceWatcher.reconnect(this.clickHandler.activity);
        } else if (item.itemId == 3) {
            this.clickHandler.activity.sendTestMessages();
        } else if (item.itemId == 4) {
            // Clearing testRunning is the only stop signal given here for the test sending started
            // by item 3.
            this.clickHandler.activity.testRunning = false;
        } else if (item.itemId == 5) {

            // Each message becomes an object with msgid, timeStamp and its remote JSON, and all of
            // them are collected in one array written to chat.json.
            ArrayList<ChattMessage> list = this.clickHandler.activity.dataSet.loadAllMessages(this.clickHandler.activity.room.topic);

            JSONArray jsonArray = new JSONArray();
            try {
                for (ChattMessage m : list) {
                    JSONObject msgObj = new JSONObject();
                    msgObj.put("msgid", m.msgId);
                    msgObj.put("timeStamp", m.msgTime);
                    msgObj.put("message", m.toRemoteJson());
                    jsonArray.put(msgObj);
                }
                ExternalFileLogger.write("chat.json", jsonArray.toString());
            } catch (JSONException e) {
                // A failure is only printed, so nothing is written and the user gets no notice.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Dismissal comes after every item, including ids this switch does not handle.
        popupMenu.dismiss();
    }

    final ChattClickListener clickHandler;
}
