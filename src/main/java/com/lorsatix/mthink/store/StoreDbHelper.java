/*
 * Creates and migrates the app's SQLite schema through SQLiteOpenHelper. onCreate builds every
 * table at its current layout, including columns that upgrade steps add, and then runs index
 * statements defined on TTTalkDBProvider, so a new database never passes through onUpgrade.
 * onUpgrade walks an existing database forward from its stored version. onOpen and close only
 * delegate to the parent.
 */
package com.lorsatix.mthink.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 데이터베이스 헬퍼 클래스
 */
class StoreDbHelper extends SQLiteOpenHelper {
    /**
     * The version passed here decides whether SQLiteOpenHelper calls onCreate or onUpgrade when
     * the database is first opened.
     */
    public StoreDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public synchronized void close() {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" makes each statement a no-op for a table already present. UNIQUE ON
        // CONFLICT REPLACE on group_id means inserting an existing group id deletes the old row
        // and inserts the new one with a fresh _id.
        db.execSQL("CREATE TABLE if not exists TTT_GROUP (_id INTEGER primary key autoincrement, " +
                "group_id TEXT not null UNIQUE ON CONFLICT REPLACE, group_name TEXT, group_type INTEGER, " +
                "group_order INTEGER, group_color INTEGER, " +
                "thumb_url TEXT, image_url TEXT, group_chat INTEGER DEFAULT 1);");
        // The user_state and user_sort defaults, 1 and '999999', are the same values the upgrade
        // steps add.
        db.execSQL(
            "CREATE TABLE if not exists TTT_USER (_id INTEGER primary key autoincrement, " +
            "user_id TEXT not null UNIQUE ON CONFLICT REPLACE, user_name TEXT, cell_phone TEXT, " +
            "email TEXT, dept_name TEXT, thumb_url TEXT, image_url TEXT, open_cell_phone INTEGER, " +
            "chatt_allow INTEGER, app_install INTEGER, user_state INTEGER DEFAULT 1, " +
            "user_sort TEXT DEFAULT '999999');");
        // Only user_id is unique here, not the pair with group_id, so one user id holds one row; a
        // second insert for another group replaces the first.
        db.execSQL(
            "CREATE TABLE if not exists TTT_USER_GROUP (_id INTEGER primary key autoincrement, " +
            "group_id TEXT, user_id TEXT not null UNIQUE ON CONFLICT REPLACE,state INTEGER, member INTEGER);");
        db.execSQL("CREATE TABLE if not exists TTT_CHANNEL (_id INTEGER primary key autoincrement, " +
                "channel_id TEXT not null UNIQUE ON CONFLICT REPLACE, channel_name TEXT, " +
                "thumb_url TEXT, image_url TEXT, type INTEGER, state INTEGER, channel_order INTEGER, subscribed INTEGER);");
        db.execSQL("CREATE TABLE if not exists TTT_EXTEND_MENU (_id INTEGER primary key autoincrement, " +
                "menu_code TEXT not null UNIQUE ON CONFLICT REPLACE, menu_name TEXT, " +
                "link_text TEXT, link_type TEXT, download_url TEXT, menu_type INTEGER, extend_menu_order INTEGER);");
        // TTT_FEED has no unique key, so repeated inserts of one feed_id make separate rows.
        db.execSQL("CREATE TABLE if not exists TTT_FEED (_id INTEGER primary key autoincrement, " +
                "feed_id TEXT, sender_id TEXT not null, recipients TEXT not null, " +
                "feed_type INTEGER, content_type INTEGER, share TEXT, title TEXT, " +
                "message TEXT, sumuptext TEXT, state INTEGER, bookmark INTEGER, " +
                "likes INTEGER, like INTEGER, comments INTEGER, reads INTEGER, read INTEGER, " +
                "event_start NUMERIC, event_end NUMERIC, event_start_date NUMERIC, event_end_date NUMERIC, " +
                "event_repeat INTEGER, event_allday INTEGER, " +
                "attachments TEXT, hash_tags TEXT, create_date NUMERIC, update_date NUMERIC);");
        db.execSQL("CREATE TABLE if not exists TTT_FEED_COMMENT (_id INTEGER primary key autoincrement, " +
                "feed_id TEXT, comment_id TEXT, sender_id TEXT not null, " +
                "comment TEXT, state INTEGER, attachments TEXT, temporary TEXT, " +
                "create_date NUMERIC, update_date NUMERIC);");
        db.execSQL("CREATE TABLE if not exists TTT_CHATT_ROOM (_id INTEGER primary key autoincrement, " +
                "topic TEXT not null, type INTEGER, members TEXT, create_date NUMERIC, update_date NUMERIC);");
        db.execSQL("CREATE TABLE if not exists TTT_CHATT (_id INTEGER primary key autoincrement, " +
                "topic TEXT not null, msg_type INTEGER, content_type INTEGER, msg_id TEXT, sender_id TEXT, content TEXT, msg_time NUMERIC, count INTEGER, " +
                "msg_state INTEGER, msg_read INTEGER);");
        db.execSQL("CREATE TABLE if not exists TTT_CHATT_READER (_id INTEGER primary key autoincrement, " +
                "topic TEXT not null, msg_id TEXT not null, reader_id TEXT not null, msg_time INTEGER);");
        db.execSQL("CREATE TABLE if not exists TTT_GROUP_ALARM (_id INTEGER primary key autoincrement, " +
                "groupId TEXT, notification INTEGER, ringtone TEXT);");
        db.execSQL("CREATE TABLE if not exists TTT_NOTIFICATION (_id INTEGER primary key autoincrement, " +
                "push_id TEXT, push_state INTEGER, sender_id TEXT, " +
                "type INTEGER, id_key TEXT, message TEXT, " +
                "state INTEGER, read INTEGER, create_date NUMERIC);");
        db.execSQL("CREATE TABLE if not exists TTT_DRAFT (_id INTEGER primary key autoincrement, " +
                "type INTEGER, parent_key TEXT, message TEXT);");

        // Index statements run only after every table exists.
        db.execSQL(TTTalkDBProvider.chattIndexSql);
        db.execSQL(TTTalkDBProvider.chattReaderIndexSql);
        db.execSQL(TTTalkDBProvider.groupUserIndexSql);
        db.execSQL(TTTalkDBProvider.feedTypeIndexSql);
        db.execSQL(TTTalkDBProvider.feedIdIndexSql);
        db.execSQL(TTTalkDBProvider.feedCommentIndexSql);
    }

    /**
     * Example: a database at version 3 runs cases 3 through 7 in order; an oldVersion outside 1 to
     * 7 matches nothing and leaves the schema as it is, and newVersion is never read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 이전 버전부터 이후 단계가 차례로 모두 적용되도록 break 없이 이어진다
        switch (oldVersion) {
            // Because user_state is added here, case 2 must skip it when reached by falling
            // through from case 1.
            case 1:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s TEXT",
                        "TTT_FEED", "share"));
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s TEXT",
                        "TTT_FEED", "hash_tags"));
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT 1",
                        "TTT_USER",
                        "user_state"));
            case 2:
                // Same statement as the last step of case 1, so it runs here only when the upgrade
                // starts at version 2.
                if (oldVersion == 2) {
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT 1",
                            "TTT_USER",
                            "user_state"));
                }
            // Same '999999' default that onCreate and parsed users use.
            case 3:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s TEXT DEFAULT '999999'",
                        "TTT_USER", "user_sort"));
            case 4:
                // Same definition as onCreate; "if not exists" keeps it from failing when the
                // table is already present.
                db.execSQL("CREATE TABLE if not exists TTT_EXTEND_MENU (_id INTEGER primary key autoincrement, " +
                        "menu_code TEXT not null UNIQUE ON CONFLICT REPLACE, menu_name TEXT, " +
                        "link_text TEXT, link_type TEXT, download_url TEXT, menu_type INTEGER, extend_menu_order INTEGER);");
            case 5:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT 1",
                        "TTT_GROUP", "group_chat"));
            case 6:
                // Keeps the lowest _id for each user_id and group_id pair; rows 4, 9 and 12 for
                // one pair leave only row 4.
                db.execSQL(String.format("DELETE FROM %s WHERE _id NOT IN " +
                        "(SELECT min(_id) FROM %s GROUP BY %s, %s)",
                        "TTT_USER_GROUP",
                        "TTT_USER_GROUP",
                        "user_id",
                        "group_id"));
            case 7:
                // Dropping discards every membership row, including those the previous step kept;
                // the recreated table matches onCreate, with user_id unique.
                db.execSQL(String.format("DROP TABLE %s", "TTT_USER_GROUP"));
                db.execSQL("CREATE TABLE if not exists TTT_USER_GROUP (_id INTEGER primary key autoincrement, " +
                        "group_id TEXT, user_id TEXT not null UNIQUE ON CONFLICT REPLACE,state INTEGER, member INTEGER);");
        }
    }
}
