/*
 * Serves one SQLite database of groups, users, feeds and comments, chat rooms and messages,
 * readers, alarms, notifications, channels, drafts and menu entries through Android's
 * ContentProvider interface. Each URI code is a table's position in tableNames times 4096 plus a
 * sub-kind. Insert, update and delete shift the code right by 12 to pick the table, then switch on
 * the full code to pick the WHERE clause; query instead runs the selection string as raw SQL. The
 * synchronized getDatabase opens the database lazily and every path shares it. onCreate stores the
 * provider in a static field so the static apply methods can reach pruning, group removal and bulk
 * writes; until then those methods do nothing or return 0.
 */
package com.lorsatix.mthink.store;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachment;
import com.lorsatix.mthink.store.TTTalkContent.FeedRecipient;

public class TTTalkDBProvider extends ContentProvider {

	/**
	 * Resolved once at class load, before the static block below registers every URI pattern under
	 * it, so the matcher and all built URIs share this one value.
	 */
	public static final String authority = resolveAuthority();
	
	/**
	 * Each statement expands its two placeholders into column names; for example groupUserIndexSql
	 * becomes an index on TTT_USER_GROUP (group_id, user_id). IF NOT EXISTS lets a statement run
	 * again on an existing database without error.
	 */
	static final String groupUserIndexSql = String.format("CREATE INDEX IF NOT EXISTS TTT_USER_GROUP_GOUPID_USERID ON TTT_USER_GROUP ( %s, %s )", "group_id", "user_id");
	static final String chattIndexSql = String.format("CREATE INDEX IF NOT EXISTS TTT_CHATT_MSGID_SENDERID ON TTT_CHATT ( %s, %s )", "msg_id", "sender_id");
	static final String chattReaderIndexSql = String.format("CREATE INDEX IF NOT EXISTS TTT_CHATT_READER_MSGID ON TTT_CHATT_READER ( %s )", "msg_id");
	
	/**
	 * Feed indexes pair feed_type or feed_id with sender_id, matching lookups that filter on both
	 * columns together.
	 */
	static final String feedTypeIndexSql = String.format("CREATE INDEX IF NOT EXISTS TTT_FEED_FEEDTYPE_SENDERID ON TTT_FEED ( %s, %s )", "feed_type", "sender_id");
	static final String feedIdIndexSql = String.format("CREATE INDEX IF NOT EXISTS TTT_FEED_FEEDID_SENDERID ON TTT_FEED ( %s, %s )", "feed_id", "sender_id");
	static final String feedCommentIndexSql = String.format("CREATE INDEX IF NOT EXISTS TTT_FEED_COMMENT_FEEDID_SENDERID ON TTT_FEED_COMMENT (%s, %s)", "feed_id", "sender_id");

	/**
	 * Loads StoreAuthority by name and reads its static CONTENT_AUTHORITY. If the class or field
	 * is missing, or the field can't be read, the matching exception is logged and the built-in
	 * default authority is returned.
	 */
	private static String resolveAuthority() {
		String storeAuthority = "com.lorsatix.mthink.store.provider";
		try {
			Class<?> storeAuthorithClass = TTTalkDBProvider.class.getClassLoader().loadClass("com.lorsatix.mthink.store.config.StoreAuthority");
			Field field = storeAuthorithClass.getDeclaredField("CONTENT_AUTHORITY");
			// Passing null to Field.get works only because the field is static; an instance field
			// would throw instead.
			storeAuthority = field.get(null).toString();

			if (AppLogger.enabled)
				AppLogger.debug(TAG, "initAuthority - StoreAuthorith=" + storeAuthority);
		}
		catch (ClassNotFoundException e) {
			AppLogger.error(TAG, "initAuthority - ClassNotFoundException Exception=" + e.getMessage(), e);
		}
		catch (NoSuchFieldException e) {
			AppLogger.error(TAG, "initAuthority - NoSuchFieldException Exception=" + e.getMessage(), e);
		}
		catch (IllegalArgumentException e) {
			AppLogger.error(TAG, "initAuthority - IllegalArgumentException Exception=" + e.getMessage(), e);
		}
		catch (IllegalAccessException e) {
			AppLogger.error(TAG, "initAuthority - IllegalAccessException Exception=" + e.getMessage(), e);
		}
		return storeAuthority;
	}

	/**
	 * Codes follow table index * 4096 + sub-kind, where sub-kind 0 is the whole table, 1 is one
	 * row by _id and 2 or more is a lookup by a named column. For example FEED_ID = 12289 = 3 *
	 * 4096 + 1, and 12289 >> 12 = 3 selects tableNames[3], TTT_FEED.
	 */
	public static final int GROUP = 0;
	public static final int GROUP_ID = 1;
	public static final int GROUP_FIELD_GROUP_GROUP_ID = 2;

	public static final int USER = 4096;
	public static final int USER_ID = 4097;
	public static final int USER_FIELD_USER_ID = 4098;

	public static final int USER_GROUP = 8192;
	public static final int USER_GROUP_ID = 8193;
	public static final int USER_GROUP_FIELD_USER_USER_ID = 8194;

	public static final int FEED = 12288;
	public static final int FEED_ID = 12289;
	public static final int FEED_FIELD_MESSAGE_MESSAGE_ID = 12290;

	public static final int COMMENT = 16384;
	public static final int COMMENT_ID = 16385;
	public static final int COMMENT_FIELD_MESSAGE_MESSAGE_ID = 16386;

	public static final int CHATT_ROOM = 20480;
	public static final int CHATT_ROOM_ID = 20481;
	public static final int CHATT_ROOM_FIELD_TOPIC_TOPIC = 20482;

	public static final int CHATT = 24576;
	public static final int CHATT_ID = 24577;
	public static final int CHATT_FIELD_MESSAGE_MESSAGE_ID = 24578;
	public static final int CHATT_FIELD_TOPIC_TOPIC = 24579;

	public static final int READER = 28672;
	public static final int READER_ID = 28673;
	public static final int READER_FIELD_MESSAGE_MESSAGE_ID = 28674;

	public static final int GROUP_ALARM = 32768;
	public static final int GROUP_ALARM_ID = 32769;
	public static final int GROUP_ALARM_FIELD_GROUP_GROUP_ID = 32770;

	public static final int NOTIFICATION = 36864;
	public static final int NOTIFICATION_ID = 36865;
	public static final int NOTIFICATION_FIELD_KEY_TYPE_KEY_ID = 36866;

	public static final int CHANNEL = 40960;
	public static final int CHANNEL_ID = 40961;
	public static final int CHANNEL_FIELD_CHANNEL_ID_CHANNEL_ID = 40962;

	/**
	 * DRAFT has only the table and _id kinds; EXTEND_MENU_CODE uses sub-kind 2 for lookups by menu
	 * code.
	 */
	public static final int DRAFT = 45056;
	public static final int DRAFT_ID = 45057;
	public static final int EXTEND_MENU = 49152;
	public static final int EXTEND_MENU_ID = 49153;
	public static final int EXTEND_MENU_CODE = 49154;

	// ////////////////////////////////////////////////////////////
	// End of statics
	// ////////////////////////////////////////////////////////////

	private SQLiteDatabase database = null; // This holds the database we create.


	/**
	 * The order is load-bearing: index k must be the table whose codes start at k * 4096. A new
	 * table has to be appended at the next index, with codes built from that multiple.
	 */
	private static final String tableNames[] = { 
		"TTT_GROUP", 
		"TTT_USER", 
		"TTT_USER_GROUP", 
		"TTT_FEED",
		"TTT_FEED_COMMENT",
		"TTT_CHATT_ROOM", 
		"TTT_CHATT", 
		"TTT_CHATT_READER",
		"TTT_GROUP_ALARM", 
		"TTT_NOTIFICATION", 
		"TTT_CHANNEL",
		"TTT_DRAFT",
		"TTT_EXTEND_MENU",
	};

	/**
	 * Shared by getType, insert, update and delete; an unregistered URI matches NO_MATCH (-1),
	 * which every switch sends to its exception.
	 */
	private static final UriMatcher uriMatcher;
	/**
	 * Set in onCreate and read by the static apply methods, so they only work after the system has
	 * created the provider.
	 */
	private static TTTalkDBProvider instance = null;
	// ////////////////////////////////////////////////////////////
	// Fill in the UriMatcher
	// ////////////////////////////////////////////////////////////
	static {
		// A "#" segment matches digits only and "*" matches any single segment, so row URIs need a
		// numeric id while field URIs accept any text, read back later as path segment 1.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "group", GROUP);
		uriMatcher.addURI(authority, "group/#", GROUP_ID);
		uriMatcher.addURI(authority, "groupGroupIdField/*", GROUP_FIELD_GROUP_GROUP_ID);

		uriMatcher.addURI(authority, "user", USER);
		uriMatcher.addURI(authority, "user/#", USER_ID);
		uriMatcher.addURI(authority, "userUserIdField/*", USER_FIELD_USER_ID);

		uriMatcher.addURI(authority, "userGroup", USER_GROUP);
		uriMatcher.addURI(authority, "userGroup/#", USER_GROUP_ID);
		uriMatcher.addURI(authority, "userGroupUserIdField/*", USER_GROUP_FIELD_USER_USER_ID);

		uriMatcher.addURI(authority, "feed", FEED);
		uriMatcher.addURI(authority, "feed/#", FEED_ID);
		uriMatcher.addURI(authority, "feedMessageIdField/*", FEED_FIELD_MESSAGE_MESSAGE_ID);
		
		uriMatcher.addURI(authority, "feedComment", COMMENT);
		uriMatcher.addURI(authority, "feedComment/#", COMMENT_ID);
		uriMatcher.addURI(authority, "feedCommentMessageIdField/*", COMMENT_FIELD_MESSAGE_MESSAGE_ID);

		uriMatcher.addURI(authority, "chattRoom", CHATT_ROOM);
		uriMatcher.addURI(authority, "chattRoom/#", CHATT_ROOM_ID);
		uriMatcher.addURI(authority, "chattRoomTopicField/*", CHATT_ROOM_FIELD_TOPIC_TOPIC);

		uriMatcher.addURI(authority, "chatt", CHATT);
		uriMatcher.addURI(authority, "chatt/#", CHATT_ID);
		uriMatcher.addURI(authority, "chattMessageIdField/*", CHATT_FIELD_MESSAGE_MESSAGE_ID);
		uriMatcher.addURI(authority, "chattTopicField/*", CHATT_FIELD_TOPIC_TOPIC);

		uriMatcher.addURI(authority, "reader", READER);
		uriMatcher.addURI(authority, "reader/#", READER_ID);
		uriMatcher.addURI(authority, "readerMessageIdField/*", READER_FIELD_MESSAGE_MESSAGE_ID);

		uriMatcher.addURI(authority, "groupAlarm", GROUP_ALARM);
		uriMatcher.addURI(authority, "groupAlarm/#", GROUP_ALARM_ID);
		uriMatcher.addURI(authority, "groupAlarmGroupIdField/*", GROUP_ALARM_FIELD_GROUP_GROUP_ID);

		uriMatcher.addURI(authority, "notification", NOTIFICATION);
		uriMatcher.addURI(authority, "notification/#", NOTIFICATION_ID);
		// Takes two wildcard segments; delete reads them as segment 1 (type) and segment 2
		// (id_key).
		uriMatcher.addURI(authority, "notificationIdField/*/*", NOTIFICATION_FIELD_KEY_TYPE_KEY_ID);

		uriMatcher.addURI(authority, "channel", CHANNEL);
		uriMatcher.addURI(authority, "channel/#", CHANNEL_ID);
		uriMatcher.addURI(authority, "channelIdField/*", CHANNEL_FIELD_CHANNEL_ID_CHANNEL_ID);

		uriMatcher.addURI(authority, "draft", DRAFT);
		uriMatcher.addURI(authority, "draft/#", DRAFT_ID);

		uriMatcher.addURI(authority, "extendMenu", EXTEND_MENU);
		uriMatcher.addURI(authority, "extendMenu/#", EXTEND_MENU_ID);
		uriMatcher.addURI(authority, "extendMenuCodeField/*", EXTEND_MENU_CODE);
	}

	/**
	 * Closes the shared handle before deleting the file. Because getDatabase reopens whenever the
	 * handle is closed, the next provider call goes through StoreDbHelper again. The result is
	 * always true.
	 */
	public static boolean clearDatabase(Context context) {
		if (instance != null)
			instance.closeDatabase(context);
		context.deleteDatabase("TTTalkDBProvider.db");
		return true;
	}

	/**
	 * Static entry point; it is silently skipped when no provider instance exists yet.
	 */
	public static void applyDeleteBatch(int days) {
		if (instance != null)
			instance.deleteExpiredRows(days);
	}

	/**
	 * Returns 0 both when no instance exists and when the group removal fails.
	 */
	public static int applyGroupDeleteBatch(Group group) {
		if (instance != null)
			return instance.deleteGroupRows(group);
		return 0;
	}

	/**
	 * The three batch writers delegate to the instance methods; each of those runs its whole list
	 * in one transaction.
	 */
	public static void applyFeedBatch(ArrayList<Feed> feedList) {
		if (instance != null)
			instance.writeFeeds(feedList);
	}

	public static void applyFeedCommentBatch(ArrayList<FeedComment> commentList) {
		if (instance != null)
			instance.writeFeedComments(commentList);
	}

	public static void applyChattRoomBatch(ArrayList<ChattRoom> roomList) {
		if (instance != null)
			instance.writeChattRooms(roomList);
	}


	/**
	 * Synchronized so concurrent callers don't each open a helper. The handle is created on first
	 * use or after it was closed, and then reused by every other method.
	 */
	public synchronized SQLiteDatabase getDatabase(Context context) {
		if (database == null || !database.isOpen()) {
			StoreDbHelper helper = new StoreDbHelper(context, "TTTalkDBProvider.db", null, 8);
			if (AppLogger.enabled)
				AppLogger.debug(TAG, "getDatabase :: open Database");
			database = helper.getWritableDatabase();
		}
		return database;
	}

	/**
	 * The context argument is not used. After close, the next getDatabase call opens a fresh
	 * handle.
	 */
	public void closeDatabase(Context context) {
		if (database != null && database.isOpen())
			database.close();
	}

	private static final String TAG = "TTTalkDBProvider";

	/**
	 * Only records the instance; no database work happens here, because getDatabase opens it on
	 * first use.
	 */
	@Override
	public boolean onCreate() {
		if (AppLogger.enabled)
			AppLogger.error(TAG, "onCreate - TTTalkDBProvider is created");

		// The database is opened lazily on first use.
		instance  = this;
		return false;
	}

	// ////////////////////////////////////////////////////////////
	// Query for data.
	// ////////////////////////////////////////////////////////////
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The uri, projection and sortOrder are ignored: selection must be a complete SQL
		// statement and selectionArgs binds its "?" placeholders. For example, selection "SELECT *
		// FROM TTT_USER WHERE user_id=?" with args {"u1"}. The caller must close the returned
		// cursor.
		String raw = selection;
		String arg[] = selectionArgs;
		Cursor result = getDatabase(getContext()).rawQuery(raw, arg);
		return result;
	}

	// ////////////////////////////////////////////////////////////
	// Report back the type of the URI handled.
	// ////////////////////////////////////////////////////////////
	@Override
	public String getType(Uri uri) {
		// Codes with no case here, such as READER_FIELD_MESSAGE_MESSAGE_ID, fall through the
		// switch to the exception below, just as NO_MATCH does.
		switch (uriMatcher.match(uri)) {
		case GROUP:
			return "vnd.android.cursor.dir.group";

		case GROUP_ID:
			return "vnd.android.cursor.itm.group-id";

		case GROUP_FIELD_GROUP_GROUP_ID:
			return "vnd.android.cursor.itm.group-group-id";

		case USER:
			return "vnd.android.cursor.dir.user";

		case USER_ID:
			return "vnd.android.cursor.item.user-id";

		case USER_FIELD_USER_ID:
			return "vnd.android.cursor.itm.user-user-id";

		case USER_GROUP:
			return "vnd.android.cursor.dir.user-group";

		case USER_GROUP_ID:
			return "vnd.android.cursor.itm.user-group-id";

		case USER_GROUP_FIELD_USER_USER_ID:
			return "vnd.android.cursor.item.user-group-user-id";

		case FEED:
			return "vnd.android.cursor.dir.feed";
		case FEED_ID:
			return "vnd.android.cursor.item.feed-id";
		case FEED_FIELD_MESSAGE_MESSAGE_ID:
			return "vnd.android.cursor.item.feed-message-id";

		case COMMENT:
			return "vnd.android.cursor.dir.feed-comment";
		case COMMENT_ID:
			return "vnd.android.cursor.item.feed-comment-id";
		case COMMENT_FIELD_MESSAGE_MESSAGE_ID:
			return "vnd.android.cursor.item.feed-comment-message-id";
			
		case CHATT_ROOM:
			return "vnd.android.cursor.dir.chatt-room";

		case CHATT_ROOM_ID:
			return "vnd.android.cursor.item.chatt-room-id";

		case CHATT_ROOM_FIELD_TOPIC_TOPIC:
			return "vnd.android.cursor.item.chatt-room-topic";

		case CHATT:
			return "vnd.android.cursor.dir.chatt";

		case CHATT_ID:
			return "vnd.android.cursor.item.chatt-id";

		case CHATT_FIELD_MESSAGE_MESSAGE_ID:
			return "vnd.android.cursor.item.chatt-messageid";

		case CHATT_FIELD_TOPIC_TOPIC:
			return "vnd.android.cursor.item.chatt-topic";

		case READER:
			return "vnd.android.cursor.dir.reader";

		case READER_ID:
			return "vnd.android.cursor.item.reader-id";

		case GROUP_ALARM:
			return "vnd.android.cursor.dir.group-alarm";

		case GROUP_ALARM_ID:
			return "vnd.android.cursor.item.group-alarm-id";

		case GROUP_ALARM_FIELD_GROUP_GROUP_ID:
			return "vnd.android.cursor.item.group-alarm-groupid";

		case NOTIFICATION:
			return "vnd.android.cursor.dir.notification";

		case NOTIFICATION_ID:
			return "vnd.android.cursor.item.notification-id";

		case NOTIFICATION_FIELD_KEY_TYPE_KEY_ID:
			return "vnd.android.cursor.item.notification-delete";

		case CHANNEL:
			return "vnd.android.cursor.dir.channel";

		case CHANNEL_ID:
			return "vnd.android.cursor.item.channel-id";

		case CHANNEL_FIELD_CHANNEL_ID_CHANNEL_ID:
			return "vnd.android.cursor.item.channel-channel-id";

		case DRAFT:
			return "vnd.android.cursor.dir.draft";

		case DRAFT_ID:
			return "vnd.android.cursor.item.draft-id";

		case EXTEND_MENU:
			return "vnd.android.cursor.dir.extendmenu";

		case EXTEND_MENU_ID:
			return "vnd.android.cursor.item.extendmenu-id";

		case EXTEND_MENU_CODE:
			return "vnd.android.cursor.item.extendmenu-menu-code";
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	// ////////////////////////////////////////////////////////////
	// Add a new record
	// ////////////////////////////////////////////////////////////
	@Override
	public Uri insert(Uri uri, ContentValues contentvalues) {
		Context context = this.getContext();
		int uriType = uriMatcher.match(uri);
		// Computed before the switch and used only inside matched cases; for example CHATT = 24576
		// gives 24576 >> 12 = 6, which is TTT_CHATT.
		int tableID = uriType >> 12;
		SQLiteDatabase sqldb = getDatabase(context);
		try {
			Uri rowUri = null;
			// Inserts are accepted for every plain table URI and also for the group-id field URI
			// (2), which shifts to table 0 and inserts into TTT_GROUP.
			switch (uriType) {
			// Handle the database supported plain URIs
			case 0:
				// fall through
			case 2:
				// fall through
			case 4096:
				// fall through
			case 8192:
				// fall through
			case 12288:
				// fall through
			case 16384:
			case 20480:
				// fall through
			case 24576:
				// fall through
			case 28672:
				// fall through
			case 32768:
				// fall through
			case 36864:
				// fall through
			case 40960:
				// fall through
			case 45056:
				// fall through
			case 49152:
				// This means to use auto increment value
				long docId = sqldb.insert(tableNames[tableID], "foo", contentvalues);
				// The preceding insert passes "foo" as the null-column hack, which SQLite uses
				// only when contentvalues is empty. SQLiteDatabase.insert returns the new rowid,
				// or -1 on failure, and that number is appended to the request URI as is.
				rowUri = ContentUris.withAppendedId(uri, docId);
				break;

			default:
				// No other URIs can be inserted into.
				throw new IllegalArgumentException("Unknown URI " + uri);
			};
			return rowUri;
		} catch (SQLiteException sqle) {
			// Logged and rethrown so that a surrounding applyBatch sees the failure and rolls
			// back.
			AppLogger.error(TAG, "insert - uri=" + uri, sqle);
			throw sqle;
		}
	}

	// ////////////////////////////////////////////////////////////
	// Update a record
	// ////////////////////////////////////////////////////////////
	@Override
	public int update(Uri uri, ContentValues contentvalues, String s,
			String[] as) {
		Context context = this.getContext();
		int uriType = uriMatcher.match(uri);
		// Same table derivation as insert; for example 32770 >> 12 = 8 gives TTT_GROUP_ALARM.
		int tableID = uriType >> 12;
		SQLiteDatabase sqldb = getDatabase(context);
		try {
			int rowsUpdated = 0;

			// Row-by-_id codes are grouped first, then each field code with its own column, then
			// the table-wide codes.
			switch (uriType) {
			case 1:
				// fall through
			case 4097:
				// fall through
			case 8193:
				// fall through
			case 12289:
				// fall through
			case 16385:
				// fall through
			case 20481:
				// fall through
			case 24577:
			case 32769:
				// fall through
			case 36865:
				// fall through
			case 40961:
				// fall through
			case 45057:
				// fall through
			case 49153:
				// Get the record ID
				String recordID = uri.getPathSegments().get(1);
				// Segment 0 is the path name, such as "chatt", and segment 1 is the id the "#"
				// pattern guaranteed to be digits.
				rowsUpdated = sqldb.update(tableNames[tableID], contentvalues,
						"_id=?", new String[] { recordID });
				break;

			case 2:
				// Get the group ID
				String groupID = uri.getPathSegments().get(1);
				// Updates TTT_GROUP rows by their group_id column; no transaction is needed for a
				// single statement.
				rowsUpdated = sqldb.update(tableNames[tableID], contentvalues, "group_id=?", new String[] { groupID });
				break;

			case 32770:
				// Get the group ID
				String groupIdA = uri.getPathSegments().get(1);
				// TTT_GROUP_ALARM names its column groupId, without the underscore used by
				// TTT_GROUP and TTT_USER_GROUP; delete uses the same spelling.
				rowsUpdated = sqldb.update(tableNames[tableID], contentvalues, "groupId=?", new String[] { groupIdA });
				break;
			
			case 4098:
				// Get the user ID
				String userIdA = uri.getPathSegments().get(1);
				// Code 4098 maps to TTT_USER and 8194 to TTT_USER_GROUP, and both match on
				// user_id.
				rowsUpdated = sqldb.update(tableNames[tableID], contentvalues, "user_id=?", new String[] { userIdA });
				break;
				
			case 8194:
				// Get the user ID
				String userIdB = uri.getPathSegments().get(1);
				rowsUpdated = sqldb.update(tableNames[tableID], contentvalues, "user_id=?", new String[] { userIdB });
				break;
			case 12290:
				// Get the feed ID, "feed_id=?"
				String feedId = uri.getPathSegments().get(1);
				rowsUpdated = sqldb.update(tableNames[tableID], contentvalues, "feed_id=?", new String[] { feedId });
				break;
			case 16386:
				// Get the comment ID, "comment_id=?"
				String commentId = uri.getPathSegments().get(1);
				rowsUpdated = sqldb.update(tableNames[tableID], contentvalues, "comment_id=?", new String[] { commentId });
				break;
			case 20482:
			{
				// Get the topic
				String topic = uri.getPathSegments().get(1);
				rowsUpdated = sqldb.update(tableNames[tableID], contentvalues, "topic=?", new String[] { topic });
				break;
			}
			case 24578:
			{
				// Get the message ID
				String messageId = uri.getPathSegments().get(1);
				// Codes 24578 and 28674 share the msg_id clause but hit TTT_CHATT and
				// TTT_CHATT_READER respectively, through tableID.
				rowsUpdated = sqldb.update(tableNames[tableID], contentvalues, "msg_id=?", new String[] { messageId });
				break;
			}
			case 28674:
			{
				// Get the message ID
				String messageId = uri.getPathSegments().get(1);
				rowsUpdated = sqldb.update(tableNames[tableID], contentvalues, "msg_id=?", new String[] { messageId });
				break;
			}
			case 40962:
			{
				// Get the channel ID
				String messageId = uri.getPathSegments().get(1);
				// The variable holds a channel id despite its name; the clause matches channel_id
				// in TTT_CHANNEL.
				rowsUpdated = sqldb.update(tableNames[tableID], contentvalues, "channel_id=?", new String[] { messageId });
				break;
			}
			case 49154:
			{
				// Get the menu code
				String extendMenuCode = uri.getPathSegments().get(1);
				rowsUpdated = sqldb.update(tableNames[tableID], contentvalues, "menu_code=?", new String[] { extendMenuCode });
				break;
			}
				// If the URI pattern matches a table wide update
			case 24576:
				// fall through
			case 36864:
				// fall through
				rowsUpdated = sqldb.update(tableNames[tableID], contentvalues, s, as);
				// Only CHATT and NOTIFICATION allow table-wide updates, with the caller's
				// selection and arguments; a null selection updates every row.
				break;

				// Any other URI is unknown, so we throw an exception.
			default:
				// Every other code ends here, including plain GROUP and USER and READER_ID, none
				// of which has a case in this switch.
				throw new IllegalArgumentException("Unknown URI " + uri);
			};
			return rowsUpdated;
		} catch (SQLiteException sqle) {
			AppLogger.error(TAG, "insert - uri=" + uri, sqle);
			throw sqle;
		}
	}

	// ////////////////////////////////////////////////////////////
	// Delete a record
	// ////////////////////////////////////////////////////////////
	@Override
	public int delete(Uri uri, String s, String[] as) {
		Context context = this.getContext();
		int uriType = uriMatcher.match(uri);
		// The table index is derived as in insert and update; the cascading cases below also name
		// their child tables directly.
		int tableID = uriType >> 12;
		SQLiteDatabase sqldb = getDatabase(context);
		try {
			int rowsDeleted = 0;
			String recordID = null;

			switch (uriType) {

			case 1:
				// fall through
			case 4097:
				// fall through
			case 8193:
				// fall through
			case 12289:
				// fall through
			case 16385:
				// fall through
			case 20481:
				// fall through
			case 24577:
				// fall through
			case 32769:
				// fall through
			case 36865:
				// fall through
			case 45057:
				// fall through
			case 49153:
				// CHANNEL_ID and READER_ID are absent from this list, so deleting by those row
				// URIs reaches the default exception.
				recordID = uri.getPathSegments().get(1);
				rowsDeleted = sqldb.delete(tableNames[tableID], "_id=?", new String[] { recordID });
				break;

			case 2:
				// Get the group ID
				String groupID = uri.getPathSegments().get(1);
				// Membership rows and alarms go first, then the group row. These three deletes
				// have no transaction of their own; inside applyBatch they share its transaction.
				sqldb.delete("TTT_USER_GROUP", "group_id=?", new String[] { groupID });
				
				sqldb.delete("TTT_GROUP_ALARM", "groupId=?", new String[] { groupID });
				// Now delete the group row itself
				rowsDeleted = sqldb.delete(tableNames[tableID], "group_id=?", new String[] { groupID });
				break;

			case 4098:
				// Get the user ID
				String userUserId = uri.getPathSegments().get(1);
				try {
					// SQLiteDatabase nests transactions: inside applyBatch this joins the outer
					// one, and a failure here, which skips setTransactionSuccessful, makes the
					// whole batch roll back.
					sqldb.beginTransaction();
					sqldb.delete("TTT_USER_GROUP", "user_id=?", new String[] { userUserId });
					// Now delete the user row itself
					rowsDeleted = sqldb.delete(tableNames[tableID], "user_id=?", new String[] { userUserId });
					sqldb.setTransactionSuccessful();
				}
				finally {
					sqldb.endTransaction();
				}
				break;
			case 12290:
				// Get the feed ID, "feed_id=?"
				String feedId = uri.getPathSegments().get(1);
				try {
					sqldb.beginTransaction();
					// Comments are removed before the feed, so no comment is left pointing at a
					// deleted feed id.
					sqldb.delete("TTT_FEED_COMMENT", "feed_id=?", new String[] { feedId });
					// Now delete the feed row itself
					rowsDeleted = sqldb.delete(tableNames[tableID], "feed_id=?", new String[] { feedId });
					sqldb.setTransactionSuccessful();
				}
				finally {
					sqldb.endTransaction();
				}
				break;
			case 16386:
				// Get the comment ID, "comment_id=?"
				String commentId = uri.getPathSegments().get(1);
				rowsDeleted = sqldb.delete(tableNames[tableID], "comment_id=?", new String[] { commentId });
				break;
			case 20482:
			{
				// Get the topic
				String topic = uri.getPathSegments().get(1);

				Cursor cursor = null;
				try {
					sqldb.beginTransaction();
					// Removing a room clears its read receipts, then its messages, then the room
					// row, all in one transaction. The returned count covers only the room rows.
					sqldb.delete("TTT_CHATT_READER", "topic=?", new String[] { topic });
					sqldb.delete("TTT_CHATT", "topic=?", new String[] { topic });
					// Now delete the chatt room row itself
					rowsDeleted = sqldb.delete(tableNames[tableID], "topic=?", new String[] { topic });
					sqldb.setTransactionSuccessful();
				}
				finally {
					if (cursor != null)
						cursor.close();
					sqldb.endTransaction();
				}
				break;
			}
			case 24578:
			{
				// Get the message ID
				String messageId = uri.getPathSegments().get(1);

				try {
					sqldb.beginTransaction();
					// Read receipts for the message go first, then the message itself; rowsDeleted
					// counts only TTT_CHATT rows.
					sqldb.delete("TTT_CHATT_READER", "msg_id=?", new String[] { messageId });
					rowsDeleted = sqldb.delete(tableNames[tableID], "msg_id=?", new String[] { messageId });
					sqldb.setTransactionSuccessful();
				}
				finally {
					sqldb.endTransaction();
				}
				break;
			}
			case 24579:
			{
				// Get the topic
				String topic = uri.getPathSegments().get(1);

				Cursor cursor = null;
				try {
					
					sqldb.beginTransaction();
					// Clears every message and receipt of a topic but leaves its TTT_CHATT_ROOM
					// row in place.
					sqldb.delete("TTT_CHATT_READER", "topic=?", new String[] { topic });
					rowsDeleted = sqldb.delete(tableNames[tableID], "topic=?", new String[] { topic });
					sqldb.setTransactionSuccessful();
				}
				finally {
					if (cursor != null)
						cursor.close();
					sqldb.endTransaction();
				}
				break;
			}
			case 28674:
			{
				// Get the message ID
				String messageId = uri.getPathSegments().get(1);
				rowsDeleted = sqldb.delete(tableNames[tableID], "msg_id=?", new String[] { messageId });
				break;
			}
			case 32770:
			{
				// Get the groupId
				String groupId = uri.getPathSegments().get(1);
				rowsDeleted = sqldb.delete(tableNames[tableID], "groupId=?", new String[] { groupId });
				break;
			}
			case 36866:
			{
				// Get the type and key ID
				String keyType = uri.getPathSegments().get(1);
				String keyId = uri.getPathSegments().get(2);
				// Both segments must match: a notification row is removed only when its type and
				// id_key equal the two URI segments.
				rowsDeleted = sqldb.delete(tableNames[tableID], "type=? and id_key = ?", new String[] { keyType, keyId });
				break;
			}
			case 49154:
			{
				// Get the menu_code
				String menuCode = uri.getPathSegments().get(1);
				rowsDeleted = sqldb.delete(tableNames[tableID], "menu_code=?", new String[] { menuCode });
				break;
			}
				// If the URI pattern matches a table wide delete
			case 0:
				// fall through
			case 4096:
				// fall through
			case 8192:
				// fall through
			case 24576:
				// fall through
			case 36864:
				// fall through
			case 40960:
				// fall through
			case 45056:
				// fall through
			case 49152:
				// Table-wide deletes use the caller's clause; with a null selection
				// SQLiteDatabase.delete removes every row of the table.
				rowsDeleted = sqldb.delete(tableNames[tableID], s, as);
				break;

				// In this case we don't know know what is passed so we will
				// only throw an exception.
			default:
				// Field codes without a case, such as CHANNEL_FIELD_CHANNEL_ID_CHANNEL_ID, and any
				// unmatched URI are rejected here.
				throw new IllegalArgumentException("Unknown URI " + uri);
			};
			return rowsDeleted;
		} catch (SQLiteException sqle) {
			AppLogger.error(TAG, "delete - SQLiteException=[" + sqle.getMessage() + "]", sqle);
			throw sqle;
		}
	}

	/**
	 * Wraps the default applyBatch, which calls insert, update and delete once per operation, in
	 * one transaction on the shared handle. If any operation throws, setTransactionSuccessful is
	 * skipped and endTransaction rolls every operation back; the exception still reaches the
	 * caller. Results follow the order of the operations.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = getDatabase(getContext());
		ContentProviderResult[] result = null;
		try {
			db.beginTransaction();
			result = super.applyBatch(operations);
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Prunes feeds and oversized chat topics older than a cutoff. Feeds are pruned only when the
	 * table holds more than 8000 rows; chat messages only in topics holding at least 2000. Errors
	 * are logged, never thrown.
	 */
	public void deleteExpiredRows(int days) {

		Cursor feedCursor = null;
		Cursor topicCursor = null;
		Context context = this.getContext();
		SQLiteDatabase db = getDatabase(context);
		try {
			// The cutoff is local midnight today minus days; for example days = 30 at 15:20 gives
			// midnight 30 days earlier. Milliseconds are left from the current time, so the cutoff
			// can sit up to 999 ms past midnight.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.add(Calendar.DATE, -days);
			long deleteTime = calendar.getTimeInMillis();

			if (AppLogger.enabled)
				AppLogger.info(TAG, "applyDeleteBatch - delete time=" + TextFormatter.formatTime(context, deleteTime, true));

			// The current user's id is passed to the attachment and media calls below.
			String userSecret = DeviceInfo.getUserId();
			int count = 0;
			TalkDataSet dataSet = TalkDataSet.getInstance();

			// Delete Expired Feeds
			int deleteCount = 8000;     // 피드가 8000개를 넘으면 오래된 피드를 삭제한다.
			// A single-cell count query; count stays 0 if the cursor has no row, which skips feed
			// pruning.
			feedCursor = db.rawQuery("SELECT COUNT(_id) FROM TTT_FEED", null);
			if (feedCursor != null && feedCursor.moveToFirst()) {
				count = feedCursor.getInt(0);
			}

			if (AppLogger.enabled)
				AppLogger.info(TAG, "applyDeleteBatch - [FEED] days=" + days + ", feedCount=" + count);

			// Strictly greater: 8000 feeds prune nothing and 8001 trigger it. Once triggered,
			// every feed and comment older than the cutoff goes, not just enough to get back under
			// 8000.
			if (count > deleteCount) {
				
				try {
					// Attachment cleanup for feeds and comments is called with the same cutoff and
					// user before their rows are deleted. An exception here skips the row deletes
					// and, via the outer catch, the chat step too.
					dataSet.deleteFeedAttachments(deleteTime, userSecret);
					dataSet.deleteFeedCommentAttachments(deleteTime, userSecret);

					db.beginTransaction();
					// Feeds and their comments are cut by create_date in one transaction, so both
					// deletes commit together or neither does.
					int rowResult = db.delete("TTT_FEED", "create_date<?", new String[] { Long.toString(deleteTime) });

					if (AppLogger.enabled)
						AppLogger.error("MTHINK", "applyDeleteBatch - [DELETE FEED] rowsResult=" + rowResult);

					rowResult = db.delete("TTT_FEED_COMMENT", "create_date<?", new String[] { Long.toString(deleteTime) });

					if (AppLogger.enabled)
						AppLogger.error("MTHINK", "applyDeleteBatch - [DELETE FEED COMMENT] rowsResult=" + rowResult);
					db.setTransactionSuccessful();
				}
				finally {
					db.endTransaction();
				}

			}

			// Delete Expired Chatts
			ArrayList<String> topicList = new ArrayList<String>();
			// One row per topic with its message count, used to pick which topics get pruned.
			topicCursor = db.rawQuery("SELECT topic, COUNT(_id) FROM TTT_CHATT GROUP BY topic", null);
			while (topicCursor.moveToNext()) {
				String topic = topicCursor.getString(0);
				// A topic with 1999 messages is left alone; one with 2000 or more loses every
				// message older than the cutoff.
				if (topicCursor.getInt(1) >= 2000) {
					topicList.add(topic);
				}
			}

			if (AppLogger.enabled)
				AppLogger.info(TAG, "applyDeleteBatch - [CHATT] days=" + days + ", topics=" + topicList.size());

			if (!topicList.isEmpty()) {
				try {
					db.beginTransaction();
					for (String topic : topicList) {
						
						try {
							// Called with the same cutoff and user on every iteration, whatever
							// the topic; its exceptions are logged so the message delete below
							// still runs.
							dataSet.countMediaBeforeTime(deleteTime, userSecret);
						}
						catch (Exception e) {
							AppLogger.error(TAG, "applyDeleteBatch - Exception=" + e.getMessage(), e);
						}
						
						// Limited to this topic and to msg_time before the cutoff, so newer
						// messages stay even in large topics.
						db.delete("TTT_CHATT", "topic=? AND msg_time<?", new String[] { topic, Long.toString(deleteTime) });
					}
					db.setTransactionSuccessful();
				}
				finally {
					db.endTransaction();
				}

				// Runs after commit, outside the transaction, and only when some topic was pruned;
				// it removes receipts whose message no longer exists.
				db.delete("TTT_CHATT_READER", "msg_id NOT IN (SELECT msg_id FROM TTT_CHATT)", null);
			}
		}
		catch (Exception e) {
			// Any failure, including one from the feed step, lands here and skips the remaining
			// steps; callers get no signal.
			AppLogger.error(TAG, "applyDeleteBatch - Exception=" + e.getMessage(), e);
		}
		finally {
			if (feedCursor != null)
				feedCursor.close();
			if (topicCursor != null)
				topicCursor.close();
		}
	}

	/**
	 * Removes a group by scanning every feed and queuing a delete or a recipient rewrite for each
	 * feed that names it. It then queues deletes for any saved direct chat room and for the group
	 * itself, applies all of them through the resolver in one batch and drops the group from
	 * TalkDataSet's cache. Returns the number of operations applied, or 0 on any failure.
	 */
	public int deleteGroupRows(Group group) {
		Context context = this.getContext();
		SQLiteDatabase db = getDatabase(context);
		Cursor cursor = null;
		try {
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			// Every feed row is read, because the recipients JSON can only be searched after
			// parsing it in code.
			cursor = db.rawQuery("SELECT feed_id, sender_id, recipients, attachments FROM TTT_FEED", null);
			while (cursor.moveToNext()) {
				String feedId = cursor.getString(0);
				try {
					String senderId = cursor.getString(1);
					String recipients = cursor.getString(2);
					String attchments = cursor.getString(3);
					// Feeds with no recipients skip the rewrite but still reach the attachment
					// step below.
					if (!TextUtils.isEmpty(recipients)) {

						boolean hasGroup = false;
						ArrayList<FeedRecipient> nextRecipients = new ArrayList<FeedRecipient>();
						JSONArray jsArray = new JSONArray(recipients);
						for (int index = 0; index < jsArray.length(); index++) {
							JSONObject jsObject = jsArray.getJSONObject(index);
							FeedRecipient recipient = new FeedRecipient().restoreFromJson(jsObject);
							// A recipient matches only when both its type and its id equal the
							// group's; every non-matching recipient is kept, in order, for a
							// possible rewrite.
							if (recipient.recipientType == group.groupType && recipient.recipientId != null
									&& recipient.recipientId.equals(group.groupId)) {
								hasGroup = true;
							}
							else {
								nextRecipients.add(recipient);
							}
							jsObject = null;
							recipient = null;
						}
						jsArray = null;
						if (hasGroup) {
							// If the group was the only recipient, the whole feed is queued for
							// deletion instead of being left with an empty list.
							if (nextRecipients.isEmpty()) {
								// 이 피드는 더이상 유지할 필요가 없다. /////////////////////
								if (AppLogger.enabled)
									AppLogger.debug(TAG, "applyGroupDeleteBatch - deleteFeedId=" + feedId);

								ContentProviderOperation operation = ContentProviderOperation.newDelete(Feed.buildMessageIdUri(feedId)).build();
								operations.add(operation);
							}
							else {
								String updateFeedId = feedId;
								// Rebuilds the JSON array from the remaining recipients. For
								// example, with [groupA, user1] and groupA removed, recipients
								// becomes [user1].
								jsArray = new JSONArray();
								for (FeedRecipient recipient : nextRecipients) {
									JSONObject next = recipient.toJson(new JSONObject());
									jsArray.put(next);
								}

								ContentValues values = new ContentValues();
								values.put("recipients", jsArray.toString());
								if (AppLogger.enabled)
									AppLogger.debug(TAG, "applyGroupDeleteBatch - updateFeeId=" + updateFeedId);

								ContentProviderOperation operation = ContentProviderOperation.newUpdate(Feed.buildMessageIdUri(updateFeedId))
										.withValues(values).build();
								operations.add(operation);
								values = null;
							}

						}
					}

					// Runs for every feed the current user sent that has attachments, whether or
					// not the group was among its recipients. A null senderId throws here and is
					// caught per feed.
					if (!TextUtils.isEmpty(attchments) && senderId.equals(DeviceInfo.getUserId())) {
						JSONArray attachmentArray = new JSONArray(attchments);
						for (int index = 0; index < attachmentArray.length(); index++) {

							JSONObject jsObject = attachmentArray.getJSONObject(index);
							FeedAttachment attachment = FeedAttachment.parseAttachment(jsObject);
							// Local files are deleted for each parsed attachment except those
							// whose content type is 10; entries that fail to parse come back null
							// and are skipped.
							if (attachment != null && attachment.getContentType() != 10) {
								attachment.deleteLocalFile();
							}
							jsObject = null;
							attachment = null;
						}
						attachmentArray = null;
					}
				}
				catch (Exception e) {
					// A bad JSON value or other error affects only this feed; the scan continues
					// with the next row.
					AppLogger.error(TAG, "applyGroupDeleteBatch - deleteFeedId=" + feedId + ", Exception=" + e.getMessage(), e);
				}
			}

			TalkDataSet dataSet = TalkDataSet.getInstance();
			// A saved direct chat room tied to the group id is queued for deletion, and media
			// counting for its topic is attempted with errors logged.
			ChattRoom chattRoom = dataSet.findDirectChatRoom(group.groupId);
			if (chattRoom != null && chattRoom.isSaved()) {
				// 1:1 대화방이 있으면 삭제한다. /////////////////////////////////
				ContentProviderOperation operation = ContentProviderOperation.newDelete(ChattRoom.buildRoomUri(chattRoom.topic)).build();
				operations.add(operation);
				try {
					dataSet.countMediaMessages(chattRoom.topic, DeviceInfo.getUserId());
				}
				catch (Exception e) {
					AppLogger.error(TAG, "applyGroupDeleteBatch - Exception=" + e.getMessage(), e);
				}
			}

			// The group delete is queued last, after the feed and room operations.
			ContentProviderOperation operation = ContentProviderOperation.newDelete(Group.buildGroupIdUri(group.groupId)).build();
			operations.add(operation);

			// Sent to the provider registered under authority while the feed cursor is still open.
			// The cache entry is cleared only after applyBatch returns without throwing.
			ContentProviderResult[] result = context.getContentResolver().applyBatch(authority, operations);

			TalkDataSet.getInstance().removeGroupCache(group.groupId);
			
			if (AppLogger.enabled)
				AppLogger.debug(TAG, "applyGroupDeleteBatch - delete group finished, groupId=" + group.groupId + ", groupName=" + group.groupName);
			
			// One result per operation, so the count is at least 1 for the group delete itself.
			return result != null ? result.length : 0;
		}
		catch (Exception e) {
			AppLogger.error(TAG, "applyGroupDeleteBatch - Exception=" + e.getMessage(), e);
		}
		finally {
			if (cursor != null)
				cursor.close();
		}
		return 0;
	}

	/**
	 * The index field picks the action for each feed: 0 inserts, 1 rewrites the saved row, 2
	 * deletes by feedId together with its comments, and any other value updates only the counters.
	 * All changes share one transaction, and an exception rolls back the whole list and
	 * propagates.
	 */
	public void writeFeeds(ArrayList<Feed> feedList) {
		Context context = this.getContext();
		ContentValues values = new ContentValues();

		SQLiteDatabase db = getDatabase(context);
		try {
			db.beginTransaction();
			for (Feed feed : feedList) {

				// The new rowid is stored on the feed object; insert returns -1 if the row could
				// not be added.
				if (feed.index == 0) {
					// 피드를 삽입한다. /////////////////
					feed.rowId = db.insert("TTT_FEED", "foo", feed.toContentValues());
					if (AppLogger.enabled)
						AppLogger.debug(TAG, "applyFeedBatch - insert Feed, feedId=" + feed.feedId + ", message=" + feed.message);
				}
				else if (feed.index == 1) {
					if (feed.isSaved()) {
						db.update("TTT_FEED", feed.toContentValues(), "_id=?", new String[] { Long.toString(feed.rowId) });
					}
				}
				else if (feed.index == 2) {
					// 피드를 삭제한다. /////////////////
					if (!TextUtils.isEmpty(feed.feedId)) {
						db.delete("TTT_FEED_COMMENT", "feed_id=?", new String[] { feed.feedId });
						db.delete("TTT_FEED", "feed_id=?", new String[] { feed.feedId });
					}
				}
				else {
					// Only likes, comments, reads and bookmark are written, with bookmark stored
					// as 1 or 0. Unsaved feeds are skipped.
					if (feed.isSaved()) {
						// 피드의 수치만 업데이트 한다. /////////////////
						values.put("likes", feed.likes);
						values.put("comments", feed.comments);
						values.put("reads", feed.reads);
						values.put("bookmark", feed.bookmark ? 1 : 0);
						// 피드를 업데이트 한다. /////////////////
						db.update("TTT_FEED", values, "_id=?", new String[] { Long.toString(feed.rowId) });
						// One ContentValues is reused across feeds, so it is cleared to keep one
						// feed's counters from leaking into the next update.
						values.clear();
					}
				}
			}
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
	}

	/**
	 * index 0 inserts, 1 updates and 2 deletes a comment by its rowId; the latter two only act on
	 * saved comments, and any other index is ignored. One transaction covers the list.
	 */
	public void writeFeedComments(ArrayList<FeedComment> commentList) {
		SQLiteDatabase db = getDatabase(getContext());
		try {
			db.beginTransaction();
			for (FeedComment comment : commentList) {
				// Insert stores the returned rowid on the comment so later updates or deletes can
				// target it.
				if (comment.index == 0) {
					// 댓글을 삽입한다. /////////////////
					comment.rowId = db.insert("TTT_FEED_COMMENT", "foo", comment.toContentValues());
					if (AppLogger.enabled)
						AppLogger.debug(TAG, "applyFeedCommentBatch - insert Feed, itemId=" + comment.rowId);
				}
				else if (comment.index == 1) {
					if (comment.isSaved()) {
						// 댓글을 업데이트 한다. /////////////////
						db.update("TTT_FEED_COMMENT", comment.toContentValues(), "_id=?", new String[] { Long.toString(comment.rowId) });
					}
				}
				else if (comment.index == 2) {
					if (comment.isSaved()) {
						// 댓글을 삭제한다. /////////////////
						db.delete("TTT_FEED_COMMENT", "_id=?", new String[] { Long.toString(comment.rowId) });
					}
				}
			}
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
	}

	/**
	 * Same index scheme as writeFeedComments for chat rooms, in one transaction; rooms with other
	 * index values are skipped.
	 */
	public void writeChattRooms(ArrayList<ChattRoom> roomList) {
		SQLiteDatabase db = getDatabase(getContext());
		try {
			db.beginTransaction();
			for (ChattRoom room : roomList) {
				if (room.index == 0) {
					// 대화방을 삽입한다. /////////////////
					room.rowId = db.insert("TTT_CHATT_ROOM", "foo", room.toContentValues());
					if (AppLogger.enabled)
						AppLogger.debug(TAG, "applyChattRoomBatch - insert Feed, itemId=" + room.rowId);
				}
				else if (room.index == 1) {
					if (room.isSaved()) {
						// 대화방을 업데이트 한다. /////////////////
						db.update("TTT_CHATT_ROOM", room.toContentValues(), "_id=?", new String[] { Long.toString(room.rowId) });
					}
				}
				else if (room.index == 2) {
					// Deleting a saved room clears its read receipts and messages by topic before
					// removing the room row by rowId.
					if (room.isSaved()) {
						// 대화방과 그 메시지를 삭제한다. /////////////////
						db.delete("TTT_CHATT_READER", "topic=?", new String[] { room.topic });
						db.delete("TTT_CHATT", "topic=?", new String[] { room.topic });
						db.delete("TTT_CHATT_ROOM", "_id=?", new String[] { Long.toString(room.rowId) });
					}
				}
			}
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
	}
}
