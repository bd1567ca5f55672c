/*
 * Common base for chat messages stored through a content provider: it maps the fixed message
 * columns to ContentValues and back, while each subclass keeps the body in its own form through
 * parseContent, toLocalJson and toRemoteJson. createByType picks the subclass from a content type
 * code, and fromCursor then fills the shared columns before handing the content string to that
 * subclass's parser. State changes on a saved message go straight to its row through update2, and
 * compareMessages gives the sort order.
 */
package com.lorsatix.mthink.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.logging.AppLogger;

import java.util.Comparator;
import java.util.Set;

import org.json.JSONException;

public abstract class ChattMessage extends TTTalkContent implements Comparator {

    /**
     * Built once from authorityUri: chattUri addresses the message table, and the other two
     * address lookups by message id and by topic, with the key appended as a path segment by the
     * build methods.
     */
    public static final Uri chattUri;
    public static final Uri messageIdUri;
    public static final Uri topicUri;

    public String topic;
    public String msgId;
    public String senderId;
    public String senderName;
    public String senderAvatarUrl;
    public int msgType;
    public int contentType;
    public long msgTime;
    public int msgState;
    public int count;
    public boolean msgRead;
    public String[] recipients;

    static {
        chattUri = Uri.parse(authorityUri + "/chatt");
        messageIdUri = Uri.parse(authorityUri + "/chattMessageIdField");
        topicUri = Uri.parse(authorityUri + "/chattTopicField");
    }

    public static Uri buildMessageIdUri(String msgId) {
        return messageIdUri.buildUpon().appendPath(msgId).build();
    }

    public static Uri buildTopicUri(String topic) {
        return topicUri.buildUpon().appendPath(topic).build();
    }

    /**
     * Code 2 gives a photo, 3 a video and 4 a file; every other code, 1 included, yields a text
     * message. Only an empty object is created, and its fields are filled afterwards, for example
     * by fromCursor.
     */
    public static ChattMessage createByType(int contentType) {
        ChattMessage message;
        switch (contentType) {
            case 2:
                message = new ChattPhoto();
                break;
            case 3:
                message = new ChatVideo();
                break;
            case 4:
                message = new ChattFile();
                break;
            default:
                message = new ChattText();
                break;
        }
        return message;
    }

    /**
     * Every message starts bound to the chat table, in state 0 and unread.
     */
    public ChattMessage() {
        contentUri = chattUri;
        msgState = 0;
        msgRead = false;
    }

    public abstract void parseContent(String json);

    public abstract String toLocalJson() throws JSONException;

    public abstract String toRemoteJson() throws JSONException;

    /**
     * False only for content type 1; every other type, including 0, counts as plain.
     */
    public boolean isPlainContent() {
        return this.contentType != 1;
    }

    /**
     * Only the msg_state column is written back, and only when the message already has a row.
     */
    public void setMsgState(int state) {
        this.msgState = state;
        if (isSaved()) {
            ContentValues values = new ContentValues();
            values.put("msg_state", msgState);
            update2(TTTalkApplication.instance, values);
        }
    }

    /**
     * A saved message gets only its stored row written, and the parsed fields of this object stay
     * as they are. An unsaved message takes the content into its fields, which insert then stores.
     */
    public void setContent(String content) {
        if (isSaved()) {
            ContentValues values = new ContentValues();
            values.put("content", content);
            update2(TTTalkApplication.instance, values);
        } else {
            parseContent(content);
        }
    }

    public void setRecipients(Set<String> recipients) {
        if (AppConfig.memoryCacheEnabled)
            this.recipients = new String[0];
        else
            this.recipients = recipients.toArray(new String[0]);
    }

    /**
     * Never returns null: a message with no recipients gives an empty array.
     */
    public String[] getRecipients() {
        return recipients != null ? this.recipients : new String[0];
    }

    @Override
    public TTTalkContent readFromCursor(Cursor cursor) {
        return this.fromCursor(cursor);
    }

    /**
     * senderName, senderAvatarUrl and recipients are not part of the stored row. If toLocalJson
     * throws, the error is logged and null is returned instead of partial values.
     */
    @Override
    public ContentValues toContentValues() {
        try {
            ContentValues values = new ContentValues();
            values.put("topic", topic);
            values.put("msg_id", msgId);
            values.put("sender_id", senderId);

            values.put("msg_type", msgType);
            values.put("content_type", contentType);
            values.put("content", toLocalJson());
            values.put("msg_time", msgTime);
            values.put("msg_state", msgState);

            values.put("count", count);
            // Stored as 1 or 0; fromCursor treats only 1 as read.
            values.put("msg_read", msgRead ? 1 : 0);

            return values;
        } catch (Exception e) {
            AppLogger.logError("MTHINK", "toContentValues - TTTalkContent.Chatt, Exception=" + e.getMessage(), e);
            return null;
        }
    }

    public void deleteCache() {

    }

    /**
     * Both arguments must be ChattMessage instances, otherwise the cast throws ClassCastException.
     */
    @Override
    public int compare(Object obj0, Object obj1) {
        ChattMessage item0 = (ChattMessage) obj0;
        ChattMessage item1 = (ChattMessage) obj1;
        return compareMessages(item0, item1);
    }

    public abstract String getSummary();

    /**
     * Reads columns by position, so the query must list them in exactly this order starting with
     * the row id; a reordered projection shifts every field.
     */
    public ChattMessage fromCursor(Cursor cursor) {
        this.contentUri = chattUri;
        int fieldIndex = 0;
        this.rowId = cursor.getLong(fieldIndex++); // ID
        this.topic = cursor.getString(fieldIndex++); // "topic"
        this.msgId = cursor.getString(fieldIndex++); // "msg_id"
        this.senderId = cursor.getString(fieldIndex++); // "sender_id"
        this.msgType = cursor.getInt(fieldIndex++); // "msg_type"
        this.contentType = cursor.getInt(fieldIndex++); // "content_type"
        String content = cursor.getString(fieldIndex++); // "content"
        this.msgTime = cursor.getLong(fieldIndex++); // "msg_time"
        this.msgState = cursor.getInt(fieldIndex++); // "msg_state"
        this.count = cursor.getInt(fieldIndex++); // "count"
        this.msgRead = cursor.getInt(fieldIndex++) == 1 ? true : false; // "msg_read"

        // The body is parsed last, after contentType and the other columns are set.
        parseContent(content);
        return this;
    }

    // Messages in state 1 come before the others and are ordered by time;
    // all other messages are ordered by row id.
    public int compareMessages(ChattMessage msg0, ChattMessage msg1) {
        if (msg0.msgState == 1 && msg1.msgState == 1) {

        } else if (msg0.msgState == 1 || msg1.msgState == 1) {
            if (msg0.msgState == 1 && msg1.msgState != 1) {
                return -1;
            } else if (msg0.msgState != 1 && msg1.msgState == 1) {
                return 1;
            } else {
                return 0;
            }
        } else {
            if (msg0.rowId > msg1.rowId) {
                return 1;
            } else if (msg0.rowId < msg1.rowId) {
                return -1;
            } else {
                return 0;
            }
        }
        // Both messages are in state 1 here. Example: times 5 and 9 give -1, so the older one
        // comes first. Equal times fall back to comparing msgId, which must then be non-null.
        if (msg0.msgTime > msg1.msgTime) {
            return 1;
        } else if (msg0.msgTime < msg1.msgTime) {
            return -1;
        } else {
            if (msg0.msgTime == msg1.msgTime) {
                return msg0.msgId.compareTo(msg1.msgId);
            }
            return 0;
        }
    }

}
