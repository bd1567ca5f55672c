/*
 * Each arrived message becomes one row holding its payload, QoS, retained and duplicate flags and
 * the time it arrived. The row is found again by a random id plus its client handle. Reads return
 * a handle's rows in insertion order and rebuild each MqttMessage with its stored flags. The
 * database is opened through SQLiteOpenHelper on first use, and a version change drops the table
 * along with every kept message.
 */
package com.lorsatix.mthink.mqtt.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorsatix.mthink.mqtt.service.MQTTNService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * SQLite implementation of {@link MQTTNMessageStore}: one row per arrived message, keyed by a
 * generated id and the client handle, kept until the client discards it.
 */
public class MQTTNMessageStoreDB implements MQTTNMessageStore {
    private static final String TAG = "MQTTNMessageStoreDB";

    private static final String DATABASE_NAME = "mqttn_messages.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_ARRIVED = "MQTTN_ARRIVED";

    private final MQTTNService service;
    private final StoreHelper helper;

    public MQTTNMessageStoreDB(MQTTNService service) {
        this.service = service;
        this.helper = new StoreHelper(service);
    }

    /**
     * An insert failure is thrown as SQLException, so the MQTT client does not acknowledge the
     * message and the broker sends it again.
     */
    @Override
    public String storeArrived(String clientHandle, String topic, MqttMessage message) {
        // The key is a random UUID string rather than the row's _id, so discardArrived gets a key
        // that does not depend on row numbering.
        String id = UUID.randomUUID().toString();
        ContentValues values = new ContentValues();
        values.put("message_id", id);
        values.put("client_handle", clientHandle);
        values.put("topic", topic);
        values.put("payload", message.getPayload());
        values.put("qos", message.getQos());
        // SQLite has no boolean type, so both flags are kept as 1 or 0, and getAllArrivedMessages
        // turns them back into booleans by comparing with 1.
        values.put("retained", message.isRetained() ? 1 : 0);
        values.put("duplicate", message.isDuplicate() ? 1 : 0);
        values.put("arrived_time", System.currentTimeMillis());
        helper.getWritableDatabase().insertOrThrow(TABLE_ARRIVED, null, values);
        service.warn(TAG, "storeArrived - clientHandle=" + clientHandle + ", topic=" + topic + ", id=" + id);
        return id;
    }

    @Override
    public boolean discardArrived(String clientHandle, String id) {
        // Matching both the id and the handle means a handle can only remove its own rows; delete
        // returns how many rows it removed.
        int rows = helper.getWritableDatabase().delete(TABLE_ARRIVED, "message_id = ? AND client_handle = ?",
                new String[] { id, clientHandle });
        // A count of 0, when no row matches the pair, is reported as false and not thrown, so
        // discarding the same id twice is harmless.
        if (rows != 1) {
            service.warn(TAG, "discardArrived - no message, clientHandle=" + clientHandle + ", id=" + id);
            return false;
        }
        return true;
    }

    /**
     * Reads the rows at once and closes the cursor, so the iterator holds no database resource.
     */
    @Override
    public Iterator<StoredMessage> getAllArrivedMessages(String clientHandle) {
        ArrayList<StoredMessage> messages = new ArrayList<StoredMessage>();
        // The autoincrement _id grows with each insert, so sorting on it ascending yields the
        // oldest message first.
        Cursor cursor = helper.getReadableDatabase().query(TABLE_ARRIVED,
                new String[] { "message_id", "topic", "payload", "qos", "retained", "duplicate" },
                "client_handle = ?", new String[] { clientHandle }, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                // The column indexes follow the projection: 0 message_id, 1 topic, 2 payload, 3
                // qos, 4 retained, 5 duplicate.
                StoredMqttMessage message = new StoredMqttMessage(cursor.getBlob(2), cursor.getInt(3),
                        cursor.getInt(4) == 1, cursor.getInt(5) == 1);
                messages.add(new ArrivedMessage(cursor.getString(0), cursor.getString(1), message));
            }
        } finally {
            cursor.close();
        }
        return messages.iterator();
    }

    private static class ArrivedMessage implements StoredMessage {
        private final String messageId;
        private final String topic;
        private final MqttMessage message;

        ArrivedMessage(String messageId, String topic, MqttMessage message) {
            this.messageId = messageId;
            this.topic = topic;
            this.message = message;
        }

        @Override
        public String getMessageId() {
            return messageId;
        }

        @Override
        public String getTopic() {
            return topic;
        }

        @Override
        public MqttMessage getMessage() {
            return message;
        }
    }

    /**
     * MqttMessage keeps setDuplicate protected; this subclass restores the stored flag.
     */
    private static class StoredMqttMessage extends MqttMessage {
        StoredMqttMessage(byte[] payload, int qos, boolean retained, boolean duplicate) {
            super(payload);
            setQos(qos);
            setRetained(retained);
            setDuplicate(duplicate);
        }
    }

    private static class StoreHelper extends SQLiteOpenHelper {
        StoreHelper(Context context) {
            // A null cursor factory selects the default cursor; raising DATABASE_VERSION above 1
            // makes the helper call onUpgrade on the next open.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The _id column exists only to order rows; message_id is the key callers use.
            db.execSQL("CREATE TABLE if not exists " + TABLE_ARRIVED + " (_id INTEGER primary key autoincrement, "
                    + "message_id TEXT not null, client_handle TEXT not null, topic TEXT not null, payload BLOB, "
                    + "qos INTEGER, retained INTEGER, duplicate INTEGER, arrived_time NUMERIC);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading does not migrate rows: messages still waiting for their client are lost
            // and the table is rebuilt empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARRIVED);
            onCreate(db);
        }
    }
}
