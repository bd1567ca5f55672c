/*
 * Maps one message-reader record, a reader id recorded against a message in a topic with a time,
 * to and from the reader content Uri.
 */
package com.lorsatix.mthink.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public final class ReaderRecord extends TTTalkContent {
    public static final Uri READER_URI =
        Uri.parse(authorityUri + "/reader");
    public static final Uri READER_MESSAGE_ID_URI =
        Uri.parse(authorityUri + "/readerMessageIdField");
    
    public String                   topic;
    public String                   msgId;
    public String                   readerId;
    public long                     msgTime;
    
    @Override
    public TTTalkContent readFromCursor (Cursor cursor) {
        return fillFromCursor(cursor);
    }
    
    public ReaderRecord() {
        super();
        contentUri  = READER_URI;
    }

    /**
     * Reads by position, so the cursor must list _id, topic, msg_id, reader_id and msg_time in
     * that order.
     */
    public ReaderRecord fillFromCursor (Cursor cursor) {
        contentUri  = READER_URI;
        
        rowId        = cursor.getLong(0);
        topic        = cursor.getString(1);
        msgId        = cursor.getString(2);
        readerId     = cursor.getString(3);
        msgTime      = cursor.getLong(4);

        return this;
    }
    
    @Override
    public ContentValues toContentValues () {
        ContentValues rv = new ContentValues();
        
        rv.put("topic", topic);
        rv.put("msg_id", msgId);
        rv.put("reader_id", readerId);
        rv.put("msg_time", msgTime);
        
        return rv;
    }
}
