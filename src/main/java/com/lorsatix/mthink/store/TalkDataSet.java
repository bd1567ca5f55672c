/*
 * Serves the app's local data through the application ContentResolver. It builds SQL for users,
 * groups, channels, chat rooms and messages, feeds, comments, notifications and drafts, and maps
 * the result rows into model objects. Most methods open a cursor, read it into objects built by
 * fromCursor or field by field, and close it in finally; methods that return a Cursor hand the
 * open cursor to the caller, who must close it. The single instance from getInstance also keeps
 * user and group caches, which getUser and getGroup fill and the remove and clear methods empty.
 * Keyword searches splice the keyword into the SQL with its quotes doubled, and several of them
 * match names by initial letters through buildInitialSearchCondition. A few methods write:
 * read-receipt batches, periodic cleanup of old notifications, and deletion of cached media and
 * attachment files.
 */
package com.lorsatix.mthink.store;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.SettingStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

// 로컬 DB 조회 및 사용자/그룹 캐시를 담당하는 싱글톤
public class TalkDataSet {

	/**
	 * Created lazily by getInstance and never replaced afterwards, so every caller shares this one
	 * object and therefore its two caches.
	 */
	private static TalkDataSet instance = null;
	/**
	 * Application context taken once in the constructor. Every query and delete below goes through
	 * its ContentResolver, so TTTalkApplication.instance must already be set when getInstance is
	 * first called.
	 */
	private Context context = null;
	
	// Cache
	private ConcurrentHashMap userCache = new ConcurrentHashMap();
	/**
	 * userCache above and this groupCache map ids to the UserRecord and Group objects built by
	 * getUser and getGroup. An entry stays until removeUserCache, removeGroupCache or clearCaches
	 * drops it, and lookups keep returning that same object until then. ConcurrentHashMap rejects
	 * null keys, which is why the remove methods test for null first.
	 */
	private ConcurrentHashMap groupCache = new ConcurrentHashMap();
	
	// 초성 목록
	private final static char [] initialConsonants = {
			'ㄱ','ㄲ','ㄴ','ㄷ','ㄸ','ㄹ','ㅁ','ㅂ','ㅃ','ㅅ','ㅆ',
			'ㅇ','ㅈ','ㅉ','ㅊ','ㅋ','ㅌ','ㅍ','ㅎ' };
	
	private TalkDataSet() {
		// Reads the static application instance; a context captured here is used for the life of
		// the singleton.
		context = TTTalkApplication.instance;
	}
	
	/**
	 * @return	singleton instance
	 */
	public static TalkDataSet getInstance() {
		// The first call builds the instance and later calls return the same object.
		if(instance == null) {
			instance = new TalkDataSet();
		}
		return instance;
	}
	
	/**
	 * 
	 * @param key
	 */
	public void removeUserCache( String key ) {
		// The null test comes first because ConcurrentHashMap.containsKey throws
		// NullPointerException for a null key. A key that is not cached is simply ignored.
		if( key != null && userCache.containsKey(key) ) {
			userCache.remove(key);
		}
	}
	
	/**
	 * 
	 * @param key
	 */
	public void removeGroupCache( String key ) {
		// Same guard as removeUserCache; the next getGroup call for this id goes back to the
		// database.
		if( key != null && groupCache.containsKey(key) ) {
			groupCache.remove(key);
		}
	}
	
	public void clearCaches() {
		// Empties both caches at once, so the next getUser or getGroup call for any id re-reads
		// its row.
		userCache.clear();
		groupCache.clear();
	}
	
	///////////////////////////////////////////////////////////////////////
	// SQL 문자열 리터럴용 작은따옴표 이스케이프
	///////////////////////////////////////////////////////////////////////
	private static String escapeSql( String value ) {
		// Doubles each single quote so the value can sit inside a '...' SQL literal, e.g. it's
		// becomes it''s. Percent and underscore are left alone, so in the like clauses below they
		// still act as wildcards.
		return value == null ? null : value.replace("'", "''");
	}
	
	///////////////////////////////////////////////////////////////////////
	// IN CLAUSE FOR STRING VALUE
	///////////////////////////////////////////////////////////////////////
	private static String joinQuotedList( ArrayList<String> items ) {
		// Builds the body of an IN ( ... ) list: each item is escaped and quoted, with a comma and
		// space between items, so [a, b'c] becomes 'a', 'b''c'. An empty list yields an empty
		// string.
		StringBuffer joined = new StringBuffer();
		
		// lastIndex marks the item that gets no separator after it; for an empty list it is -1 and
		// the loop does not run.
		int lastIndex = items.size() - 1;
		for(int i=0; i<items.size(); i++ ) 
		{
			joined.append("'").append(escapeSql(items.get(i))).append("'");
			if( i != lastIndex) {
				joined.append(", ");
			}
		}
		return joined.toString();
	}
	
	///////////////////////////////////////////////////////////////////////
	// IN CLAUSE FOR STRING VALUE
	///////////////////////////////////////////////////////////////////////
	private static String joinQuotedArray( String[] items ) {
		// Array twin of joinQuotedList, used by the feed id lookups; a null array throws at
		// items.length.
		StringBuffer joined = new StringBuffer();
		
		int lastIndex = items.length - 1;
		for(int i=0; i<items.length; i++ ) 
		{
			joined.append("'").append(escapeSql(items[i])).append("'");
			if( i != lastIndex) {
				joined.append(", ");
			}
		}
		return joined.toString();
	}
	
	public static String intToString(int value)
	{
		// Selection arguments must be strings, so the numeric codes bound throughout this class
		// pass through this helper, e.g. 1 becomes "1".
		return Integer.toString(value);
	}
	
	public static String longToString(long value)
	{
		return Long.toString(value);
	}
	
	///////////////////////////////////////////////////////////////////////
	// 초성 검색
	///////////////////////////////////////////////////////////////////////
	private static boolean isConsonant(final char c) {
		// Linear scan of the 19 letters in initialConsonants. It returns true only for an exact
		// char match, so a full syllable or a Latin letter returns false.
		boolean consonant = false;
		for (char consonants : initialConsonants) {
			if (consonants == c) {
				consonant = true;
				break;
			}
		}
		return consonant;
	}
	
	/**
	 * 첫 글자가 초성이면 이름 앞 4글자의 초성 비교 조건을, 아니면 like 조건을 만든다.
	 * @param column
	 * @param keyword
	 * @return
	 */
	private String buildInitialSearchCondition(String column, String keyword)
	{
		// Only the first keyword character decides the mode. The keyword must not be empty, since
		// charAt(0) throws on an empty string; every caller in this class tests TextUtils.isEmpty
		// before calling.
		char sord = keyword.charAt(0);
		
		// Initial mode. Each SQL term maps one character of the column to a letter of the quoted
		// 19-letter string and compares that letter with a keyword letter. The position is
		// (UNICODE(ch) - 44032) / 588 + 1, with both operands integers, so SQLite divides in whole
		// numbers. For example, a character with code point 45208 gives 1176 / 588 = 2, plus 1 =
		// 3, which selects the third letter 'ㄴ'.
		if(isConsonant(sord) ) {
			StringBuffer condition = new StringBuffer();			
			
			// Only the first four characters of the name are examined. The keyword length sets how
			// many consecutive positions must match: one letter may sit anywhere in positions 1 to
			// 4, and two or three letters must appear as a consecutive run inside those four.
			switch(keyword.length()) {
			case 1:
				{
					// A lone initial is OR-ed over positions 1 to 4, so keyword 'ㄱ' matches a name
					// whose first, second, third or fourth character maps to 'ㄱ'. c0 passed
					// isConsonant, so it cannot be a quote and goes in unescaped.
					char c0 = keyword.charAt(0);	
					
					condition.append("(");
					condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s' OR ",
									column, 1, String.valueOf(c0))); condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s' OR ",
									column, 2, String.valueOf(c0))); condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s' OR ",
									column, 3, String.valueOf(c0))); condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s'",
									column, 4, String.valueOf(c0)));
					condition.append(") ");
				}
				break;
			case 2:
				{
					// Three AND pairs joined by OR test the two letters at positions (1,2), (2,3)
					// and (3,4). Only the first keyword character was checked by isConsonant, so
					// the later ones are escaped before splicing.
					char c0 = keyword.charAt(0);
					char c1 = keyword.charAt(1);

					condition.append("(");					
					// 1,2번째 글자에서 매칭 되는 경우
					condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s' AND ",
									column, 1, String.valueOf(c0))); condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s'",
									column, 2, escapeSql(String.valueOf(c1)))); condition.append(") OR ");
		
					condition.append("(");					
					// 2,3번째 글자에서 매칭 되는 경우
					condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s' AND ",
									column, 2, String.valueOf(c0))); condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s'",
									column, 3, escapeSql(String.valueOf(c1)))); condition.append(") OR ");
		
	
					condition.append("(");
					// 3,4번째 글자에서 매칭 되는 경우
					condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s' AND ",
									column, 3, String.valueOf(c0))); condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s'",
									column, 4, escapeSql(String.valueOf(c1)))); condition.append(
					") ");
				}
				break;
				
			case 3:
				{
					// Two windows, positions 1-3 or positions 2-4, must carry the three letters in
					// order.
					char c0 = keyword.charAt(0);
					char c1 = keyword.charAt(1);
					char c2 = keyword.charAt(2);
					
					condition.append("(");
					// 1~3번째 글자에서 매칭 되는 경우
					condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s' AND ",
									column, 1, String.valueOf(c0))); condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s' AND ",
									column, 2, escapeSql(String.valueOf(c1)))); condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s'",
									column, 3, escapeSql(String.valueOf(c2)))); condition.append(") OR ");
					
					
					condition.append("(");					
					// 2~4번째 글자에서 매칭 되는 경우
					condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s' AND ",
									column, 2, String.valueOf(c0))); condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s' AND ",
									column, 3, escapeSql(String.valueOf(c1)))); condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s'",
									column, 4, escapeSql(String.valueOf(c2)))); condition.append(
						") ");
				}
				break;

			default:
				{
					// Four or more characters: positions 1 to 4 must match the first four keyword
					// letters exactly, and any further keyword characters are ignored, so a
					// five-letter keyword behaves like its first four.
					char c0 = keyword.charAt(0);
					char c1 = keyword.charAt(1);
					char c2 = keyword.charAt(2);
					char c3 = keyword.charAt(3);

					condition.append("(");
					// 1~4번째 글자에서 매칭 되는 경우
					condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s' AND ",
									column, 1, String.valueOf(c0))); condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s' AND ",
									column, 2, escapeSql(String.valueOf(c1)))); condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s' AND ",
									column, 3, escapeSql(String.valueOf(c2)))); condition.append(
							String.format(Locale.US, "SUBSTR('ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ', ROUND((UNICODE(SUBSTR(%s, %d,1)) - 44032 ) / 588) + 1 , 1)='%s'",
									column, 4, escapeSql(String.valueOf(c3))));
					condition.append(") ");

				}
				break;
			}
			
			// Each initial branch ends with ") " and the like branch below ends with "%' ", so
			// callers can append "OR ..." directly after the returned text.
			String finConditionQueue = condition.toString();
			return finConditionQueue;
		} else {
			// The first character is not an initial, so this is a plain substring match with the
			// keyword's quotes doubled; keyword ab gives column like '%ab%' .
			return new StringBuilder(column).append(" like '%").append(escapeSql(keyword)).append("%' ").toString();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : User Info
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param userId
	 * @return
	 */
	public boolean existsUser(String userId) 
	{
		Cursor rsCursor = null;
		try {
			// The whole SELECT is passed in the selection argument with a null projection, and
			// user_id is bound through the ? placeholder; most lookups below follow the same
			// pattern. The method returns true as soon as one row exists.
			rsCursor = context.getContentResolver().query(
				UserRecord.USER_URI, null, 
				"SELECT _id FROM TTT_USER WHERE user_id=?",
				new String[]{ userId },
				null);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				return true;
			}
			return false;
		} finally {
			// The cursor is closed in finally on both the true and the false path, so the early
			// returns do not leave it open.
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * 
	 * @param userId
	 * @param groupId
	 * @return
	 */
	public boolean isUserInGroup( String userId, String groupId ) 
	{
		Cursor rsCursor = null;
		try {
			// Existence check on the membership table only; the membership state column is not
			// tested, so any row for the pair counts.
			rsCursor = context.getContentResolver().query(
				ChatRoomEntry.USER_GROUP_URI, null, 
				"SELECT _id FROM TTT_USER_GROUP WHERE user_id=? AND group_id=?",
				new String[]{ userId, groupId },
				null);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				return true;
			}
			return false;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param userId
	 * @return
	 */
	public UserRecord getUser( String userId )
	{
		// A cache hit returns the shared stored object without running a query. userId must not be
		// null, because ConcurrentHashMap.containsKey throws on a null key.
		if( userCache.containsKey(userId) ) {
			return (UserRecord) userCache.get(userId);
		}
		
		Cursor rsCursor = null;
		try {
			String query = "SELECT _id, user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone, chatt_allow, app_install, user_state, user_sort"
			    		 + " FROM TTT_USER WHERE user_id=?";
			rsCursor = context.getContentResolver().query(
				UserRecord.USER_URI, null,
				query,
				new String[]{ userId },
				null
			);

			// Only a found and successfully built record is cached. A missing user, or a null
			// result from fromCursor, is not cached, so a later call runs the query again.
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				UserRecord item = (UserRecord) UserRecord.fromCursor(rsCursor, UserRecord.class);
				if( item == null ) return null;
				userCache.put(userId, item);
				return item;
			}
			return null;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}

	///////////////////////////////////////////////////////////////////////
	// 본인을 제외한 활성 사용자 목록
	///////////////////////////////////////////////////////////////////////
	/**
	 * @return
	 */
	public Cursor getOtherActiveUsersCursor(String excludeUserId ) 
	{
		// Returns the open cursor, which the caller owns and must close. The rows are active users
		// (user_state=1) except excludeUserId, ordered by user_sort and then by name.
		return context.getContentResolver().query(
				UserRecord.USER_URI, null, 
				"SELECT _id, user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone, chatt_allow, app_install, user_state, user_sort" +
				" FROM TTT_USER WHERE user_id != ? AND user_state=1" + 				
				" ORDER BY user_sort ASC, user_name ASC",
				new String[] {excludeUserId },
				null);
	}
	
	/**
	 * 사용자 검색
	 * @param excludeUserId
	 * @param keyword
	 * @return
	 */
	public Cursor searchUsersCursor(String excludeUserId, String keyword) {
		Cursor cursor;
		
		// A null or empty keyword falls back to the unfiltered active-user list.
		if(TextUtils.isEmpty(keyword)) {
			cursor = this.getOtherActiveUsersCursor(excludeUserId);
		} else {
			String query;

			// Device language Korean: names match by initials or by substring through
			// buildInitialSearchCondition, OR-ed with a substring match on dept_name. The keyword
			// is spliced into the SQL with its quotes doubled; only excludeUserId is a bound
			// argument.
			if(Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage()) ) {
				query =
					"SELECT _id, user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone, chatt_allow, app_install, user_state, user_sort FROM TTT_USER WHERE" +
					" user_id != ?" +
					" AND user_state=1" + 				
					" AND (" + buildInitialSearchCondition("user_name", keyword) +
					"OR dept_name like '%" + escapeSql(keyword) + "%')" +
					" ORDER BY user_sort ASC, user_name ASC";
				
				cursor = context.getContentResolver().query(
						UserRecord.USER_URI, null, query,
						new String[] {excludeUserId },
						null);
			} else {
				// Other languages: plain substring match on user_name or on dept_name.
				query =
					"SELECT _id, user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone, chatt_allow, app_install, user_state, user_sort FROM TTT_USER WHERE" +
					" user_id != ?" +
					" AND user_state=1" + 				
					" AND (user_name like '%" + escapeSql(keyword) + "%' OR dept_name like '%" + escapeSql(keyword) + "%')" +
					" ORDER BY user_sort ASC, user_name ASC";
					
				cursor = context.getContentResolver().query(
						UserRecord.USER_URI, null, query,
						new String[] {excludeUserId },
						null);
			}
		}
		
		return cursor;
	}


	/**
	 * 활성 사용자 목록 (본인이 맨 앞)
	 * @return
	 */
	public Cursor getActiveUsersCursor()
	{
		// The CASE key gives the current user 1 and everyone else 2, so that user's row comes
		// first and the rest follow by user_sort and name. The caller closes the returned cursor.
		String userId = DeviceInfo.getUserId();
		
		return context.getContentResolver().query(
				UserRecord.USER_URI, null, 
				"SELECT _id, user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone, chatt_allow, app_install, user_state, user_sort" +
				" FROM TTT_USER" +
				" WHERE user_state=1" +
				" ORDER BY CASE WHEN user_id=? THEN 1 ELSE 2 END, user_sort ASC, user_name ASC" ,
				new String[] {userId},
				null);
	}
	
	/**
	 * 
	 * @param keyword
	 * @param isKoreanLang	true이면 부서명도 검색
	 * @return
	 */
	public Cursor searchActiveUsersCursor(String keyword, boolean isKoreanLang) {
		// An empty keyword returns getActiveUsersCursor, which is the only path here that puts the
		// current user first; keyword results are ordered by user_sort and name alone.
		if(TextUtils.isEmpty(keyword)) {
			return this.getActiveUsersCursor();
		}
		
		String query;

		// The device language chooses initial matching or substring matching, and isKoreanLang
		// separately decides whether dept_name is also searched, which gives four query shapes.
		if(Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage()) ) {
			if(isKoreanLang ) {
				query =
					"SELECT _id, user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone, chatt_allow, app_install, user_state, user_sort FROM TTT_USER WHERE" +
					" user_state=1 AND (" + buildInitialSearchCondition("user_name", keyword) +
					"OR dept_name like '%" + escapeSql(keyword) + "%')" +
					" ORDER BY user_sort ASC, user_name ASC" ;	
			} else {
				query =
					"SELECT _id, user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone, chatt_allow, app_install, user_state, user_sort FROM TTT_USER WHERE" +
					" user_state=1 AND (" + buildInitialSearchCondition("user_name", keyword) + ")" +
					" ORDER BY user_sort ASC, user_name ASC" ;
			}
		} else {
			if(isKoreanLang ) {
				query =
					"SELECT _id, user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone, chatt_allow, app_install, user_state, user_sort FROM TTT_USER WHERE" +
					" user_state=1 AND (user_name like '%" + escapeSql(keyword) + "%' OR dept_name like '%" + escapeSql(keyword) + "%')" +
					" ORDER BY user_sort ASC, user_name ASC" ;	
			} else {
				query =
					"SELECT _id, user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone, chatt_allow, app_install, user_state, user_sort FROM TTT_USER WHERE" +
					" user_state=1 AND user_name like '%" + escapeSql(keyword) + "%'" +
					" ORDER BY user_sort ASC, user_name ASC";
			}
		}

		// No bound arguments: everything, including the escaped keyword, is already part of the
		// SQL text.
		Cursor resultCursor = context.getContentResolver().query(
				UserRecord.USER_URI, null, query,
				null,
				null);
		
		return resultCursor;
	}
	
	
	/**
	 * 
	 * @return
	 */
	public ArrayList<UserRecord> getUsersWithEmail()
	{
		Cursor rsCursor = null;
		try {
			// Returns active users whose email is not NULL; an empty-string email still qualifies.
			// Each row becomes a new UserRecord, and none is put in userCache.
			ArrayList<UserRecord> array = new ArrayList<UserRecord>();			
			rsCursor = context.getContentResolver().query(
					UserRecord.USER_URI, null, 
					"SELECT _id, user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone, chatt_allow, app_install, user_state, user_sort" +
					" FROM TTT_USER WHERE user_state=1 AND email IS NOT NULL ORDER BY user_sort ASC, user_name ASC",
					null,
					null);
			
			while(rsCursor.moveToNext()) {
				array.add((UserRecord) UserRecord.fromCursor(rsCursor, UserRecord.class));
			}
			return array;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * 찾은 사용자는 userIds에서 제거된다.
	 * @param userIds
	 * @return
	 */
	public ArrayList<UserRecord> takeUsersByIds( ArrayList<String> userIds )
	{
		// The ids are escaped and spliced into the IN list rather than bound. Only active users
		// come back, ordered by user_sort and then name.
		String query = String.format("SELECT _id, user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone, chatt_allow, app_install, user_state, user_sort" +
				" FROM TTT_USER WHERE user_state=1 AND user_id IN ( %s ) ORDER BY user_sort ASC, user_name ASC",
				joinQuotedList(userIds));
		
		Cursor rsCursor = null;
		try {
			ArrayList<UserRecord> result = new ArrayList<UserRecord>();
			rsCursor = context.getContentResolver().query(
					UserRecord.USER_URI, null, 
					query, null, null
			);
			
			while(rsCursor.moveToNext()) {
				UserRecord ident = (UserRecord) UserRecord.fromCursor(rsCursor, UserRecord.class);
				result.add(ident);
				// Removes each found id from the caller's list, so afterwards userIds holds only
				// ids with no active user row. For example, ['a','b','c'] with a and c active
				// returns their two records and leaves ['b']. ArrayList.remove drops a single
				// occurrence, so an id that appears twice leaves one copy behind.
				userIds.remove(ident.userId);
			}
			return result;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param chatTopic
	 * @param msgId
	 * @return
	 */
	public ArrayList<UserRecord> getChatReaders(String chatTopic, String msgId)
	{
		Cursor rsCursor = null;
		try {
			ArrayList<UserRecord> array = new ArrayList<UserRecord>();
			// Returns users whose id appears among the reader rows for this topic and msg_id; a
			// reader id with no user row is not returned.
			rsCursor = context.getContentResolver().query(
					UserRecord.USER_URI, null, 
					"SELECT _id, user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone, chatt_allow, app_install, user_state, user_sort" +
					" FROM TTT_USER WHERE user_id IN ( SELECT reader_id FROM TTT_CHATT_READER WHERE topic=? AND msg_id=? ) ORDER BY user_sort ASC, user_name ASC",
					new String[]{ chatTopic, msgId },
					null);
			
			while(rsCursor.moveToNext()) {
				array.add((UserRecord) UserRecord.fromCursor(rsCursor, UserRecord.class));
			}
			return array;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : User Group Info
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param userId
	 * @param groupId
	 * @return
	 */
	public ChatRoomEntry getUserGroup( String userId, String groupId )
	{
		Cursor rsCursor = null;
		try {
			// Returns the first membership row for the pair, or null. Unlike getUser, nothing is
			// cached.
			rsCursor = context.getContentResolver().query(
				ChatRoomEntry.USER_GROUP_URI, null, 
				"SELECT _id, group_id, user_id, state, member" +
				" FROM TTT_USER_GROUP WHERE user_id=? AND group_id=?",
				new String[]{ userId, groupId },
				null
			);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				ChatRoomEntry item = (ChatRoomEntry) ChatRoomEntry.fromCursor(rsCursor, ChatRoomEntry.class);
				return item;
			}
			return null;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : Channel Info
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param channelId
	 * @return
	 */
	public TTTalkContent.Channel getChannel( String channelId )
	{
		Cursor rsCursor = null;
		try {
			// Returns null when no channel row has this id.
			rsCursor = context.getContentResolver().query(
				ChatRoomEntry.USER_GROUP_URI, null, 
				"SELECT _id, channel_id, channel_name, thumb_url, image_url, type, state, channel_order, subscribed" +
				" FROM TTT_CHANNEL WHERE channel_id=?",
				new String[]{ channelId },
				null
			);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				TTTalkContent.Channel item = (TTTalkContent.Channel) TTTalkContent.Channel.fromCursor(rsCursor, TTTalkContent.Channel.class);
				return item;
			}
			return null;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @return
	 */
	public ArrayList<TTTalkContent.Channel> getVisibleChannels()
	{
		Cursor rsCursor = null;
		try {
			ArrayList<TTTalkContent.Channel> items = new ArrayList<TTTalkContent.Channel>();
			
			// A row is dropped when it has both type 30 and subscribed 0, or when its state is 2;
			// a type 30 row with subscribed 1 stays.
			String sql = "SELECT _id, channel_id, channel_name, thumb_url, image_url, type, state, channel_order, subscribed"
						+" FROM TTT_CHANNEL WHERE NOT(type=? AND subscribed=?) AND state!=?";
			
			rsCursor = context.getContentResolver().query(
					ChatRoomEntry.USER_GROUP_URI, null, sql,
					new String[]{ 
							TalkDataSet.intToString(30),
							TalkDataSet.intToString(0),
							TalkDataSet.intToString(2)
					},
					null);
			
			while(rsCursor.moveToNext()) {
				TTTalkContent.Channel item = (TTTalkContent.Channel) TTTalkContent.Channel.fromCursor(rsCursor, TTTalkContent.Channel.class);
				items.add(item);
			}
			// The SQL has no ORDER BY; the final order comes from a TTTalkContent.Channel instance
			// used as the Comparator.
			Collections.sort(items, new TTTalkContent.Channel());
			return items;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : Extend Menus
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param menuCode
	 * @return
	 */
	public TTTalkContent.ExtendMenu getExtendMenu( String menuCode )
	{
		Cursor rsCursor = null;		
		try {
			// Returns the first row for menuCode, or null when there is none.
			rsCursor = context.getContentResolver().query(
				ChatRoomEntry.USER_GROUP_URI, null, 
				"SELECT _id, menu_code, menu_name, link_text, link_type, download_url, menu_type, extend_menu_order" +
				" FROM TTT_EXTEND_MENU WHERE menu_code=?",
				new String[]{ menuCode },
				null
			);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				TTTalkContent.ExtendMenu item = (TTTalkContent.ExtendMenu) TTTalkContent.Channel.fromCursor(rsCursor, TTTalkContent.ExtendMenu.class);
				return item;
			}
			return null;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param menuType
	 * @return
	 */
	public ArrayList<TTTalkContent.ExtendMenu> getExtendMenusByType(int menuType )
	{
		Cursor rsCursor = null;
		try {
			ArrayList<TTTalkContent.ExtendMenu> items = new ArrayList<TTTalkContent.ExtendMenu>();
			// menuType is turned into a string for binding, and the results are ordered in memory
			// by the ExtendMenu comparator.
			rsCursor = context.getContentResolver().query(
					ChatRoomEntry.USER_GROUP_URI, null, 
					"SELECT _id, menu_code, menu_name, link_text, link_type, download_url, menu_type, extend_menu_order" +
					" FROM TTT_EXTEND_MENU WHERE menu_type=?",
					new String[]{ intToString(menuType) }, null );
			
			while(rsCursor.moveToNext()) {
				TTTalkContent.ExtendMenu item = (TTTalkContent.ExtendMenu) TTTalkContent.ExtendMenu.fromCursor(rsCursor, TTTalkContent.ExtendMenu.class);
				items.add(item);
			}
			
			Collections.sort(items, new TTTalkContent.ExtendMenu());
			return items;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : Notification
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param pushId
	 * @return
	 */
	public boolean existsNotification(String pushId) 
	{
		Cursor rsCursor = null;
		try {
			// True when a notification row with this push_id is already stored.
			rsCursor = context.getContentResolver().query(
				ChattMessage.chattUri, null, 
				"SELECT push_id FROM TTT_NOTIFICATION WHERE push_id=?",
				new String[]{ pushId },
				null);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				return true;
			}
			return false;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}

	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : Chatting UnReaded Message
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param topic
	 * @param curUserId
	 * @return
	 */
	public long getEarliestUnreadTime( String topic, String curUserId )
	{
		Cursor rsCursor = null;
		try {
			// Takes the MIN msg_time over unread (msg_read 0) messages from anyone other than
			// curUserId. As an aggregate without GROUP BY, the query yields one row even when
			// nothing matches, with MIN as SQL NULL, so the final return 0 is reached only if the
			// cursor has no row at all.
			rsCursor = context.getContentResolver().query(
					ChattMessage.chattUri, null, 
					"SELECT MIN(msg_time) FROM TTT_CHATT" +
					" WHERE topic=? AND sender_id != ? AND msg_read=?",
					new String[] {
						topic,
						curUserId,
						String.valueOf(0)
					}, null);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				return rsCursor.getLong(0);
			}
			return 0;
		} finally {
			rsCursor.close();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : Chat Room Info
	///////////////////////////////////////////////////////////////////////
	/**
	 * @return
	 */
	public ArrayList<ChattRoom> getChatRooms() 
	{
		Cursor rsCursor = null;
		
		try {	
			ArrayList<ChattRoom> rooms = new ArrayList<ChattRoom>();
			
			// Subquery c finds each topic's latest msg_time, and joining it back to TTT_CHATT as b
			// picks the content of that latest message. The LEFT OUTER JOIN keeps rooms that have
			// no messages, with their message columns NULL. Two messages that share a topic's
			// latest msg_time produce two rows for that room.
			final String sql = 	"SELECT a._id, a.topic, a.type, a.members, a.create_date, a.update_date," +
							" v.content_type, v.content, v.reg_datetime" +
							" FROM TTT_CHATT_ROOM a" +
							" LEFT OUTER JOIN" +
							" (SELECT b.topic, b.content_type, b.content, b.msg_time as reg_datetime" +
							" FROM TTT_CHATT b," +
							" (SELECT topic, MAX(msg_time) as reg_datetime FROM TTT_CHATT group by topic) c" +
							" WHERE b.topic=c.topic AND b.msg_time=c.reg_datetime) v"+
							" ON(a.topic=v.topic)" +
							" ORDER BY v.reg_datetime desc, a.update_date desc";
			
			rsCursor = context.getContentResolver().query(
				ChattRoom.roomUri, null, 
				sql,
				null,
				null
			);
			
			while(rsCursor.moveToNext()) {
				ChattRoom room = (ChattRoom) TTTalkContent.fromCursor(rsCursor, ChattRoom.class);
				rooms.add(room);
			}
			// The SQL order (latest message first, then update_date, newest first) is only the
			// input order. Collections.sort is stable, so ChattRoom's comparator decides the final
			// order and the SQL order survives only among ties.
			Collections.sort(rooms, new ChattRoom());
			return rooms;
		} finally {			
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param topic
	 * @return
	 */
	public ChattRoom getChatRoom(String topic) 
	{
		Cursor rsCursor = null;
		
		try {
			// The constant columns 0, '' and 0 fill the last three positions, so the row has the
			// same nine-column layout as getChatRooms and fromCursor reads it the same way.
			rsCursor = context.getContentResolver().query(
				ChattRoom.roomUri, null, 
				"SELECT _id, topic, type, members, create_date, update_date," +
				" 0 as content_type, '' as content, 0 as msg_time" +
				" FROM TTT_CHATT_ROOM WHERE topic=?",
				new String[] { topic }, 
				null
			);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				ChattRoom item = (ChattRoom) TTTalkContent.fromCursor(rsCursor, ChattRoom.class);				
				return item;
			}
			return null;
		} finally {			
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param members
	 * @return
	 */
	public ChattRoom findChatRoomByMembers(String members) 
	{
		Cursor rsCursor = null;
		
		try {
			// members must equal the stored string exactly. The first pass looks for type 20 or 40
			// and the second for 20 or 51; since 20 is in both, the second pass can only add a
			// type 51 match, and a type 40 match wins over a type 51 one.
			rsCursor = context.getContentResolver().query(
					ChattRoom.roomUri, null, 
					"SELECT _id, topic, type, members, create_date, update_date," +
					" 0 as content_type, '' as content, 0 as msg_time" +
					" FROM TTT_CHATT_ROOM WHERE members=? AND type IN(?, ?)",
					new String[] { members, 
								intToString(20),
								intToString(40)},
					null
			);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				ChattRoom item = (ChattRoom) TTTalkContent.fromCursor(rsCursor, ChattRoom.class);				
				return item;
			}
			// The first cursor is closed here because rsCursor is reassigned next, and finally
			// closes only the last cursor assigned.
			rsCursor.close();
		
			rsCursor = context.getContentResolver().query(
					ChattRoom.roomUri, null, 
					"SELECT _id, topic, type, members, create_date, update_date," +
					" 0 as content_type, '' as content, 0 as msg_time" +
					" FROM TTT_CHATT_ROOM WHERE members=? AND type IN(?, ?)",
					new String[] { members, 
								intToString(20),
								intToString(51) },
					null
			);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				ChattRoom item = (ChattRoom) TTTalkContent.fromCursor(rsCursor, ChattRoom.class);				
				return item;
			}
			return null;
		} finally {			
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param members
	 * @return
	 */
	public ChattRoom findDirectChatRoom( String members )
	{
		Cursor rsCursor = null;
		
		try {
			// Matches only rooms of type 10 whose members string is equal to the argument.
			rsCursor = context.getContentResolver().query(
					ChattRoom.roomUri, null, 
					"SELECT _id, topic, type, members, create_date, update_date," +
					" 0 as content_type, '' as content, 0 as msg_time" +
					" FROM TTT_CHATT_ROOM WHERE members=? AND type=?",
					new String[] { members, intToString(10) },
					null
			);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				ChattRoom item = (ChattRoom) TTTalkContent.fromCursor(rsCursor, ChattRoom.class);				
				return item;
			}
			return null;
		} finally {			
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param topic
	 * @return
	 */
	public boolean existsChatRoom( String topic )
	{
		Cursor rsCursor = null;
		
		try {
			rsCursor = context.getContentResolver().query(
				ChattRoom.roomUri, null, 
				"SELECT _id FROM TTT_CHATT_ROOM WHERE topic=?",				
				new String[] { topic },
				null
			);
			// moveToNext on a fresh cursor moves to the first row, so this is true when at least
			// one room has the topic.
			return rsCursor.moveToNext();
		} finally {
			if( rsCursor != null ) rsCursor.close();	
		}
	}
	
	/**
	 * @param topic
	 * @return
	 */
	public int countChatMessages( String topic )
	{
		Cursor rsCursor = null;
		try {
			// Counts every message row of the topic, whatever its state or read flag.
			rsCursor = context.getContentResolver().query(
					ChattMessage.chattUri, null, 
					"SELECT COUNT(_id) FROM TTT_CHATT WHERE topic=?",
					new String[] { topic }, null);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				int count = rsCursor.getInt(0);
				return count;
			}
			return 0;
		} finally {			
			rsCursor.close();
		}
	}
	
	/**
	 * 대화방별 읽지 않은 메시지 수
	 * @return topic, count
	 */
	public HashMap<String, Integer> getUnreadMessageCounts()
	{
		Cursor rsCursor = null;
		try {
			HashMap<String, Integer> counts = new HashMap<String, Integer>();
			// Counts rows with msg_read 0 and msg_type 1 per topic, limited to topics that still
			// have a room row. Topics with no unread message are absent from the map rather than
			// mapped to 0.
			rsCursor = context.getContentResolver().query(
					ReaderRecord.READER_URI, null, 
					"SELECT topic, COUNT(_id) FROM TTT_CHATT WHERE msg_read=0 AND msg_type=?" +
					" AND topic IN (SELECT topic FROM TTT_CHATT_ROOM) GROUP BY topic",
					new String[] { intToString(1) }, null);
			
			while(rsCursor.moveToNext()) {
				counts.put(rsCursor.getString(0), rsCursor.getInt(1));
			}
			return counts;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * msg_state가 0 또는 3인 메시지 목록
	 * @return
	 */
	public ArrayList<ChattMessage> getIncompleteMessages()
	{
		Cursor rsCursor = null;
		try {
			ArrayList<ChattMessage> messages = new ArrayList<ChattMessage>();
			// Uses the same thirteen-column layout as the message loaders below, with '' for
			// user_name and thumb_url because no user join is made. Index map: 0 _id, 1 topic, 2
			// msg_id, 3 sender_id, 4 user_name, 5 thumb_url, 6 msg_type, 7 content_type, 8
			// content, 9 msg_time, 10 msg_state, 11 count, 12 msg_read.
			rsCursor = context.getContentResolver().query(
					ChattMessage.chattUri, null, 
					"SELECT _id, topic, msg_id, sender_id, '' as user_name, '' as thumb_url, msg_type, content_type, content, msg_time, msg_state, count, msg_read" +
					" FROM TTT_CHATT WHERE msg_state=? OR msg_state=? ",
					new String[] { intToString(0), intToString(3) }, null);
			
			while(rsCursor.moveToNext()) {
				// content_type (index 7) is read first because createByType picks the message
				// subclass from it; parseContent runs last, after the other fields are set.
				ChattMessage message = ChattMessage.createByType(rsCursor.getInt(7/*content_type*/));
				message.rowId = rsCursor.getLong(0);
				message.topic = rsCursor.getString(1);
				message.msgId = rsCursor.getString(2);
				message.senderId = rsCursor.getString(3);
				message.senderName = rsCursor.getString(4);
				message.senderAvatarUrl = rsCursor.getString(5);
				message.msgType = rsCursor.getInt(6);
				message.contentType = rsCursor.getInt(7);
				message.msgTime = rsCursor.getLong(9);
				message.msgState = rsCursor.getInt(10);
				message.count = rsCursor.getInt(11);
				// msgRead is true only for a stored 1; any other value reads as unread.
				message.msgRead = rsCursor.getInt(12) == 1;
				message.parseContent(rsCursor.getString(8));
				messages.add(message);
			}
			return messages;
		} finally {
			rsCursor.close();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : Group Info
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param groupId
	 * @return
	 */
	public GroupAlarm getGroupAlarm(String groupId) 
	{
		Cursor rsCursor = null;
		
		try {
			// Looks up the alarm settings row for groupId.
			rsCursor = context.getContentResolver().query(
				GroupAlarm.GROUP_ALARM_URI, null, 
				"SELECT _id, groupId, notification, ringtone FROM TTT_GROUP_ALARM WHERE groupId=?",
				new String[]{ groupId }, null);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				GroupAlarm item = (GroupAlarm) GroupAlarm.fromCursor(rsCursor, GroupAlarm.class);
				return item;
			}
			
			// Never returns null. Without a stored row, a fresh GroupAlarm carrying only groupId
			// comes back, and it is not written to the database here.
			GroupAlarm item = new GroupAlarm();
			item.groupId = groupId;
			return item;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param msgId
	 * @return
	 */
	public boolean existsMessage(String msgId) 
	{
		Cursor rsCursor = null;
		try {
			// True when any TTT_CHATT row has this msg_id, in any topic.
			rsCursor = context.getContentResolver().query(
					Group.GROUP_URI, null, 
					"SELECT msg_id FROM TTT_CHATT WHERE msg_id=?",
					new String[]{ msgId }, null);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				return true;
			}
			return false;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param groupId
	 * @return
	 */
	public boolean existsGroup(String groupId) 
	{
		Cursor rsCursor = null;
		try {
			// True when a group row with this group_id exists.
			rsCursor = context.getContentResolver().query(
					Group.GROUP_URI, null, 
					"SELECT _id FROM TTT_GROUP WHERE group_id=?",
					new String[]{ groupId }, null);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				return true;
			}
			return false;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param groupName
	 * @return
	 */
	public boolean existsGroupName(String groupName) 
	{
		Cursor rsCursor = null;
		try {
			// Exact comparison on group_name.
			rsCursor = context.getContentResolver().query(
					Group.GROUP_URI, null, 
					"SELECT _id FROM TTT_GROUP WHERE group_name=?",
					new String[]{ groupName }, null);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				return true;
			}
			return false;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param groupId
	 * @param groupName
	 * @return
	 */
	public boolean existsOtherGroupWithName( String groupId, String groupName )
	{
		Cursor rsCursor = null;
		try {
			// Excludes the group's own row, so checking a group against its current name reports
			// false.
			rsCursor = context.getContentResolver().query(
					Group.GROUP_URI, null, 
					"SELECT _id FROM TTT_GROUP WHERE group_Id != ? AND group_name=?",
					new String[]{ groupId, groupName }, null);
		
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				return true;
			}
			return false;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param groupId
	 * @return
	 */
	public Group getGroup( String groupId )
	{
		// Same cache rule as getUser; groupId must not be null because of ConcurrentHashMap.
		if( groupCache.containsKey(groupId) ) {
			return (Group) groupCache.get(groupId);
		}
		
		Cursor rsCursor = null;		
		try {
			rsCursor = context.getContentResolver().query(
				Group.GROUP_URI, null, 
				"SELECT _id, group_id, group_name, group_type, group_order, group_color, thumb_url, image_url, group_chat" +
				" FROM TTT_GROUP WHERE group_id=?",
				new String[]{ String.valueOf(groupId) }, null
			);
			
			// Found groups are cached under groupId. Misses are not cached, so each lookup of an
			// unknown id runs the query again.
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				Group item = (Group) Group.fromCursor(rsCursor, Group.class);
				groupCache.put(groupId, item);
				return item;
			}
			return null;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}

	/**
	 * @return
	 */
	public ArrayList<Group> getAllGroups()
	{
		Cursor rsCursor = null;
		try {
			ArrayList<Group> allGroups = new ArrayList<Group>();
			// Sorted by group_order ascending, then by larger _id first within the same order
			// value.
			rsCursor = context.getContentResolver().query(
					Group.GROUP_URI, null, 
					"SELECT _id, group_id, group_name, group_type, group_order, group_color, thumb_url, image_url, group_chat" +
					" FROM TTT_GROUP ORDER BY" +
					" group_order ASC, _id DESC",
					null, 
					null);
			
			while(rsCursor.moveToNext()) {
				Group item = (Group) Group.fromCursor(rsCursor, Group.class);
				allGroups.add(item);
			}
			
			return allGroups;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param groupType
	 * @return
	 */
	public ArrayList<Group> getGroupsByType(int groupType)
	{
		Cursor rsCursor = null;		
		try {
			ArrayList<Group> items = new ArrayList<Group>();
			
			// Same ordering as getAllGroups, restricted to one group_type bound as a string.
			rsCursor = context.getContentResolver().query(
				Group.GROUP_URI, null, 
				"SELECT _id, group_id, group_name, group_type, group_order, group_color, thumb_url, image_url, group_chat" +
				" FROM TTT_GROUP WHERE group_type=? ORDER BY group_order ASC, _id DESC",
				new String[]{ Integer.toString(groupType) }, 
				null
			);
			
			while(rsCursor.moveToNext()) {
				Group item = (Group) Group.fromCursor(rsCursor, Group.class);
				items.add(item);
			}
			return items;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : Group Member
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param groupId
	 * @param userId
	 * @return
	 */
	public GroupMember getGroupMember(String groupId, String userId)
	{
		Cursor rsCursor = null;
		try {
			// Inner join, so the result is null when either the user row or the membership row is
			// missing; user_state is not checked.
			rsCursor = context.getContentResolver().query(
				ChatRoomEntry.USER_GROUP_URI, null, 
				"SELECT U._id, U.user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone, chatt_allow, app_install, user_state, G.group_id, G.state, G.member FROM TTT_USER U INNER JOIN TTT_USER_GROUP G ON(U.user_id=G.user_id)" +
				" WHERE group_id=? and U.user_id=?",
				new String[]{ groupId, userId },
				null
			);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				GroupMember item = (GroupMember) TTTalkContent.fromCursor(rsCursor, GroupMember.class);
				return item;
			}
			return null;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * 특정 그룹의 멤버 목록 (isTMenu가 아니면 활성 멤버만)
	 * @param groupId
	 * @return
	 */
	public Cursor getGroupMembersCursor( boolean isTMenu, String groupId )
	{
		Cursor inCursor = null;
		Cursor resultCursor = null;
		try {
			// The current user id is bound into the ORDER BY so that user's row sorts first.
			String userId = DeviceInfo.getUserId();			
			// 대상 멤버 검색
			if(isTMenu ) {
				// Within each user_sort value, the CASE keys are NULL for rows they do not pick,
				// and SQLite sorts NULL lowest. The current user's name sorts DESC, so that row
				// leads. member=0 rows get a non-NULL third key and so fall after rows with
				// member>=1, which the fourth key orders by name. The result is self, then
				// member>=1 by name, then member=0 by name. With isTMenu every membership row of
				// an active user is kept.
				inCursor = context.getContentResolver().query(
						ChatRoomEntry.USER_GROUP_URI, null,
						"SELECT U._id, U.user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone," +
						" chatt_allow, app_install, user_state, G.group_id, G.state, G.member, user_sort FROM TTT_USER U INNER JOIN TTT_USER_GROUP G ON(U.user_id=G.user_id)" +
						" WHERE group_id=? AND user_state=1" +
						" ORDER BY user_sort ASC, CASE WHEN U.user_id=? THEN user_name END DESC, CASE WHEN member=0 THEN user_name END ASC," +
						" CASE WHEN member>=1 THEN user_name END ASC",
						new String[] {groupId,userId}, null );

			} else {
				// Adds membership state 1 to the filter. The arguments follow placeholder order:
				// groupId, state 1, then the current user id used in the ORDER BY.
				inCursor = context.getContentResolver().query(
						ChatRoomEntry.USER_GROUP_URI, null,
						"SELECT U._id, U.user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone," +
						" chatt_allow, app_install, user_state, G.group_id, G.state, G.member, user_sort FROM TTT_USER U INNER JOIN TTT_USER_GROUP G ON(U.user_id=G.user_id)" +
						" WHERE group_id=? AND G.state=? AND user_state=1" +
						" ORDER BY user_sort  ASC," +
						" CASE WHEN U.user_id=? THEN user_name END DESC, CASE WHEN member=0 THEN user_name END ASC, CASE WHEN member>=1 THEN user_name END ASC",
						new String[] {groupId ,intToString(1), userId }, null );
			}
						
			// 결과 커서로 복사
			MatrixCursor resultMatrixCursor = new MatrixCursor(GroupMember.PROJECTION2 );

			// Rows are copied into an in-memory MatrixCursor with the GroupMember.PROJECTION2
			// columns, so the database cursor can be closed in finally while the caller still
			// receives a cursor; the caller closes the returned one.
			while (inCursor.moveToNext()) {
				GroupMember.fillRow(resultMatrixCursor, inCursor);
			}
			resultCursor = resultMatrixCursor;
		} finally {
			if(inCursor != null ) inCursor.close();
		}
		return resultCursor;
	}
	
	/**
	 * 그룹 멤버 검색
	 * @param groupId
	 * @return
	 */
	public Cursor searchGroupMembersCursor( boolean isTMenu,String groupId, String keyword )
	{
		Cursor resultCursor;
		// An empty keyword returns the same rows as getGroupMembersCursor.
		if(TextUtils.isEmpty(keyword)) {
			resultCursor = this.getGroupMembersCursor(isTMenu,groupId);
		} else {
			Cursor tmpCursor = null;
			try {
				String userId = DeviceInfo.getUserId();
				AppLogger.verbose("TTTalkDataSet", "default language=" + Locale.getDefault().getLanguage());

				String query;
				if(Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage()) ) {
					if(isTMenu) {
						// The name test runs inside a subquery over TTT_USER aliased I, hence
						// I.user_name is passed to buildInitialSearchCondition. The outer query
						// then keeps the memberships of the matched users.
						query =
								"SELECT U._id, U.user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone," +
								" chatt_allow, app_install, user_state, G.group_id, G.state, G.member, user_sort FROM TTT_USER U" +
								" INNER JOIN TTT_USER_GROUP G ON(U.user_id=G.user_id)" +
								" WHERE group_id=? AND G.user_id IN (SELECT I.user_id FROM TTT_USER I WHERE user_state=1 AND (" +
								buildInitialSearchCondition("I.user_name", keyword) + "OR I.dept_name like '%"+ escapeSql(keyword) + "%'))" +
								" ORDER BY user_sort ASC," +
								" CASE WHEN U.user_id=? THEN user_name END DESC, CASE WHEN member=0 THEN user_name END ASC," +
								" CASE WHEN member>=1 THEN user_name END ASC";
								
						// Bound in placeholder order: groupId in the WHERE, then the current user
						// id in the ORDER BY.
						tmpCursor = context.getContentResolver().query(
								ChatRoomEntry.USER_GROUP_URI, null, query,
								new String[]{ groupId, userId }, null);
					} else {
						query =
							"SELECT U._id, U.user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone," +
							" chatt_allow, app_install, user_state, G.group_id, G.state, G.member, user_sort FROM TTT_USER U" +
							" INNER JOIN TTT_USER_GROUP G ON(U.user_id=G.user_id)" +
							" WHERE G.group_id=? AND G.state=? AND G.user_id IN (SELECT I.user_id FROM TTT_USER I WHERE user_state=1 AND (" +
							buildInitialSearchCondition("I.user_name", keyword) + "OR I.dept_name like '%"+ escapeSql(keyword) + "%'))" +
							" ORDER BY user_sort ASC," +
							" CASE WHEN U.user_id=? THEN user_name END DESC, CASE WHEN member=0 THEN user_name END ASC," +
							" CASE WHEN member>=1 THEN user_name END ASC";
						tmpCursor = context.getContentResolver().query(
								ChatRoomEntry.USER_GROUP_URI, null, query,
								new String[]{ groupId, intToString(1), userId }, null);
					}
				} else {
					// Other languages: substring match on user_name or dept_name directly in the
					// joined query, with no subquery.
					if(isTMenu) {
						query =
							"SELECT U._id, U.user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone," +
							" chatt_allow, app_install, user_state, G.group_id, G.state, G.member, user_sort FROM TTT_USER U" +
							" INNER JOIN TTT_USER_GROUP G ON(U.user_id=G.user_id)" +
							" WHERE group_id=? AND user_state=1 AND" +
							" (user_name like '%" + escapeSql(keyword) + "%' OR dept_name like '%" + escapeSql(keyword) + "%')" +
							" ORDER BY user_sort ASC," +
							" CASE WHEN U.user_id=? THEN user_name END DESC, CASE WHEN member=0 THEN user_name END ASC," +
							" CASE WHEN member>=1 THEN user_name END ASC";
						
						tmpCursor = context.getContentResolver().query(
								ChatRoomEntry.USER_GROUP_URI, null, query,
								new String[]{ groupId, userId }, null);
					} else {
						query = 
							"SELECT U._id, U.user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone," +
							" chatt_allow, app_install, user_state, G.group_id, G.state, G.member, user_sort FROM TTT_USER U" +
							" INNER JOIN TTT_USER_GROUP G ON(U.user_id=G.user_id)" +
							" WHERE group_id=? AND G.state=? AND user_state=1 AND" +
							" (user_name like '%" + escapeSql(keyword) + "%' OR dept_name like '%" + escapeSql(keyword) + "%')" +
							" ORDER BY user_sort ASC," +
							" CASE WHEN U.user_id=? THEN user_name END DESC, CASE WHEN member=0 THEN user_name END ASC," +
							" CASE WHEN member>=1 THEN user_name END ASC";
						
						tmpCursor = context.getContentResolver().query(
								ChatRoomEntry.USER_GROUP_URI, null, query,
								new String[]{ groupId, intToString(1), userId }, null);
					}
				}
				
				MatrixCursor tmpMatrixCursor = new MatrixCursor(GroupMember.PROJECTION2 );
				// resultCursor is set before copying starts, and the temporary cursor is closed in
				// finally whichever branch produced it.
				resultCursor = tmpMatrixCursor;
				while (tmpCursor.moveToNext()) {
					GroupMember.fillRow(tmpMatrixCursor, tmpCursor);
				}
			} finally {
				if( tmpCursor != null ) tmpCursor.close();
			}
		}
		
		return resultCursor;	
	}
	
	/**
	 * @param groupId
	 * @return
	 */
	public ArrayList<GroupMember> getGroupMembers( String groupId )
	{
		// Same filter and order as the isTMenu branch of getGroupMembersCursor, but the rows
		// become GroupMember objects and the cursor is closed here.
		String userId = DeviceInfo.getUserId();
		ArrayList<GroupMember> members = new ArrayList<GroupMember>();
		Cursor rsCursor = null;
		try {
			rsCursor = context.getContentResolver().query(
				ChatRoomEntry.USER_GROUP_URI, null, 
				"SELECT U._id, U.user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone," +
				" chatt_allow, app_install, user_state, G.group_id, G.state, G.member, user_sort FROM TTT_USER U" +
				" INNER JOIN TTT_USER_GROUP G ON(U.user_id=G.user_id)" +
				" WHERE group_id=? AND user_state=1" +
				" ORDER BY user_sort ASC, CASE WHEN U.user_id=? THEN user_name END DESC, CASE WHEN member=0 THEN user_name END ASC," +
				" CASE WHEN member>=1 THEN user_name END ASC",
				new String[]{ groupId, userId }, null
			);
			
			while(rsCursor.moveToNext()) {
				GroupMember member = (GroupMember) TTTalkContent.fromCursor(rsCursor, GroupMember.class);
				members.add(member);
			}
			return members;
		} finally {
			if( rsCursor != null ) rsCursor.close();			
		}
	}

	/**
	 * @param groupId
	 * @return
	 */
	public int countGroupMembers(String groupId)
	{
		Cursor rsCursor = null;
		try {			
			// Counts every membership row for the group, whatever its state and whether or not the
			// user is active.
			rsCursor = context.getContentResolver().query(
				Feed.feedUri, null, 
				"SELECT COUNT(_id) FROM TTT_USER_GROUP WHERE group_id=?",
				new String[]{ groupId }, null 
			);
			// A null cursor or no row gives 0.
			if(rsCursor == null ) return 0;
			if(!rsCursor.moveToFirst()) return 0;
			return rsCursor.getInt(0);
		} finally {
			if( rsCursor != null ) rsCursor.close();			
		}
	}
	
	/**
	 * @param groupId
	 * @return
	 */
	public ArrayList<GroupMember> getActiveGroupMembers(String groupId)
	{
		String userId = DeviceInfo.getUserId();
		ArrayList<GroupMember> members = new ArrayList<GroupMember>();
		Cursor rsCursor = null;
		try {
			// Adds membership state 1 to the getGroupMembers filter. The arguments bind groupId,
			// state 1, and then the current user for the ORDER BY.
			rsCursor = context.getContentResolver().query(
				ChatRoomEntry.USER_GROUP_URI, null, 
				"SELECT U._id, U.user_id, user_name, cell_phone, email, dept_name, thumb_url, image_url, open_cell_phone," +
				" chatt_allow, app_install, user_state, G.group_id, G.state, G.member, user_sort FROM TTT_USER U" +
				" INNER JOIN TTT_USER_GROUP G ON(U.user_id=G.user_id)" +
				" WHERE group_id=? AND G.state=? AND user_state=1" +
				" ORDER BY user_sort ASC, CASE WHEN U.user_id=? THEN user_name END DESC," +
				" CASE WHEN member=0 THEN user_name END ASC, CASE WHEN member>=1 THEN user_name END ASC",
				new String[]{ groupId, intToString(1), userId }, null
			);
			
			while(rsCursor.moveToNext()) {
				GroupMember member = (GroupMember) TTTalkContent.fromCursor(rsCursor, GroupMember.class);
				members.add(member);
			}
			return members;

		} finally {
			if( rsCursor != null ) rsCursor.close();			
		}
	}
	
	/**
	 * @param groupId
	 * @param userId	조회 조건에는 사용되지 않음
	 * @return
	 */
	public boolean hasActiveGroupMember(String groupId, String userId)
	{
		Cursor rsCursor = null;
		try {
			// True when any membership of the group has state 1.
			rsCursor = context.getContentResolver().query(
					GroupMember.USER_URI, null, 
					"SELECT user_id FROM TTT_USER_GROUP WHERE group_id=? AND state=?",
					new String[]{ groupId, intToString(1) }, null
			);
			
			if(rsCursor != null && rsCursor.moveToFirst() )
				return true;
			return false;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}

	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- 수신자 목록
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param excludeUserId
	 * @return
	 */
	public Cursor getRecipientsCursor( String excludeUserId )
	{
		// UNION of active users (except excludeUserId) and all groups under shared recpt_* column
		// names. Users get recpt_type 0 and their user_sort as sort_seq; groups get group_type, an
		// empty dept and the text '999999'. The ORDER BY applies to the combined rows: recpt_type
		// descending, then sort_seq, then name. The caller closes the cursor.
		return context.getContentResolver().query(
			ChatRoomEntry.USER_GROUP_URI, null, 
			"SELECT _id, user_id as recpt_id, user_name as recpt_name, dept_name as recpt_dept, 0 as recpt_type, thumb_url as thumb_url, user_sort AS sort_seq" +
			" FROM TTT_USER WHERE user_id != ? AND user_state=1" +
			" UNION" +
			" SELECT _id, group_id as recpt_id, group_name as recpt_name, '' as recpt_dept, group_type as recpt_type, thumb_url as thumb_url, '999999' AS sort_seq" +
			" FROM TTT_GROUP ORDER BY recpt_type DESC, sort_seq ASC, recpt_name ASC",
			new String[] {excludeUserId }, null
		);
	}
	
	/**
	 * @return
	 */
	public Cursor getAllRecipientsCursor()
	{
		// Same as getRecipientsCursor but without excluding anyone, so the current user is listed
		// too.
		return context.getContentResolver().query(
			ChatRoomEntry.USER_GROUP_URI, null, 
			"SELECT _id, user_id as recpt_id, user_name as recpt_name, dept_name as recpt_dept, 0 as recpt_type, thumb_url as thumb_url, user_sort AS sort_seq" +
			" FROM TTT_USER WHERE user_state=1" +
			" UNION" +
			" SELECT _id, group_id as recpt_id, group_name as recpt_name, '' as recpt_dept, group_type as recpt_type, thumb_url as thumb_url, '999999' AS sort_seq" +
			" FROM TTT_GROUP ORDER BY recpt_type DESC, sort_seq ASC, recpt_name ASC",
			new String[] { }, null
		);
	}
	
	public Cursor searchRecipientsExcludingSelf(String excludeUserId, String keyword)
	{
		Cursor cursor;
		
		// No locale test here: buildInitialSearchCondition applies to both user_name and
		// group_name, and it falls back to a substring match when the keyword does not start with
		// an initial.
		if(TextUtils.isEmpty(keyword)) {
			cursor = this.getRecipientsCursor(excludeUserId);
		} else {
			String query = 
				"SELECT _id, user_id as recpt_id, user_name as recpt_name, dept_name as recpt_dept, 0 as recpt_type, thumb_url as thumb_url, user_sort AS sort_seq" +
				" FROM TTT_USER WHERE user_id != ? AND user_state=1" +
				" AND (" + buildInitialSearchCondition("user_name", keyword) + ")" +
				" UNION" +
				" SELECT _id, group_id as recpt_id, group_name as recpt_name, '' as recpt_dept, group_type as recpt_type, thumb_url as thumb_url, '999999' AS sort_seq" +
				" FROM TTT_GROUP" +
				" WHERE " + buildInitialSearchCondition("group_name", keyword) +
				" ORDER BY recpt_type DESC, sort_seq ASC, recpt_name ASC";
			
			// Only excludeUserId is bound; the keyword text sits in both halves of the UNION.
			cursor = context.getContentResolver().query(
				ChatRoomEntry.USER_GROUP_URI, null, query,
				new String[] {excludeUserId }, null);
		}
		return cursor;
	}
	
	/**
	 * @param excludeUserId	검색어가 없을 때만 사용
	 * @param keyword
	 * @return
	 */
	public Cursor searchRecipientsCursor(String excludeUserId, String keyword)
	{
		Cursor cursor;
		if(TextUtils.isEmpty(keyword)) {
			cursor = this.getRecipientsCursor(excludeUserId);
		} else {
				String query = 
					"SELECT _id, user_id as recpt_id, user_name as recpt_name, dept_name as recpt_dept, 0 as recpt_type, thumb_url as thumb_url, user_sort AS sort_seq " +
					" FROM TTT_USER WHERE user_state=1 AND (" +buildInitialSearchCondition("user_name", keyword) + ")" +
					" UNION" +
					" SELECT _id, group_id as recpt_id, group_name as recpt_name, '' as recpt_dept, group_type as recpt_type, thumb_url as thumb_url, '999999' AS sort_seq" +
					" FROM TTT_GROUP" +
					" WHERE " +buildInitialSearchCondition("group_name", keyword) +
					" ORDER BY recpt_type DESC, sort_seq ASC, recpt_name ASC";
				// Same UNION as searchRecipientsExcludingSelf but without the user_id filter, so
				// no argument is bound.
				cursor =  context.getContentResolver().query(
					ChatRoomEntry.USER_GROUP_URI, null, query,
					new String[] { }, null);
		}
		return cursor;
	}
	
	/**
	 * @param excludeUserId
	 * @return
	 */
	public Cursor getGroupRecipientsCursor(String excludeUserId)
	{
		// Returns groups only, under the same seven recpt_* column names as getRecipientsCursor.
		return context.getContentResolver().query(
			ChatRoomEntry.USER_GROUP_URI, null, 
			"SELECT _id, group_id as recpt_id, group_name as recpt_name, '' as recpt_dept, group_type as recpt_type, thumb_url as thumb_url, '999999' AS sort_seq" +
			" FROM TTT_GROUP ORDER BY recpt_type DESC, sort_seq ASC, recpt_name ASC",
			new String[] { }, null
		);
	}
	
	public Cursor searchGroupRecipientsCursor(String excludeUserId, String keyword)
	{
		Cursor cursor;
		
		if(TextUtils.isEmpty(keyword)) {
			cursor = this.getGroupRecipientsCursor(excludeUserId);
		} else {
				String query =  
					"SELECT _id, group_id as recpt_id, group_name as recpt_name, '' as recpt_dept, group_type as recpt_type, thumb_url as thumb_url, '999999' AS sort_seq" +
					" FROM TTT_GROUP" +
					" WHERE " + buildInitialSearchCondition("group_name", keyword) +
					" ORDER BY recpt_type DESC, sort_seq ASC, recpt_name ASC";
				
				cursor =  context.getContentResolver().query(
					ChatRoomEntry.USER_GROUP_URI, null, query,
					new String[] { }, null);
		}
		return cursor;
	}
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : Feed
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param feedId
	 * @return
	 */
	public boolean existsFeed(final String feedId) 
	{
		Cursor rsCursor = null;
		try {
			// True when a feed row with this feed_id exists.
			rsCursor = context.getContentResolver().query(
					Feed.feedUri, null, 
					"SELECT _id FROM TTT_FEED WHERE feed_id=?",
					new String[]{ feedId },
					null);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				return true;
			}
			return false;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}

	/**
	 * @param feedId
	 * @param commentId
	 * @return
	 */
	public boolean existsFeedComment(String feedId, String commentId) 
	{		
		Cursor rsCursor = null;
		try {
			// Both ids must match the same comment row.
			rsCursor = context.getContentResolver().query(
					Feed.feedUri, null, 
					"SELECT _id FROM TTT_FEED_COMMENT WHERE comment_id=? AND feed_id=?",
					new String[]{ commentId, feedId },
					null);
			
			if( rsCursor != null && rsCursor.moveToFirst() ) {
				return true;
			}
			return false;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param feedId
	 * @return
	 */
	public int getFeedCommentCount(String feedId)
	{
		Cursor rsCursor = null;
		try {
			// Reads the stored comments column of the feed row rather than counting comment rows;
			// a missing feed gives 0.
			rsCursor = context.getContentResolver().query(
					Feed.feedUri, null, 
					"SELECT comments FROM TTT_FEED WHERE feed_id=?",
					new String[]{ feedId }, null);
			if( rsCursor == null ) return 0;
			if( !rsCursor.moveToFirst() ) return 0;
			return rsCursor.getInt(0);
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * 내가 쓴 피드는 제외
	 * @return
	 */
	public int countUnreadFeeds() 
	{
		Cursor rsCursor = null;
		try {
			String userId = DeviceInfo.getUserId();
			// Counts feeds with read 0, bookmark 0 and a sender other than the current user,
			// across every feed_type.
			rsCursor = context.getContentResolver().query(
					Feed.feedUri, null, 
					"SELECT COUNT(_id) FROM TTT_FEED WHERE read=? AND bookmark=0 AND sender_id != ?",
					new String[]{ intToString(0), userId }, null);
			if( rsCursor == null ) return 0;
			if( !rsCursor.moveToFirst() ) return 0;
			return rsCursor.getInt(0);
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param feedId
	 * @return
	 */
	public int getFeedType( final String feedId )
	{
		Cursor rsCursor = null;
		try {			
			rsCursor = context.getContentResolver().query(
				Feed.feedUri, null, 
				"SELECT feed_type FROM TTT_FEED WHERE feed_id=?",
				new String[]{ feedId }, null
			);
			
			// -1 marks a missing feed. getFeed returns null for -1 without querying, so this value
			// can be passed straight to it.
			if(rsCursor == null ) return -1;
			if(!rsCursor.moveToFirst()) return -1;
			return rsCursor.getInt(0);
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @return
	 */
	public Feed getFeed( final int feedType, String feedId )
	{
		// feedType selects the join, so it should come from getFeedType for the same feedId.
		if( feedType == -1 ) return null;		
		Cursor rsCursor = null;
		
		try {
			// Types 0 and 2 join the sender to TTT_USER for name and thumbnail; any other type
			// joins TTT_CHANNEL and takes channel_name in the same column position. Both shapes
			// add F.message at the end.
			if( feedType == 0 || feedType == 2 ) 
			{
				rsCursor = context.getContentResolver().query(
					Feed.feedUri, null, 
					"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
					" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
					" attachments, hash_tags, create_date, update_date, U.user_name, U.thumb_url, F.message " +
					" FROM TTT_FEED F LEFT JOIN TTT_USER U ON(F.sender_id=U.user_id)" +
					" WHERE feed_id=?",
					new String[]{ feedId }, null
				);
			} else {
				rsCursor = context.getContentResolver().query(
					Feed.feedUri, null, 
					"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
					" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
					" attachments, hash_tags, create_date, update_date, U.channel_name, U.thumb_url, F.message" +
					" FROM TTT_FEED F LEFT JOIN TTT_CHANNEL U ON(F.sender_id=U.channel_id)" +
					" WHERE feed_id=?",
					new String[] { feedId }, null
				);
			}
			
			if( AppLogger.DEBUG ) {
				AppLogger.verbose("MTHINK", "getFeed - rsCursor.COUNT=" + rsCursor.getCount());
			}
			
			// Returns the first row as a Feed, or null when no row matched.
			if( rsCursor != null && rsCursor.moveToFirst() ) { 
				return (Feed) TTTalkContent.fromCursor(rsCursor, Feed.class);				
			}
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
		return null;
	}
	
	/**
	 * @return
	 */
	public String getFeedMessage(long rowId)
	{
		Cursor rsCursor = null;
		try {
			// Looks up by database row id, not by feed_id; returns null when the row does not
			// exist.
			rsCursor = context.getContentResolver().query(
					Feed.feedUri, null, 
					"SELECT message FROM TTT_FEED WHERE _id=?",
					new String[]{ Long.toString(rowId) }, null );
			
			if( !rsCursor.moveToNext() ) return null;
				return rsCursor.getString(0);
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @return
	 */
	public ArrayList<Long> getPendingFeedIds()
	{
		Cursor rsCursor = null;
		try {
			ArrayList<Long> feeds = new ArrayList<Long>();
			// Returns row ids, not feed ids, of feeds whose state is 1.
			rsCursor = context.getContentResolver().query(
					Feed.feedUri, null, 
					"SELECT _id FROM TTT_FEED WHERE state=?", 
					new String[]{ Long.toString(1L) }, null
			);
			
			while(rsCursor.moveToNext()) {
				feeds.add(rsCursor.getLong(0));
			}
			return feeds;
		} finally {
			if( rsCursor != null ) rsCursor.close();			
		}
	}
	
	/**
	 * @param hasChannel
	 * @param limit
	 * @return
	 */
	public ArrayList<FeedItem> getFeeds( boolean hasChannel, int limit )
	{
		Cursor rsCursor = null;
		try {
			ArrayList<FeedItem> feeds = new ArrayList<FeedItem>();
			
			// With hasChannel, channel-sent type 1 feeds are UNIONed with user-sent types 0 and 2.
			// ORDER BY and LIMIT apply to the combined set, so the limit caps the total: limit 20
			// gives at most 20 rows across both halves.
			if( hasChannel )
			{
				String query = 
					"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
					" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
					" attachments, hash_tags, create_date, update_date, U.user_name, U.thumb_url" +
					" FROM TTT_FEED F LEFT JOIN TTT_USER U ON(F.sender_id=U.user_id)" +
					" WHERE feed_type IN (?, ?)" +
					" UNION" +
					" SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
					" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
					" attachments, hash_tags, create_date, update_date, U.channel_name, U.thumb_url" +
					" FROM TTT_FEED F LEFT JOIN TTT_CHANNEL U ON(F.sender_id=U.channel_id)" +
					" WHERE feed_type=?" +
					" ORDER BY create_date DESC LIMIT ?";
				
				// Arguments follow placeholder order: types 0 and 2, type 1, and then the limit as
				// text.
				rsCursor = context.getContentResolver().query(
					Feed.feedUri,
					null,
					query,
					new String[]{ intToString(0), intToString(2), intToString(1), intToString(limit) }, 
					null
				);
			} else {
				String query = 
					"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
					" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
					" attachments, hash_tags, create_date, update_date, U.user_name, U.thumb_url" +
					" FROM TTT_FEED F LEFT JOIN TTT_USER U ON(F.sender_id=U.user_id)" +
					" WHERE feed_type IN (?, ?)" +
					" ORDER BY create_date DESC LIMIT ?";
				
				rsCursor = context.getContentResolver().query(
					Feed.feedUri,
					null,
					query,
					new String[]{ intToString(0), intToString(2), intToString(limit) }, 
					null
				);
			}
			
			while(rsCursor.moveToNext()) {
				FeedItem feed = (FeedItem) TTTalkContent.fromCursor(rsCursor, FeedItem.class);
				feeds.add(feed);
			}
			return feeds;
		} finally {
			if( rsCursor != null ) rsCursor.close();			
		}
	}
	
	/**
	 * @param hasChannel
	 * @param feedIds
	 * @return
	 */
	public HashMap<String, FeedItem> getFeedsByIdsFiltered( boolean hasChannel, String[] feedIds )
	{
		Cursor rsCursor = null;
		try {
			HashMap<String, FeedItem> feeds = new HashMap<String, FeedItem>();
			
			if( hasChannel )
			{
				String sqlTemplate = "SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
					" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
					" attachments, hash_tags, create_date, update_date, U.user_name, U.thumb_url" +
					" FROM TTT_FEED F LEFT JOIN TTT_USER U ON(F.sender_id=U.user_id)" +
					" WHERE feed_type IN (? ,?) AND feed_id IN (%s)" +
					" UNION" +
					" SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
					" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
					" attachments, hash_tags, create_date, update_date, U.channel_name, U.thumb_url" +
					" FROM TTT_FEED F LEFT JOIN TTT_CHANNEL U ON(F.sender_id=U.channel_id)" +
					" WHERE feed_type=? AND feed_id IN (%s)" +
					" ORDER BY create_date";
				
				// The same escaped id list fills both %s slots, one for each UNION half; the bound
				// arguments cover only the type placeholders.
				String query = String.format(sqlTemplate, joinQuotedArray(feedIds), joinQuotedArray(feedIds));
				rsCursor = context.getContentResolver().query(
					Feed.feedUri,
					null,
					query,
					new String[]{ intToString(0), intToString(2), intToString(1) }, 
					null
				);
			} else {
				String sqlTemplate = "SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
					" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
					" attachments, hash_tags, create_date, update_date, U.user_name, U.thumb_url" +
					" FROM TTT_FEED F LEFT JOIN TTT_USER U ON(F.sender_id=U.user_id)" +
					" WHERE feed_type IN (?, ?) AND feed_id IN (%s)" +
					" ORDER BY create_date";
				
				String query = String.format(sqlTemplate, joinQuotedArray(feedIds), joinQuotedArray(feedIds));
				rsCursor = context.getContentResolver().query(
					Feed.feedUri,
					null,
					query,
					new String[]{ intToString(0), intToString(2) }, 
					null
				);
			}
			
			// Results are keyed by feedId, so the SQL order is not kept, and a feed id seen twice
			// keeps the later row.
			while(rsCursor.moveToNext()) {
				FeedItem feed = (FeedItem) TTTalkContent.fromCursor(rsCursor, FeedItem.class);
				feeds.put(feed.feedId, feed);
			}
			return feeds;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param query
	 * @param limit
	 * @return
	 */
	public ArrayList<Feed> searchFeeds( String query, int limit )
	{
		Cursor rsCursor = null;
		int loadedRow = 0;
		
		try {
			ArrayList<Feed> result = new ArrayList<Feed>();
			rsCursor = context.getContentResolver().query(
					Feed.feedUri, null, 
					"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
					" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
					" attachments, hash_tags, create_date, update_date, U.user_name, U.thumb_url" +
					" FROM TTT_FEED F LEFT JOIN TTT_USER U ON(F.sender_id=U.user_id)" +				
					" WHERE feed_type IN (?, ?)" +
					" ORDER BY create_date DESC",
					new String[] { intToString(0), intToString(2) }, null);
			
			// Recipient filtering happens in Java through hasRecipient, so type 0 and 2 feeds are
			// read newest first until limit matches are collected. loadedRow counts only accepted
			// feeds; it is incremented before the test, so a limit of 0 or less still returns the
			// first match.
			while(rsCursor.moveToNext()) {
				Feed feed = (Feed) TTTalkContent.fromCursor(rsCursor, FeedItem.class);
				
				if(!feed.hasRecipient(query) ) continue;
				result.add(feed);
				
				if( ++loadedRow >= limit ) break;
			}
			return result;
		} finally {			
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * 
	 * @param feedIds
	 * @return
	 */
	public HashMap<String, FeedItem> getFeedsByIds( String feedIds[] ) {

		// Same statement as getFeedsByIdsAll; the escaped ids are spliced in, and only the two
		// type codes are bound.
		String sqlTemplate = "SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state,"
							+ " likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday,"
							+ " attachments, hash_tags, create_date, update_date, U.user_name, U.thumb_url"
							+ " FROM TTT_FEED F LEFT JOIN TTT_USER U ON(F.sender_id=U.user_id)"
							+ " WHERE feed_type IN (?, ?) AND feed_id IN (%s)"
							+ " ORDER BY create_date DESC";
		
		String query = String.format(sqlTemplate, joinQuotedArray(feedIds));
		
		Cursor rsCursor = null;
		try {
			HashMap<String, FeedItem> feeds = new HashMap<String, FeedItem>();
			rsCursor = context.getContentResolver().query(
					Feed.feedUri, null, query,
					new String[]{ intToString(0), intToString(2) }, null);
			
			while(rsCursor.moveToNext()) {
				FeedItem feed = (FeedItem) TTTalkContent.fromCursor(rsCursor, FeedItem.class);
				feeds.put(feed.feedId, feed);
			}
			return feeds;
		} finally {			
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * 읽지 않고 북마크하지 않은 피드 (내 피드 제외) 와 채널 피드
	 * @param userSecret
	 * @return
	 */
	public ArrayList<Feed> getFeedsBySenderAllTypes(String userSecret)
	{
		Cursor rsCursor = null;
		
		try {
			ArrayList<Feed> result = new ArrayList<Feed>();
			
			// User half: types 0 and 2, unread, not bookmarked, with a sender other than
			// userSecret. Channel half: type 1, unread and not bookmarked, from any sender. Only
			// userSecret is bound; the other values are literals.
			String query =
				"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
				" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
				" attachments, hash_tags, create_date, update_date, U.user_name, U.thumb_url" +
				" FROM TTT_FEED F LEFT JOIN TTT_USER U ON(F.sender_id=U.user_id)" +
				" WHERE feed_type IN (0, 2) AND read=0 AND bookmark=0 AND sender_id != ?" +
				" UNION SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
				" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
				" attachments, hash_tags, create_date, update_date, U.channel_name, U.thumb_url" +
				" FROM TTT_FEED F LEFT JOIN TTT_CHANNEL U ON(F.sender_id=U.channel_id)" +
				" WHERE feed_type=1 AND read=0 AND bookmark=0" +
				" ORDER BY create_date DESC";
			
			rsCursor = context.getContentResolver().query(
				Feed.feedUri, 
				null,
				query,
				new String[]{ userSecret },
				null
			);
			
			while(rsCursor.moveToNext()) {
				Feed feed = (Feed) TTTalkContent.fromCursor(rsCursor, FeedItem.class);
				result.add(feed);
			}
			return result;
		} finally {			
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * 
	 * @param channelId
	 * @param limit
	 * @return
	 */
	public ArrayList<Feed> getChannelFeeds( String channelId, int limit )
	{
		Cursor rsCursor = null;
		try {
			ArrayList<Feed> result = new ArrayList<Feed>();
			
			// The WHERE on U.channel_id requires a matching channel row, so feeds whose sender id
			// has no TTT_CHANNEL row are not returned despite the LEFT JOIN.
			String query =
					"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
					" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
					" attachments, hash_tags, create_date, update_date, U.channel_name, U.thumb_url" +
					" FROM TTT_FEED F LEFT JOIN TTT_CHANNEL U ON(F.sender_id=U.channel_id)" +
					" WHERE U.channel_id=? AND feed_type=? ORDER BY create_date DESC LIMIT ?";
			
			rsCursor = context.getContentResolver().query(
				Feed.feedUri, 
				null,
				query,
				new String[]{ channelId, intToString(1), intToString(limit) }, 
				null
			);
			
			while(rsCursor.moveToNext()) {
				Feed feed = (Feed) TTTalkContent.fromCursor(rsCursor, FeedItem.class);
				result.add(feed);
			}
			return result;
		} finally {			
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * 
	 * @param channelId
	 * @return
	 */
	public ArrayList<Feed> getAllChannelFeeds( String channelId )
	{
		Cursor rsCursor = null;
		
		try {
			ArrayList<Feed> result = new ArrayList<Feed>();
			
			// No ORDER BY and no limit, so the row order is whatever SQLite yields.
			String query =
					"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
					" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
					" attachments, hash_tags, create_date, update_date, U.channel_name, U.thumb_url" +
					" FROM TTT_FEED F LEFT JOIN TTT_CHANNEL U ON(F.sender_id=U.channel_id)" +
					" WHERE U.channel_id=? AND feed_type=? ";
			
			rsCursor = context.getContentResolver().query(
				Feed.feedUri, 
				null,
				query,
				new String[]{ channelId, intToString(1) }, 
				null
			);
			
			while(rsCursor.moveToNext()) {
				Feed feed = (Feed) TTTalkContent.fromCursor(rsCursor, FeedItem.class);
				result.add(feed);
			}
			return result;
		} finally {			
			if( rsCursor != null ) rsCursor.close();
		}
	}

	/**
	 * 
	 * @param feedIds
	 * @return
	 */
	public HashMap<String, FeedItem> getChannelFeedsByIds(String[] feedIds)
	{
		String sqlTemplate = 
				"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
				" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
				" attachments, hash_tags, create_date, update_date, U.channel_name, U.thumb_url" +
				" FROM TTT_FEED F LEFT JOIN TTT_CHANNEL U ON(F.sender_id=U.channel_id)" +
				" WHERE feed_type=? AND feed_id IN (%s)" +
				" ORDER BY create_date";
		
		// Channel-sent type 1 feeds from the escaped id list, keyed by feedId.
		String query = String.format(sqlTemplate, joinQuotedArray(feedIds));
		
		Cursor rsCursor = null;
		try {
			HashMap<String, FeedItem> feeds = new HashMap<String, FeedItem>();
			rsCursor = context.getContentResolver().query(
					Feed.feedUri, null, query,
					new String[]{ intToString(1) }, null);
			
			while(rsCursor.moveToNext()) {
				FeedItem feed = (FeedItem) TTTalkContent.fromCursor(rsCursor, FeedItem.class);
				feeds.put(feed.feedId, feed);
			}
			return feeds;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * Sender's Feeds
	 * @param senderId
	 * @param limit
	 * @return
	 */
	public ArrayList<FeedItem> getFeedsBySender( String senderId, int limit )
	{
		Cursor rsCursor = null;
		try {
			ArrayList<FeedItem> feeds = new ArrayList<FeedItem>();
			
			// No feed_type filter, and the sender is always joined to TTT_USER, so a channel
			// sender gets no name from this query.
			String query =
				"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, state," +
				" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
				" attachments, hash_tags, create_date, update_date, U.user_name, U.thumb_url" +
				" FROM TTT_FEED F LEFT JOIN TTT_USER U ON(F.sender_id=U.user_id)" +
				" WHERE sender_id=?" +
				" ORDER BY create_date DESC LIMIT ?";
			
			rsCursor = context.getContentResolver().query(
				Feed.feedUri, null, query,
				new String[] { senderId, intToString(limit) }, null
			);
			
			while(rsCursor.moveToNext()) {
				FeedItem feed = (FeedItem) TTTalkContent.fromCursor(rsCursor, FeedItem.class);
				feeds.add(feed);
			}
			return feeds;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * 
	 * @param senderId
	 * @param feedIds
	 * @return
	 */
	public HashMap<String, FeedItem> getFeedsBySenderAndIds( String senderId, String[] feedIds )
	{
		String sqlTemplate = 
			"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
			" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
			" attachments, hash_tags, create_date, update_date, U.user_name, U.thumb_url" +
			" FROM TTT_FEED F LEFT JOIN TTT_USER U ON(F.sender_id=U.user_id)" +
			" WHERE sender_id=? AND feed_id IN (%s)" +
			" ORDER BY create_date DESC";			
		// The sender is bound and the ids are spliced; a feed must satisfy both conditions.
		String query = String.format(sqlTemplate, joinQuotedArray(feedIds));		
		Cursor rsCursor = null;
		try {
			HashMap<String, FeedItem> feeds = new HashMap<String, FeedItem>();
			rsCursor = context.getContentResolver().query(
				Feed.feedUri, null, query,
				new String[] { senderId }, null);
			
			while(rsCursor.moveToNext()) {
				FeedItem feed = (FeedItem) TTTalkContent.fromCursor(rsCursor, FeedItem.class);
				feeds.put(feed.feedId, feed);
			}
			return feeds;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * 특정 태그 정보를 포함하는 피드를 검색
	 * @param hashTag
	 * @param limit
	 * @return
	 */
	public ArrayList<Feed> searchFeedsByHashTag( String hashTag, int limit )
	{
		Cursor rsCursor = null;		
		try {
			ArrayList<Feed> result = new ArrayList<Feed>();
			// The like clause is only a coarse prefilter. LIMIT applies in SQL before the token
			// check in Java, so fewer than limit feeds can come back even when more matching feeds
			// exist.
			String query = 
				"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
				" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
				" attachments, hash_tags, create_date, update_date, U.user_name, U.thumb_url" +
				" FROM TTT_FEED F LEFT JOIN TTT_USER U ON(F.sender_id=U.user_id)" +
				" WHERE feed_type IN (?, ?)" +
				" AND (hash_tags like '%"+ escapeSql(hashTag) +"%')" +
				" ORDER BY create_date DESC LIMIT ?";
			
			rsCursor = context.getContentResolver().query(
				Feed.feedUri, null, query,
				new String[] { intToString(0), intToString(2), intToString(limit) }, null);
			
			while(rsCursor.moveToNext()) {
				// Index 23 is hash_tags in the select list; rows that containsToken rejects are
				// skipped before fromCursor runs.
				if(!FeedItem.containsToken(rsCursor.getString(23/*hash_tags*/), hashTag)) continue;	
				Feed feed = (Feed) TTTalkContent.fromCursor(rsCursor, FeedItem.class);
				result.add(feed);
			}
			return result;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * feed_type 0, 2 피드를 ID 목록으로 조회
	 * @param feedIds
	 * @return
	 */
	@SuppressWarnings("resource") 
	public HashMap<String, FeedItem> getFeedsByIdsAll( String feedIds[] )
	{
		Cursor rsCursor = null;
		try {			
			// Only user-sent types 0 and 2 are considered; channel feeds in the id list are left
			// out of the result.
			String query = String.format(
					"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state," +
					" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
					" attachments, hash_tags, create_date, update_date, U.user_name, U.thumb_url" +
					" FROM TTT_FEED F LEFT JOIN TTT_USER U ON(F.sender_id=U.user_id)" +
					" WHERE feed_type IN (?, ?) AND feed_id IN (%s)" +
					" ORDER BY create_date DESC",
					joinQuotedArray(feedIds));
			
			rsCursor = context.getContentResolver().query(
				Feed.feedUri, 
				null,
				query,
				new String[]{ intToString(0), intToString(2) }, 
				null
			);
			
			HashMap<String, FeedItem> array = new HashMap<String, FeedItem>();
			while(rsCursor.moveToNext()) {
				FeedItem feed = (FeedItem) TTTalkContent.fromCursor(rsCursor, FeedItem.class);
				array.put(feed.feedId, feed);
			}
			return array;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * Unread feeds not written by senderId, newest first and without a limit. The filter matches
	 * countUnreadFeeds: unread, not bookmarked, another sender.
	 * @param senderId
	 * @return
	 */
	public ArrayList<FeedItem> getUnreadFeedsExcludingSender( String senderId )
	{
		Cursor rsCursor = null;
		try {
			ArrayList<FeedItem> array = new ArrayList<FeedItem>();
			String query = 
				"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, state," +
				" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
				" attachments, hash_tags, create_date, update_date, U.user_name, U.thumb_url" +
				" FROM TTT_FEED F LEFT JOIN TTT_USER U ON(F.sender_id=U.user_id)" +
				" WHERE feed_type IN (?, ?) AND read=? AND bookmark=? AND sender_id != ?" +
				" UNION" +
				" SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state,"+
				" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday,"+
				" attachments, hash_tags, create_date, update_date, U.channel_name, U.thumb_url" +
				" FROM TTT_FEED F LEFT JOIN TTT_CHANNEL U ON(F.sender_id=U.channel_id)" +
				" WHERE feed_type=? AND read=? AND bookmark=? AND sender_id != ?" +
				" ORDER BY create_date DESC";
			
			// Argument order: types 0 and 2, read 0, bookmark 0 and the sender for the user half,
			// then type 1, read 0, bookmark 0 and the sender for the channel half.
			rsCursor = context.getContentResolver().query(
				Feed.feedUri, null, query,
				new String[] { intToString(0), intToString(2), intToString(0), intToString(0), senderId,
								intToString(1), intToString(0), intToString(0), senderId,
				}, null );
			
			while(rsCursor.moveToNext()) {
				FeedItem item = (FeedItem) TTTalkContent.fromCursor(rsCursor, FeedItem.class);
				array.add(item);
			}
			return array;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param limit
	 * @return
	 */
	public ArrayList<FeedItem> getBookmarkedFeeds( int limit )
	{
		Cursor rsCursor = null;		
		try {
			ArrayList<FeedItem> array = new ArrayList<FeedItem>();
			String query = 
				"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, state," +
				" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
				" attachments, hash_tags, create_date, update_date, U.user_name, U.thumb_url" +
				" FROM TTT_FEED F LEFT JOIN TTT_USER U ON(F.sender_id=U.user_id)" +
				" WHERE feed_type IN (?, ?) AND bookmark=?" +
				" UNION" +
				" SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, F.state,"+
				" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday,"+
				" attachments, hash_tags, create_date, update_date, U.channel_name, U.thumb_url" +
				" FROM TTT_FEED F LEFT JOIN TTT_CHANNEL U ON(F.sender_id=U.channel_id)" +
				" WHERE feed_type=? AND bookmark=?" +
				" ORDER BY create_date DESC LIMIT ?";
			
			// Bound values in order: types 0 and 2 and bookmark 1 for user feeds, type 1 and
			// bookmark 1 for channel feeds, and then the limit for the combined result.
			rsCursor = context.getContentResolver().query(
				Feed.feedUri, null, query,
				new String[] { intToString(0), intToString(2),
								intToString(1),
								intToString(1),
								intToString(1), intToString(limit),
				}, null );
			
			while(rsCursor.moveToNext()) {
				FeedItem item = (FeedItem) TTTalkContent.fromCursor(rsCursor, FeedItem.class);
				array.add(item);
			}
			return array;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * 작성자명, 제목, 내용으로 피드 검색
	 * @param query
	 * @return
	 */
	public Cursor searchFeedsCursor( String query )
	{
		// The parameter is reused: its text is escaped into five like clauses, and then the
		// variable is overwritten with the full SQL. User half: types 0 and 2 with state 0,
		// matching the sender name or sumuptext. Channel half: type 1 in any state, matching the
		// channel name, title or sumuptext. The binds in order are 0, 2, 0 for state, and 1.
		query =
			"SELECT F1._id as _id, feed_id, sender_id, recipients, F1.feed_type, content_type, share, title, sumuptext, bookmark, F1.state," +
			" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
			" attachments, hash_tags, create_date, update_date, U1.user_name, U1.thumb_url" +
			" FROM TTT_FEED F1 LEFT JOIN TTT_USER U1 ON(F1.sender_id=U1.user_id)" +
			" WHERE F1.feed_type IN (?, ?) AND F1.state=? AND (U1.user_name like '%" + escapeSql(query) + "%' OR F1.sumuptext like '%" + escapeSql(query) + "%')" +
			" UNION" +
			" SELECT F2._id as _id, feed_id, sender_id, recipients, F2.feed_type, content_type, share, title, sumuptext, bookmark, F2.state," +
			" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
			" attachments, hash_tags, create_date, update_date, U2.channel_name, U2.thumb_url" +
			" FROM TTT_FEED F2 LEFT JOIN TTT_CHANNEL U2 ON(F2.sender_id=U2.channel_id)" +
			" WHERE F2.feed_type=? AND (U2.channel_name like '%" + escapeSql(query) + "%' OR F2.title like '%" + escapeSql(query) + "%' OR F2.sumuptext like '%" + escapeSql(query) + "%')" +
			" ORDER BY create_date DESC";
		
		return context.getContentResolver().query(
			ChatRoomEntry.USER_GROUP_URI, null, query,
			new String[] {
					intToString(0),
					intToString(2),
					intToString(0),
					intToString(1)
				},
				null);
	}
	
	/**
	 * 일정 정보가 있는 피드를 검색
	 * @param query
	 * @return
	 */
	public Cursor searchEventFeedsCursor( String query ) 
	{
		// Only user-sent types 0 and 2 with state 0 and a non-zero event_start, latest event
		// first; there is no channel half.
		query =
			"SELECT F1._id as _id, feed_id, sender_id, recipients, F1.feed_type, content_type, share, title, sumuptext, bookmark, F1.state," +
			" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
			" attachments, hash_tags, create_date, update_date, U1.user_name, U1.thumb_url" +
			" FROM TTT_FEED F1 LEFT JOIN TTT_USER U1 ON(F1.sender_id=U1.user_id)" +
			" WHERE F1.feed_type IN (?, ?) AND F1.state=? AND event_start != 0 AND (U1.user_name like '%" + escapeSql(query) + "%' OR F1.sumuptext like '%" + escapeSql(query) + "%')" +
			" ORDER BY event_start DESC";
		
		return context.getContentResolver().query(
			ChatRoomEntry.USER_GROUP_URI, null, query,
			new String[] {
					intToString(0),
					intToString(2),
					intToString(0)
				},
				null);
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : Chat Rooms Content
	///////////////////////////////////////////////////////////////////////
	/**
	 * 대화방 목록 검색
	 * @param query
	 * @return
	 */
	public Cursor searchChatRoomsCursor( String query )
	{
		// Subquery c keeps, per topic, the latest msg_time among messages with content_type 1 and
		// msg_state 1 whose content contains the keyword; joined back to TTT_CHATT, it yields that
		// message. The INNER JOIN keeps only rooms with a match, and _id comes from the matched
		// message row rather than from the room.
		query =
			"SELECT v._id as _id, a.topic, a.type, a.members, a.create_date, a.update_date," +
			" v.content_type, v.content, v.reg_datetime" +
			" FROM TTT_CHATT_ROOM a" +					
			" INNER JOIN" +
			" (SELECT b._id, b.topic, b.content_type, b.content, b.msg_time as reg_datetime" +
			" FROM TTT_CHATT b," +
			" (SELECT topic, MAX(msg_time) as reg_datetime FROM TTT_CHATT WHERE content_type=? AND msg_state=? AND content like '%" + escapeSql(query) + "%' group by topic) c" +
			" WHERE b.topic=c.topic AND b.msg_time=c.reg_datetime) v" +
			" ON(a.topic=v.topic)" +
			" ORDER BY v.reg_datetime desc";
		
		return context.getContentResolver().query(
			ChattMessage.chattUri, null, query,
			new String[] {
					String.valueOf(1),
					intToString(1)
				},
			null);
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : Chatting History Content
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param topic
	 * @return
	 */
	public ArrayList<Long> searchMessageIds( String topic, String keyword )
	{
		// Returns message row ids in one topic, newest first, for content_type 1 and msg_state 1
		// messages whose content contains the escaped keyword.
		String query = 
			"SELECT _id FROM TTT_CHATT" +
			" WHERE topic=? AND content_type=? AND msg_state=?" +
			" AND content like '%" + escapeSql(keyword) + "%' ORDER BY msg_time DESC";
		
		Cursor rsCursor = null;
		try {
			ArrayList<Long> result = new ArrayList<Long>();
			rsCursor = context.getContentResolver().query(
					ChattMessage.chattUri, null, query,
					new String[] {
							topic,
							String.valueOf(1),
							intToString(1)
					}, null);
			
			while(rsCursor.moveToNext()) {
				result.add(rsCursor.getLong(0));
			}
			return result;
		} finally {
			if( rsCursor != null ) rsCursor.close();	
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : Feeds
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param recipient
	 * @return
	 */
	public ArrayList<Feed> getEventFeeds( String recipient )
	{
		Cursor rsCursor = null;		
	
		try {
			ArrayList<Feed> array = new ArrayList<Feed>();
			String query = 
				"SELECT F._id, feed_id, sender_id, recipients, feed_type, content_type, share, title, sumuptext, bookmark, state," +
				" likes, like, comments, reads, read, event_start, event_end, event_start_date, event_end_date, event_repeat, event_allday," +
				" attachments, hash_tags, create_date, update_date, U.user_name, U.thumb_url" +
				" FROM TTT_FEED F LEFT JOIN TTT_USER U ON(F.sender_id=U.user_id)" +
				" WHERE event_start != 0 AND state=?" +
				" ORDER BY create_date ASC";
			
			// Feeds of any type with a non-zero event_start and state 0, oldest created first. A
			// null recipient keeps every row; otherwise hasRecipient filters in Java.
			rsCursor = context.getContentResolver().query(
				Feed.feedUri, null, query,
				new String[] { intToString(0),}, null);
			
			while(rsCursor.moveToNext()) {
				Feed item = (Feed) TTTalkContent.fromCursor(rsCursor, FeedItem.class);
				if( recipient != null ) {
					if( item.hasRecipient(recipient) ) {
						array.add(item);
					}
				} else {
					array.add(item);
				}
			}
			return array;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : Feed Comments
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param commentId
	 * @return
	 */
	public  FeedComment getFeedComment( final String commentId )
	{
		Cursor rsCursor = null;
		
		try {
			// Looks up by comment_id, with the sender's name and thumbnail from a LEFT JOIN, so a
			// comment whose sender has no user row is still returned.
			rsCursor = context.getContentResolver().query(
					FeedComment.feedCommentUri, null, 
					"SELECT C._id, feed_id, comment_id, sender_id, state, comment, attachments, create_date, update_date, temporary, U.user_name, U.thumb_url" +
					" FROM TTT_FEED_COMMENT C LEFT JOIN TTT_USER U ON(C.sender_id=U.user_id)" +
					" WHERE comment_id=?",
					new String[]{ commentId }, null
			);
			
			if(rsCursor == null) return null;
			if(!rsCursor.moveToFirst() ) return null;
			return(FeedComment) TTTalkContent.fromCursor(rsCursor, FeedComment.class);
			
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param feedId
	 * @return
	 */
	public ArrayList<FeedComment> getFeedComments( final String feedId )
	{
		Cursor rsCursor = null;		
		try {
			ArrayList<FeedComment> result = new ArrayList<FeedComment>();
			// All comments of one feed, oldest first, each with the sender's name and thumbnail.
			rsCursor = context.getContentResolver().query(
					FeedComment.feedCommentUri, null, 
					"SELECT C._id, feed_id, comment_id, sender_id, state, comment, attachments, create_date, update_date, temporary, U.user_name, U.thumb_url" +
					" FROM TTT_FEED_COMMENT C LEFT JOIN TTT_USER U ON(C.sender_id=U.user_id)" +
					" WHERE feed_id=?" +
					" ORDER BY create_date ASC",
					new String[] { feedId }, null
			);
			
			while(rsCursor.moveToNext()) {
				FeedComment comment = (FeedComment) TTTalkContent.fromCursor(rsCursor, FeedComment.class);
				result.add(comment);
			}
			return result;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param feedId
	 * @return
	 */
	public ArrayList<Long>getPendingFeedCommentIds(final String feedId)
	{
		Cursor rsCursor = null;		
		try {
			ArrayList<Long> commentIds = new ArrayList<Long>();
			
			// Returns row ids of the feed's comments whose state is 1.
			rsCursor = context.getContentResolver().query(
					FeedComment.feedCommentUri, null,
					"SELECT _id FROM TTT_FEED_COMMENT WHERE feed_id=? AND state=?",
					new String[]{ feedId, Long.toString(1L) },
					null
			);
			
			while(rsCursor.moveToNext()) {
				commentIds.add(rsCursor.getLong(0));
			}
			return commentIds;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}

	public void markFeedsRead() {
		Cursor rsCursor = null;
		try {
			// Sends an UPDATE statement in the selection slot of query(); the returned cursor,
			// when not null, is closed without being read.
			rsCursor = context.getContentResolver().query(FeedComment.feedCommentUri, null, "UPDATE TTT_FEED SET read=1 WHERE read=?", new String[]{intToString(0)}, null);
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}

	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : Notification Table
	///////////////////////////////////////////////////////////////////////
	public void markNotificationsRead()
	{
		Cursor rsCursor = null;
		try {
			// Same pattern as markFeedsRead, applied to TTT_NOTIFICATION rows with read 0.
			rsCursor = context.getContentResolver().query(FeedComment.feedCommentUri, null, "UPDATE TTT_NOTIFICATION SET read=1 WHERE read=?", new String[]{intToString(0)}, null);			
		} finally {
			if( rsCursor != null ) rsCursor.close();	
		}
	}

	/**
	 * @return
	 */
	public HashSet<String> getNotificationKeys()
	{
		Cursor rsCursor = null;		
		try {
			HashSet<String> keys = new HashSet<String>();
			// Collects the id_key values of notifications with type 8 and state 1; null or empty
			// keys are skipped, and the set drops duplicates.
			rsCursor = context.getContentResolver().query(
				NotificationItem.NOTIFICATION_URI, null,
				"SELECT id_key FROM TTT_NOTIFICATION WHERE type=? AND state=?",
				new String[] { intToString(8), intToString(1) }, null
			);
			
			while(rsCursor.moveToNext()) {
				String idKey = rsCursor.getString(0);
				if(TextUtils.isEmpty(idKey) ) continue;
				keys.add(idKey);
			}
			return keys;
		} finally {
			if( rsCursor != null ) rsCursor.close();	
		}
	}
	
	/**
	 * 
	 * @return
	 */
	public ArrayList<NotificationItem> getNotifications(OnStateChangedListener lh) 
	{
		Cursor rsCursor = null;
		
		try {
			ArrayList<NotificationItem> array = new ArrayList<NotificationItem>();
			
			// Notifications that are not type 2 join the sender to TTT_USER, and type 2 ones join
			// it to TTT_CHANNEL. stateOrder is 0 for state 1 and 1 otherwise, so state 1 rows come
			// first, then newest create_date.
			String query = 
				"SELECT N._id, push_id, push_state, sender_id, N.type, N.state, read, create_date, id_key, message, U.user_name, U.thumb_url, (CASE WHEN N.state=1 THEN 0 ELSE 1 END) as stateOrder" +
				" FROM TTT_NOTIFICATION N LEFT OUTER JOIN TTT_USER U ON(N.sender_id=U.user_id)" +
				" WHERE N.type!=?" +
				" UNION" +
				" SELECT N._id, push_id, push_state, sender_id, N.type, N.state, read, create_date, id_key, message, U.channel_name, U.thumb_url, (CASE WHEN N.state=1 THEN 0 ELSE 1 END) as stateOrder" +
				" FROM TTT_NOTIFICATION N LEFT OUTER JOIN TTT_CHANNEL U ON(N.sender_id=U.channel_id)" +
				" WHERE N.type=?" +
				" ORDER BY stateOrder ASC, create_date DESC";
			
			rsCursor = context.getContentResolver().query(
				NotificationItem.NOTIFICATION_URI,
				null, 
				query,
				new String[] { intToString(2), intToString(2) }, 
				null
			);
		
			// The listener hears onStateChanged(true) at most once, on the first state 1 item,
			// before the list is returned. It is never called with false, and a null listener is
			// allowed.
			boolean unreadExists = false;
			while(rsCursor.moveToNext()) {
				NotificationItem item = (NotificationItem) TTTalkContent.fromCursor(rsCursor, NotificationItem.class);
				if( !unreadExists && item.state == 1 ) {
					if( lh != null ) {
						lh.onStateChanged(true);
					}					
					unreadExists = true;
				}
				array.add(item);
			}
			return array;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * @param type
	 * @param idKey
	 * @return
	 */
	public NotificationItem getNotification( int type, String idKey ) 
	{
		Cursor rsCursor = null;		
		try {
			// SQLite treats == as =. Only the first matching row is read.
			rsCursor = context.getContentResolver().query(
				DraftContent.DRAFT_URI, null,
				"SELECT _id, push_id, push_state, sender_id, type, state, read, create_date, id_key FROM TTT_NOTIFICATION WHERE type==? AND id_key=?",
				new String[] { intToString(type), idKey }, null
			);
			
			if( rsCursor == null ) return null;
			if( !rsCursor.moveToFirst() ) return null;
			
			NotificationItem item = new NotificationItem();
			item.rowId = rsCursor.getLong(0);
			item.pushId = rsCursor.getString(1);
			item.pushState = rsCursor.getInt(2);
			item.senderId = rsCursor.getString(3);
			item.type = rsCursor.getInt(4);
			// state is folded to 1 or 0, so any stored value other than 1 becomes 0.
			item.state = rsCursor.getInt(5) == 1 ? 1 : 0;
			item.idKey = rsCursor.getString(8);
			return item;
		} finally {
			if( rsCursor != null ) rsCursor.close();	
		}
	}

	/**
	 * @param type
	 * @param state
	 * @param idKey
	 * @return
	 */
	public NotificationItem getNotificationByState( int type, int state, String idKey ) 
	{
		Cursor rsCursor = null;		
		try {
			// Same lookup as getNotification with state added to the match.
			rsCursor = context.getContentResolver().query(
				DraftContent.DRAFT_URI, null,
				"SELECT _id, push_id, push_state, sender_id, type, state, read, create_date, id_key FROM TTT_NOTIFICATION WHERE type==? AND state=? AND id_key=?",
				new String[] { intToString(type), intToString(state), idKey }, null
			);
			
			if( rsCursor == null ) return null;
			if( !rsCursor.moveToFirst() ) return null;
			
			NotificationItem item = new NotificationItem();
			item.rowId = rsCursor.getLong(0);
			item.pushId = rsCursor.getString(1);
			item.pushState = rsCursor.getInt(2);
			item.senderId = rsCursor.getString(3);
			item.type = rsCursor.getInt(4);
			item.state = rsCursor.getInt(5) == 1 ? 1 : 0;
			item.idKey = rsCursor.getString(8);
			return item;
		} finally {
			if( rsCursor != null ) rsCursor.close();	
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Table Name : Write Draft
	///////////////////////////////////////////////////////////////////////
	/**
	 * @return
	 */
	public DraftContent getFeedDraft()
	{
		Cursor rsCursor = null;
		
		try {
			// Uses the fixed parent key feed_draft_key with type 1; getFeedCommentDraft reads the
			// same key with type 2, so the two drafts are stored side by side.
			rsCursor = context.getContentResolver().query(
					DraftContent.DRAFT_URI, null, 
					"SELECT _id, type, parent_key, message FROM TTT_DRAFT WHERE parent_key=? AND type=?",
					new String[]{ "feed_draft_key", intToString(1) }, null
			);
			
			if(rsCursor == null) return null;			
			if(!rsCursor.moveToFirst() ) return null;	
			return( DraftContent) TTTalkContent.fromCursor(rsCursor, DraftContent.class);
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	
	/**
	 * @return
	 */
	public DraftContent getFeedCommentDraft()
	{
		Cursor rsCursor = null;
		
		try {
			rsCursor = context.getContentResolver().query(
					DraftContent.DRAFT_URI, null, 
					"SELECT _id, type, parent_key, message FROM TTT_DRAFT WHERE parent_key=? AND type=?",
					new String[]{ "feed_draft_key", intToString(2) }, null
			);
			
			if(rsCursor == null) return null;			
			if(!rsCursor.moveToFirst() ) return null;			
			return( DraftContent) TTTalkContent.fromCursor(rsCursor, DraftContent.class);
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * Parent Key 기준으로 피드 임시 저장 내용 검색
	 * @param parentKey
	 * @return
	 */
	public DraftContent getDraftByKey(final String parentKey)
	{
		Cursor rsCursor = null;		
		try {
			// Caller-supplied parent key with type 1; getCommentDraftByKey is the type 2
			// counterpart.
			rsCursor = context.getContentResolver().query(
					DraftContent.DRAFT_URI, null, 
					"SELECT _id, type, parent_key, message FROM TTT_DRAFT WHERE parent_key=? AND type=?",
					new String[]{ parentKey, intToString(1) }, null
			);
			
			if(rsCursor == null) return null;			
			if(!rsCursor.moveToFirst() ) return null;			
			return( DraftContent) TTTalkContent.fromCursor(rsCursor, DraftContent.class);
		} finally {
			if( rsCursor != null ) rsCursor.close();			
		}
	}
	
	/**
	 * @param parentKey
	 * @return
	 */
	public DraftContent getCommentDraftByKey(final String parentKey)
	{
		Cursor rsCursor = null;		
		try {
			rsCursor = context.getContentResolver().query(
					DraftContent.DRAFT_URI, null, 
					"SELECT _id, type, parent_key, message FROM TTT_DRAFT WHERE parent_key=? AND type=?",
					new String[]{ parentKey, intToString(2) }, null
			);
			
			if(rsCursor == null) return null;			
			if(!rsCursor.moveToFirst() ) return null;			
			return( DraftContent) TTTalkContent.fromCursor(rsCursor, DraftContent.class);
		} finally {
			if( rsCursor != null ) rsCursor.close();			
		}
	}
	
	/**
	 * Parent Key 기준으로 임시 저장 내용 검색
	 * @param parentKey
	 * @return
	 */
	public DraftContent findDraftByParentKey( String parentKey )
	{
		Cursor rsCursor = null;
		try {
			// No type filter and no ORDER BY: when a type 1 and a type 2 draft share the key, the
			// row returned is whichever SQLite yields first.
			rsCursor = context.getContentResolver().query(
					DraftContent.DRAFT_URI, null, 
					"SELECT _id, type, parent_key, message FROM TTT_DRAFT" +
					" WHERE parent_key=?",
					new String[]{ parentKey }, null
			);
			
			if(rsCursor == null) 		return null;			
			if(!rsCursor.moveToFirst() ) return null;			
			return( DraftContent) TTTalkContent.fromCursor(rsCursor, DraftContent.class);
		} finally {
			if( rsCursor != null ) rsCursor.close();	
		}
	}
	
	/**
	 * Parent Key 기준으로 임시 저장 내용 검색 (type 무관)
	 * @param parentKey
	 * @return
	 */
	public DraftContent findAnyDraftByParentKey( String parentKey )
	{
		Cursor rsCursor = null;
		try {
			// Same statement as findDraftByParentKey.
			rsCursor = context.getContentResolver().query(
				DraftContent.DRAFT_URI, null, 
				"SELECT _id, type, parent_key, message FROM TTT_DRAFT" +
				" WHERE parent_key=?",
				new String[]{ parentKey }, null
			);
			
			if(rsCursor == null) return null;			
			if(!rsCursor.moveToFirst() ) return null;			
			return( DraftContent) TTTalkContent.fromCursor(rsCursor, DraftContent.class);
			
		} finally {
			if( rsCursor != null ) rsCursor.close();	
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- Utility Methods
	///////////////////////////////////////////////////////////////////////
	/**
	 * 마지막 정리 후 10일이 지났으면 오래된 데이터를 삭제
	 */
	public void cleanupOldData()
	{
		// The cleanup decision compares a cutoff ten days back with the last run time stored in
		// SettingStore.
		SettingStore setting = SettingStore.getInstance(context);
		
		Date curDate = new Date();
		Calendar compDate = Calendar.getInstance();
		compDate.setTime(curDate);
		
		// Calendar.HOUR is the 12-hour field, so these three calls move the time to 00:00:00
		// before noon and to 12:00:00 after noon, and milliseconds are kept. The cutoff is then
		// moved 10 days back; at 15:40 the cutoff is 12:00 ten days earlier.
		compDate.set(Calendar.HOUR, 0);
		compDate.set(Calendar.MINUTE, 0);
		compDate.set(Calendar.SECOND, 0 );
		compDate.add(Calendar.DATE, -10);
		
		long lastPatchTime = setting.getLastPatchTime();
		if( AppLogger.DEBUG ) {
			AppLogger.verbose("TTTalkDataSet", "applyBatchDelete - LastPathTime=" + TextFormatter.formatTime(context, lastPatchTime, true));
		}

		// Runs only when the last recorded run is at or before the cutoff; a more recent record
		// skips all three steps.
		if( compDate.getTimeInMillis() >= lastPatchTime )
		{			
			// 1. 알림 데이터 정리
			deleteOldNotifications();
			
			// 2. DB 일괄 삭제
			TTTalkDBProvider.applyDeleteBatch(60);
	
			// 3. 처리 시간 저장
			SharedPreferences.Editor editor = setting.edit();
			// The current time, not the cutoff, is saved, and it is saved last, so if
			// applyDeleteBatch throws, the stored time stays old and the next call tries again.
			// deleteOldNotifications catches its own errors and does not stop this.
			setting.setLastPatchTime(editor, curDate.getTime());
			setting.commitEditor(editor);
		}
	}
	
	/**
	 * 최근 300건을 제외한 알림 중 state가 1이 아닌 것을 삭제
	 */
	public void deleteOldNotifications() {
		Cursor rsCursor = null;
		try {
			// OFFSET 300 LIMIT 1 picks the _id of the 301st newest row; with 300 rows or fewer
			// nothing comes back and nothing is deleted.
			rsCursor = context.getContentResolver().query(
				NotificationItem.NOTIFICATION_URI, null,
				"SELECT _id FROM TTT_NOTIFICATION ORDER BY _id DESC LIMIT 1 OFFSET 300", 
				null, null
			);
			
			if(rsCursor != null && rsCursor.moveToFirst() ) {
				// Rows with _id up to that value and a state other than 1 are deleted. With ids 1
				// to 350 the cut is 50, so ids 1 to 50 are removed unless their state is 1. Newest
				// is judged by _id, not by create_date.
				long deleteCond = rsCursor.getLong(0);
				context.getContentResolver().delete(
					NotificationItem.NOTIFICATION_URI, "state != ? AND _id <= ?", 
					new String[] {intToString(1), longToString(deleteCond)}
				);
			}
		} catch(Exception e) {
			// Errors are logged and swallowed, so cleanupOldData carries on.
			AppLogger.error("TTTalkDataSet", "applyBatchNotiDelete - Exception=" + e.getMessage(), e);
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//
	// !
	//	Batch Table Processing
	//!
	///////////////////////////////////////////////////////////////////////
	/**
	 * 읽은 인원 카운트를 위해 사용...
	 * @param chatTopic
	 * @param senderId
	 * @param readerId
	 * @param sinceTime
	 * @return
	 * @throws OperationApplicationException
	 * @throws RemoteException
	 */
	public HashMap<String, Integer> applyReadReceipts( 
			final String chatTopic, 
			final String senderId, 
			final String readerId, 
			final long sinceTime ) throws OperationApplicationException, RemoteException
	{		
		Cursor rsCursor = null;		
		try {
			// Two passes: first record the new reads, then recount readers per message and write
			// the counts back.
			ContentResolver contentResolver = context.getContentResolver();
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			
			// 읽음 테이블을 조회하여
			// 읽은 사람이 아직 읽지 않은 메시지 목록을 조회
			String query = 
				"SELECT msg_id, msg_time" +
				" FROM TTT_CHATT" +
				" WHERE topic=? AND sender_id=? AND msg_time >= ?" +
				" AND msg_state=?" +
				" AND msg_id NOT IN (SELECT msg_id FROM TTT_CHATT_READER" +
				" WHERE topic=? AND reader_id=? AND msg_time >= ?)";
			
			// Pass one finds messages from senderId in the topic at or after sinceTime with
			// msg_state 1 that have no reader row for readerId in the same window. Bound arguments
			// follow placeholder order: topic, sender, time and state 1, then topic, reader and
			// time for the NOT IN subquery.
			rsCursor = context.getContentResolver().query( 
				ReaderRecord.READER_URI, null, query,
				new String[] {
						chatTopic, senderId, 
						longToString(sinceTime), 
						intToString(1),
						chatTopic, readerId,
						longToString(sinceTime)
				}, null
			);			
			
			while(rsCursor.moveToNext()) 
			{	
				// Batch: Reader Table Insert
				ReaderRecord reader = new ReaderRecord();				
				reader.topic	 = chatTopic;
				reader.readerId	 = readerId;
				reader.msgId	 = rsCursor.getString(0);
				reader.msgTime	 = rsCursor.getLong(1);
				
				// One insert is queued per unread message; nothing is written until applyBatch
				// runs.
				ContentProviderOperation operation = ContentProviderOperation.newInsert(ReaderRecord.READER_URI)
										.withValues(reader.toContentValues()).build();
				operations.add(operation);
												
				if(AppLogger.DEBUG) {
					AppLogger.debug("MTHINK", "applyBatchChattReadCounts - [insert] messageId=" + reader.msgId + ", topic=" + chatTopic);
				}
			}
			
			// With no new reader rows the method skips pass two and returns null, so callers must
			// treat null as "nothing changed".
			if( !operations.isEmpty()) {
				// applyBatch can throw OperationApplicationException or RemoteException, which
				// propagate to the caller. If the second batch fails, the reader rows from this
				// first batch stay stored.
				contentResolver.applyBatch(TTTalkDBProvider.authority, operations);
			
				// Batch: Chat Table Update				
				operations = new ArrayList<ContentProviderOperation>();
				Cursor rsCursor2 = null;
				try {
					query =
						"SELECT C.msg_id, COUNT(DISTINCT reader_id)" +
						" FROM TTT_CHATT_READER R" +
						" INNER JOIN TTT_CHATT C ON (R.msg_id = C.msg_id)" +
						" WHERE C.topic=? AND C.msg_time >= ?" +
						" GROUP BY R.msg_id";
					
					// Pass two recounts distinct readers for every message in the topic since
					// sinceTime, not only senderId's, so counts for other senders' messages in
					// that window are rewritten too.
					rsCursor2 = context.getContentResolver().query(
						ReaderRecord.READER_URI, null, query,
						new String[] { chatTopic, longToString(sinceTime) }, null
					);			
				
					// 메시지별로 읽은 계정 수를 세어
					// 해시맵에 저장하고 메시지의 count를 갱신
					HashMap<String, Integer> countup = new HashMap<String, Integer>();
					while(rsCursor2.moveToNext()) {
						String msgId = rsCursor2.getString(0);
						int count = rsCursor2.getInt(1);
						
						ContentValues contentValues = new ContentValues();
						contentValues.put("count", count);
						// Each count is written through the message-id URI, and the same value
						// goes into the returned map keyed by msg_id; three distinct readers give
						// count 3.
						ContentProviderOperation operation = ContentProviderOperation.newUpdate(ChattMessage.buildMessageIdUri(msgId))
										.withValues(contentValues).build();
						operations.add(operation);
						
						if(AppLogger.DEBUG) {
							AppLogger.debug("MTHINK", "applyBatchChattReadCounts - [update] messageId=" + msgId + ", count=" + count);
						}	
						countup.put(msgId, count);
					}
					
					if( !operations.isEmpty()) {
						contentResolver.applyBatch(TTTalkDBProvider.authority, operations);
					}
					return countup;
				} finally {
					// rsCursor2 is closed here, and the outer rsCursor in the outer finally.
					if( rsCursor2 != null ) rsCursor2.close();
				}
			}
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
		// Reached only when pass one queued no insert.
		return null;
	}

	/**
	 * @param message
	 * @param readerIds
	 * @return
	 */
	public int batchInsertReaders( ChattMessage message, final String readerIds[] )
	{
		// Returns the stored reader count for the message, or 0 when readerIds is empty or
		// anything throws.
		int count = 0;
		try {
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			// One reader row per id, with no existence check, so an id already stored for this
			// message adds another row.
			for(int i=0; i<readerIds.length; i++ ) {
				ReaderRecord reader = new ReaderRecord();
				reader.topic	= message.topic;
				reader.msgId	= message.msgId;
				reader.msgTime	= message.msgTime;
				reader.readerId	= readerIds[i];
				
				ContentProviderOperation operation = ContentProviderOperation.newInsert(ReaderRecord.READER_URI)
						.withValues(reader.toContentValues()).build();
				operations.add(operation);
			}
			
			if( !operations.isEmpty()) {
				context.getContentResolver().applyBatch(TTTalkDBProvider.authority, operations);

				// 읽은 인원 수 갱신
				Cursor rsCursor = null;
				try {
					// COUNT(reader_id) counts rows rather than distinct readers, so repeated rows
					// for one reader each add 1.
					String query = 
						"SELECT msg_id, COUNT(reader_id)" +
						" FROM TTT_CHATT_READER" +
						" WHERE msg_id=?" +
						" GROUP BY msg_id";

					rsCursor = context.getContentResolver().query(
						ReaderRecord.READER_URI, null, query,
						new String[] { message.msgId }, null
					);

					if(rsCursor != null && rsCursor.moveToFirst() ) {
						count = rsCursor.getInt(1);
						if(AppLogger.DEBUG) {
							AppLogger.debug("MTHINK", "applyBatchChattReadCounts - [update] messageId=" + message.msgId + ", count=" + count);
						}
							
						ContentValues contentValues = new ContentValues();
						contentValues.put("count", count);
						// The count is saved on the message row through update2 with only the
						// count column set.
						message.update2(context, contentValues);
					}
				} finally {
					if( rsCursor != null ) rsCursor.close();
				}
			}
		} catch (Exception e) {
			// Any exception, including from applyBatch or update2, is logged and turned into 0;
			// writes already applied remain.
			AppLogger.error("MTHINK", "batchReaderCount - Exception=" + e.getMessage(), e);
			return 0;
		}
		return count;
	}
	
	/**
	 * @param operations
	 */
	public void insertBatch( ArrayList<Feed> operations ) {
		// Hands the feed list unchanged to TTTalkDBProvider.applyFeedBatch; updateBatch and
		// deleteBatch below pass comments and rooms to their own provider batch methods.
		TTTalkDBProvider.applyFeedBatch(operations);
	}
	
	/**
	 * @param operations
	 */
	public void updateBatch( ArrayList<FeedComment> operations ) {
		TTTalkDBProvider.applyFeedCommentBatch(operations);
	}
	
	/**
	 * @param operations
	 */
	public void deleteBatch( ArrayList<ChattRoom> operations ) {
		TTTalkDBProvider.applyChattRoomBatch(operations);
	}

	/**
	 * Writes the room row by topic: a topic not stored yet is inserted, otherwise the room takes
	 * the stored row id and that row is updated with the room's values.
	 */
	public void saveRoom( ChattRoom room ) {
		ChattRoom stored = getChatRoom(room.topic);
		if( stored == null ) {
			room.insert2(context);
		} else {
			room.rowId = stored.rowId;
			room.update2(context, room.toContentValues());
		}
	}

	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//
	// !
	//	대화 메시지
	//!
	///////////////////////////////////////////////////////////////////////
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	-- 최근 대화 내용
	///////////////////////////////////////////////////////////////////////
	/**
	 * 200건만 반환하도록 되어 있음: SQL Query limit
	 */
	public ArrayList<ChattMessage> getRecentMessages(String topic, OnItemChangedListener listener)
	{
		// Reads only the newest 200 rows of the topic (by msg_time DESC), with the sender's name
		// and thumbnail from a LEFT OUTER JOIN, in the same thirteen-column layout as
		// getIncompleteMessages.
		Cursor rsCursor = null;
		
		try {
			ArrayList<ChattMessage> messages = new ArrayList<ChattMessage>();
			String query = 
				"SELECT C._id, topic, C.msg_id, C.sender_id, U.user_name, U.thumb_url, msg_type, content_type, content, msg_time, msg_state, count, msg_read"
				+" FROM TTT_CHATT C"
				+" LEFT OUTER JOIN TTT_USER U ON(C.sender_id=U.user_id)"
				+" WHERE topic=?"
				+" ORDER BY msg_time DESC LIMIT 200";
			
			rsCursor = context.getContentResolver().query(
				ChattMessage.chattUri, null, query,
				new String[] { topic }, null
			);
			
			DeviceInfo.getUserId();

			boolean foundUnread = false;
			
			while(rsCursor.moveToNext()) {
				ChattMessage message = ChattMessage.createByType(rsCursor.getInt(7/*content_type*/));
				message.rowId = rsCursor.getLong(0);
				message.topic = rsCursor.getString(1);
				message.msgId = rsCursor.getString(2);						
				message.senderId = rsCursor.getString(3);
				message.senderName = rsCursor.getString(4);
				message.senderAvatarUrl = rsCursor.getString(5);
				message.msgType = rsCursor.getInt(6);
				message.contentType = rsCursor.getInt(7);
				message.msgTime = rsCursor.getLong(9);
				message.msgState = rsCursor.getInt(10);
				message.count = rsCursor.getInt(11);
				message.msgRead = rsCursor.getInt(12) == 1;
				message.parseContent(rsCursor.getString(8));
				
				if(!foundUnread && !message.msgRead) {
					foundUnread = true;
				}
				messages.add(message);
			}

			// After the sort, the list order is ChattText's comparator, and the unread scan below
			// works from the list's last element backwards.
			Collections.sort(messages, new ChattText() );
			
			// 끝에서부터 연속된 읽지 않은 메시지 수, 10개 미만이면 위치를 지정하지 않음
			int olderCount = 0;
			long olderId = -1;
			if( foundUnread )
			{
				// Counts the unbroken run of unread messages at the end of the list, and olderId
				// ends as the row id of the earliest message in that run. A run shorter than 10
				// keeps its count, but olderId goes back to -1: 12 unread at the end give (12, id
				// of the 12th from the end) and 5 give (5, -1). With no unread message at all, the
				// listener gets (0, -1).
				for(int i=messages.size()-1; i>=0; i--)
				{
					ChattMessage message = (ChattMessage) messages.get(i);
					if( message.msgRead ) {
						break;
					}
					
					olderCount++;
					olderId = message.rowId;
				}
				if( olderCount < 10 ) {
					olderId = -1;
				}
			}
			
			// The listener is called synchronously, before the list is returned.
			if(listener != null) {
				listener.onItemChanged(olderCount, olderId);
			}
			return messages;
		} finally {
			rsCursor.close();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	 -- 이전 대화 내용 로딩
	///////////////////////////////////////////////////////////////////////
	
	/**
	 * @param messages
	 * @param topic
	 * @param paging	current paging
	 * @param limitted	total message count, page size is 200
	 */
	public int loadOlderMessages( ArrayList<ChattMessage> messages, final String topic, int paging, int limitted )
	{
		// Paging
		int rest = limitted % 200;		
		// rest is the size of the partial last page and cntPage is the number of 200-row pages;
		// limitted 450 gives rest 50 and cntPage 3.
		int cntPage = (int) Math.ceil(limitted / 200.0f);
		
		String query;
		// Normal pages read 200 rows newest first from offset 200 * (paging - 1): page 1 at 0,
		// page 2 at 200. On a partial last page, the query instead takes the oldest rest rows in
		// ascending order, so for 450 messages page 3 reads the oldest 50. When limitted is a
		// multiple of 200, rest is 0 and every page, the last one included, uses the offset form.
		if( cntPage != paging || rest == 0 ) {
			query =
				"SELECT C._id, topic, C.msg_id, C.sender_id, U.user_name, U.thumb_url, msg_type, content_type, content, msg_time, msg_state, count, msg_read"
				+" FROM TTT_CHATT C"
				+" LEFT OUTER JOIN TTT_USER U ON(C.sender_id=U.user_id)"
				+" WHERE topic=?"
				+" ORDER BY msg_time DESC LIMIT 200 OFFSET " + (200 * (paging-1));	// Page-1 * 200;
						
		} else {
			query =
				"SELECT C._id, topic, C.msg_id, C.sender_id, U.user_name, U.thumb_url, msg_type, content_type, content, msg_time, msg_state, count, msg_read"
				+" FROM TTT_CHATT C"
				+" LEFT OUTER JOIN TTT_USER U ON(C.sender_id=U.user_id)"
				+" WHERE topic=?"
				+" ORDER BY msg_time ASC"
				+" LIMIT " + rest;
		}
		if (AppLogger.DEBUG) {
			AppLogger.debug( "TTTalkDataSet", "loadChattMessages - totalPaging=" + cntPage 
							+ ", restCount=" + rest
							+ ", paging=" + paging
							+ ", total=" + limitted
					);
		}
		
		long loadTime = System.currentTimeMillis();
		
		Cursor rsCursor = null;
		try {
			int loadCount = 0;
			rsCursor = context.getContentResolver().query(
					ChattMessage.chattUri, null, 
					query,
					new String[] {
							topic
					},
					null
			);
			
			while(rsCursor.moveToNext()) 
			{
				ChattMessage message = ChattMessage.createByType(rsCursor.getInt(7/*contentType*/));
				message.rowId = rsCursor.getLong(0);
				message.topic = rsCursor.getString(1);
				message.msgId = rsCursor.getString(2);						
				message.senderId = rsCursor.getString(3);
				message.senderName = rsCursor.getString(4);
				message.senderAvatarUrl = rsCursor.getString(5);
				message.msgType = rsCursor.getInt(6);
				message.contentType = rsCursor.getInt(7);
				message.msgTime = rsCursor.getLong(9);
				message.msgState = rsCursor.getInt(10);
				message.count = rsCursor.getInt(11);
				message.msgRead = rsCursor.getInt(12) == 1;
				message.parseContent(rsCursor.getString(8));
				
				// Rows whose row id is already in the list are skipped, so a page that overlaps
				// earlier loads adds only new messages; containsMessage scans the whole list for
				// each row.
				if(containsMessage(messages,message.rowId )) {
					if( AppLogger.DEBUG ) {
						AppLogger.verbose( "TTTalkDataSet", "loadChattMessages - Already Exist message=" + rsCursor.getString(8) );
					}
					continue;
				}
				// New rows go to the front and the whole list is then re-sorted, so the insert
				// position matters only until the sort.
				messages.add(0, message);
				++loadCount;
			}
			
			// With nothing new, the list is returned untouched and not re-sorted.
			if(loadCount == 0) return 0;
			
			Collections.sort(messages, new ChattText() );
			if( AppLogger.DEBUG ) {
				AppLogger.debug( "TTTalkDataSet", "loadChattMessages - recordCount=" + loadCount );
				AppLogger.verbose( "TTTalkDataSet", "loadChattMessages - [LOAD MESSAGE TIME] time=" + (System.currentTimeMillis() - loadTime));
			}
			return loadCount;
		} finally {			
			rsCursor.close();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	 -- 전체 대화 내용 로딩
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param topic
	 * @return
	 */
	public ArrayList<ChattMessage> loadAllMessages( final String topic )
	{
		if(AppLogger.DEBUG) {
			AppLogger.debug("TTTalkDataSet", "loadChattMessage - all message" );
		}
		
		Cursor rsCursor = null;
		try {
			ArrayList<ChattMessage> messages = new ArrayList<ChattMessage>();			
			// Loads every message in the topic with msg_state 1, oldest first by msg_time, with no
			// page limit.
			final String query = 
				"SELECT C._id, topic, C.msg_id, C.sender_id, U.user_name, U.thumb_url, msg_type, content_type, content, msg_time, msg_state, count, msg_read"
				+" FROM TTT_CHATT C"
				+" LEFT OUTER JOIN TTT_USER U ON(C.sender_id=U.user_id)"
				+" WHERE topic=? AND msg_state=?"
				+"ORDER BY msg_time";
			
			rsCursor = this.context.getContentResolver().query(
					ChattMessage.chattUri, null, 
					query,
					new String[] {
							topic,
							intToString(1)
					},
					null
			);
			
			while(rsCursor.moveToNext()) 
			{
				ChattMessage message = ChattMessage.createByType(rsCursor.getInt(7/*contentType*/));
				message.rowId = rsCursor.getLong(0);
				message.topic = rsCursor.getString(1);
				message.msgId = rsCursor.getString(2);						
				message.senderId = rsCursor.getString(3);
				message.senderName = rsCursor.getString(4);
				message.senderAvatarUrl = rsCursor.getString(5);
				message.msgType = rsCursor.getInt(6);
				message.contentType = rsCursor.getInt(7);
				message.msgTime = rsCursor.getLong(9);
				message.msgState = rsCursor.getInt(10);
				message.count = rsCursor.getInt(11);
				message.msgRead = rsCursor.getInt(12) == 1;
				message.parseContent(rsCursor.getString(8));
				
				// The duplicate check by row id keeps each row once even if the query repeats it.
				if(containsMessage(messages,message.rowId )) {
					if( AppLogger.DEBUG ) {
						AppLogger.verbose("TTTalkDataSet", "loadChattMessages - Already Exist message=" + rsCursor.getString(8));
					}
					continue;
				}
				messages.add(message);
			}
			if( AppLogger.DEBUG ) {
				AppLogger.info( "TTTalkDataSet", "loadChattSearch - rsCursor count=[" + rsCursor.getCount() + "]" );
			}
			return messages;
		} finally {
			rsCursor.close();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	 -- 대화 내용 검색
	///////////////////////////////////////////////////////////////////////
	/**
	 * 검색 대상 메시지가 나올 때까지 다음 페이지를 이어서 읽는다.
	 * @param topic
	 * @param searchId	검색 대상 메시지 ID
	 * @param paging		현재 페이지
	 * @param limitted	전체 메시지 수, 페이지 크기는 200
	 * @return
	 */
	public ArrayList<ChattMessage> searchMessages( final String topic, long searchId, int paging, int limitted )
	{
		ArrayList<ChattMessage> messages;

		// Paging
		int rest = limitted % 200;		
		// Same page arithmetic and query choice as loadOlderMessages.
		int cntPage = (int) Math.ceil(limitted / 200.0f);
		
		String query;
		// finished starts true on or past the last page; the partial-last-page branch and finding
		// searchId also set it.
		boolean finished = paging >= cntPage;
		if( cntPage != paging || rest == 0 ) {
			query =
				"SELECT C._id, topic, C.msg_id, C.sender_id, U.user_name, U.thumb_url, msg_type, content_type, content, msg_time, msg_state, count, msg_read"
				+" FROM TTT_CHATT C"
				+" LEFT OUTER JOIN TTT_USER U ON(C.sender_id=U.user_id)"
				+" WHERE topic=?"
				+" ORDER BY msg_time DESC LIMIT 200 OFFSET " + (200 * (paging-1));	// Page-1 * 200;
						
		} else {
			finished = true;
			query =
				"SELECT C._id, topic, C.msg_id, C.sender_id, U.user_name, U.thumb_url, msg_type, content_type, content, msg_time, msg_state, count, msg_read"
				+" FROM TTT_CHATT C"
				+" LEFT OUTER JOIN TTT_USER U ON(C.sender_id=U.user_id)"
				+" WHERE topic=?"
				+" ORDER BY msg_time ASC"
				+" LIMIT " + rest;
		}
		if (AppLogger.DEBUG) {
			AppLogger.debug( "TTTalkDataSet", "loadChattMessages - totalPaging=" + cntPage 
							+ ", restCount=" + rest
							+ ", paging=" + paging
							+ ", total=" + limitted
					);
		}
		
		// Database query
		Cursor rsCursor = null;
		
		try {			
			messages = new ArrayList<ChattMessage>();
			rsCursor = context.getContentResolver().query(
				ChattMessage.chattUri, null, query,
				new String[] { topic },
				null);
			
			while(rsCursor.moveToNext()) 
			{
				ChattMessage message = ChattMessage.createByType(rsCursor.getInt(7/*contentType*/));
				message.rowId = rsCursor.getLong(0);
				message.topic = rsCursor.getString(1);
				message.msgId = rsCursor.getString(2);						
				message.senderId = rsCursor.getString(3);
				message.senderName = rsCursor.getString(4);
				message.senderAvatarUrl = rsCursor.getString(5);
				message.msgType = rsCursor.getInt(6);
				message.contentType = rsCursor.getInt(7);
				message.msgTime = rsCursor.getLong(9);
				message.msgState = rsCursor.getInt(10);
				message.count = rsCursor.getInt(11);
				message.msgRead = rsCursor.getInt(12) == 1;
				message.parseContent(rsCursor.getString(8));
				
				if(containsMessage(messages,message.rowId )) {
					if( AppLogger.DEBUG ) {
						AppLogger.verbose("TTTalkDataSet", "loadChattSearch - Already Exist message=" + rsCursor.getString(8));
					}
				} else {
					messages.add(message);
				}

				// searchId is compared with the row id, so it must be a database _id and not a
				// msg_id; it ends the paging even when its row was skipped as a duplicate.
				if(message.rowId == searchId) {
					finished = true;
				}
			}
			if( AppLogger.DEBUG ) {
				AppLogger.info( "TTTalkDataSet", "loadChattSearch - rsCursor count=[" + rsCursor.getCount() + "]" );
			}

			// 더 읽어야 함
			if(!finished) {
				// Recursive call for the next page, made while this page's cursor is still open.
				// The results are appended, so the list runs page 1, then page 2, and so on, and
				// duplicate checks cover only the current page's list. With limitted 450 and the
				// target on page 2, the result is 200 rows from page 1 plus 200 from page 2.
				ArrayList<ChattMessage> loadMores = searchMessages( topic, searchId, paging+1, limitted );
				if( AppLogger.DEBUG ) {
					AppLogger.info( "TTTalkDataSet", "loadChattSearch - loadMores=[" + loadMores.size() + "]" );
				}
				messages.addAll(loadMores);
			}
			return messages;
		} finally {
			rsCursor.close();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	 -- 메시지 탐색
	///////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * @param msgId
	 * @return
	 */
	public ChattMessage getChatMessage( final String topic, String msgId )
	{
		Cursor rsCursor = null;
		try {			
			// Eleven columns without user_name and thumb_url, so the indices differ from the
			// loaders above: content_type is 5, content 6 and msg_time 7. senderName and
			// senderAvatarUrl stay unset.
			rsCursor = context.getContentResolver().query(
				ChattMessage.chattUri, null, 
				"SELECT _id, topic, msg_id, sender_id, msg_type, content_type, content, msg_time, msg_state, count, msg_read" +
				" FROM TTT_CHATT WHERE topic=? AND msg_id=?",
				new String[]{ topic, msgId },
				null
			);
			
			if( rsCursor == null ) return null;
			if( !rsCursor.moveToFirst() ) return null;			
			ChattMessage message = ChattMessage.createByType(rsCursor.getInt(5) /*content_type*/ );
			message.rowId = rsCursor.getLong(0);
			message.topic = rsCursor.getString(1);
			message.msgId = rsCursor.getString(2);
			message.senderId = rsCursor.getString(3);
			message.msgType = rsCursor.getInt(4);
			message.contentType = rsCursor.getInt(5);
			message.msgTime = rsCursor.getLong(7);
			message.msgState = rsCursor.getInt(8);
			message.count = rsCursor.getInt(9);
			message.msgRead = rsCursor.getInt(10) == 1;
			message.parseContent(rsCursor.getString(6));
			return message;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}
	
	/**
	 * 
	 * @param topic
	 * @param senderId
	 * @return
	 */
	public int countMediaMessages(String topic, final String senderId )
	{
		// 해당 메시지들의 로컬 캐시 파일을 삭제
		Cursor rsCursor = null;
		
		try {
			int countDeleted = 0;
			// Bound as content types 2 and 3 for the IN list.
			String type2 = String.valueOf(2);
			String type3 = String.valueOf(3);
			
			rsCursor = context.getContentResolver().query(
				ChattMessage.chattUri, null, 
				"SELECT content_type, content FROM TTT_CHATT WHERE topic=? AND sender_id=? AND content_type IN (? , ?) ",
				new String[]{ topic, senderId, type2, type3 },
				null
			);
			
			// Each matching row is built only far enough to parse its content and call
			// deleteCache. The return value counts rows processed, not files actually removed, and
			// the message rows themselves stay in TTT_CHATT.
			while( rsCursor.moveToNext()) {
				ChattMessage message = ChattMessage.createByType(rsCursor.getInt(0/*content_type*/));
				message.parseContent(rsCursor.getString(1));
				message.deleteCache();
				++countDeleted;
			}
			return countDeleted;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}

	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	 -- 메시지 삭제
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param refTime
	 * @param senderId
	 * @return
	 */
	public int countMediaBeforeTime(long refTime, String senderId)
	{
		// 해당 메시지들의 로컬 캐시 파일을 삭제
		Cursor rsCursor = null;
		
		try {
			int countDeleted = 0;
			String.valueOf(2);
			String.valueOf(3);
			
			// Covers every content type from senderId with msg_time before refTime, across all
			// topics, with the same parse and deleteCache steps as countMediaMessages.
			rsCursor = context.getContentResolver().query(
				ChattMessage.chattUri, null, 
				"SELECT content_type, content FROM TTT_CHATT WHERE sender_id=? AND msg_time < ?",
				new String[]{ senderId, String.valueOf(refTime) },
				null
			);
			
			while( rsCursor.moveToNext() ) {
				ChattMessage message = ChattMessage.createByType(rsCursor.getInt(0/*content_type*/));
				message.parseContent(rsCursor.getString(1));
				message.deleteCache();
				++countDeleted;
			}
			return countDeleted;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
	}

	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	 -- 첨부 삭제
	///////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * @param refTime
	 * @param senderId
	 * @return
	 */
	public int deleteFeedAttachments(long refTime, String senderId)
	{
		Cursor rsCursor = null;
		int countDeleted = 0;
		
		try {
			// attachments holds a JSON array; rows with a null or empty value are skipped.
			rsCursor = context.getContentResolver().query(
					Feed.feedUri, null, 
					"SELECT attachments FROM TTT_FEED WHERE sender_id=? AND create_date < ?",
					new String[]{ senderId, String.valueOf(refTime) }, 
					null
			);
			
			while( rsCursor.moveToNext()) 
			{
				String jsonListString = rsCursor.getString(0);
				if( TextUtils.isEmpty(jsonListString)) continue;
				
				JSONArray jsonList = new JSONArray(jsonListString);
				for(int i=0; i<jsonList.length(); i++ ) {
					TTTalkContent.FeedAttachment attach = TTTalkContent.FeedAttachment.parseAttachment(jsonList.getJSONObject(i));
					// Attachments with content type 10 keep their local file; only the others are
					// deleted and counted.
					if(attach != null && attach.getContentType() != 10) {
						attach.deleteLocalFile();
						++countDeleted;
					}
				}
			}
		} catch(Exception e) {
			// A JSON or file error anywhere aborts the scan and returns 0, even though files
			// deleted before the error stay deleted.
			AppLogger.error("MTHINK", "deleteFeedAllCacheFile - Exception=" + e.getMessage(), e);
			return 0;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
		return countDeleted;
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	 -- 댓글 첨부 삭제
	///////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * @param impactTime
	 * @param sendedId
	 * @return
	 */
	public int deleteFeedCommentAttachments(long impactTime, String sendedId)
	{
		Cursor rsCursor = null;
		int countDeleted = 0;
		
		try {
			// Same scan over TTT_FEED_COMMENT by comment sender and create_date, but without the
			// content type 10 exception.
			rsCursor = context.getContentResolver().query(
					Feed.feedUri, null, 
					"SELECT attachments FROM TTT_FEED_COMMENT WHERE sender_id=? AND create_date < ?",
					new String[]{ sendedId, String.valueOf(impactTime) },
					null
			);
			
			while( rsCursor.moveToNext()) 
			{
				String jsonListString = rsCursor.getString(0);
				if( TextUtils.isEmpty(jsonListString)) continue;
				
				JSONArray jsonList = new JSONArray(jsonListString);
				for(int i=0; i<jsonList.length(); i++ ) {
					TTTalkContent.FeedAttachment attach = TTTalkContent.FeedAttachment.parseAttachment(jsonList.getJSONObject(i));
					if(attach != null ) {
						attach.deleteLocalFile();
						++countDeleted;
					}
				}
			}
		} catch(Exception e) {
			AppLogger.error("MTHINK", "deleteFeedAllCacheFile - Exception=" + e.getMessage(), e);
			return 0;
		} finally {
			if( rsCursor != null ) rsCursor.close();
		}
		return countDeleted;
	}

	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	 -- Method Area
	///////////////////////////////////////////////////////////////////////
	/**
	 * @param list
	 * @param rowid
	 * @return
	 */
	private boolean containsMessage( ArrayList<ChattMessage> list, long rowid ) {
		// Linear scan by row id. The loaders call it once per fetched row, so their cost grows
		// with list size times page size.
		for(ChattMessage message : list ) {
			if(message.rowId == rowid) return true;
		}
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////
	// TTTalkDataSet
	//	 -- End Of Class
	///////////////////////////////////////////////////////////////////////
}
