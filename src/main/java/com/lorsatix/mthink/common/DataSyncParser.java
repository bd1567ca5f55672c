/*
 * Turns sync JSON objects into UserRecord and Group rows. Both parsers map the row's "state"
 * letter to a change type through parseState, then copy fields with opt getters, so absent keys
 * become defaults rather than errors. Any exception is logged and makes the parser return null
 * instead of a partly filled record.
 */
package com.lorsatix.mthink.common;

import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.UserRecord;

import org.json.JSONObject;

public class DataSyncParser {
	/**
	 * Maps "I" to 0, "U" to 1 and "D" to 2. Null, empty or any other text gives -1; for example, a
	 * missing "state" key reads as "" through optString and falls through to -1.
	 */
	private static int parseState(String str) {
		if (!TextUtils.isEmpty(str)) {
			if (str.equals("I"))
				return 0;
			if (str.equals("U"))
				return 1;
			if (str.equals("D"))
				return 2;
		}
		return -1;
	}

	public static UserRecord parseUser(JSONObject jsonobject) {
		UserRecord userRecord = null;
		try {
			userRecord = new UserRecord();
			// A null jsonobject throws here; the catch below logs it and the method returns null.
			userRecord.changeType = parseState(jsonobject.optString("state"));
			userRecord.userId = jsonobject.optString("userId");
			userRecord.userName = jsonobject.optString("userName");
			userRecord.deptName = jsonobject.optString("deptName");
			userRecord.cellPhone = jsonobject.optString("tel");
			userRecord.thumbUrl = jsonobject.optString("thumbUrl");
			userRecord.imageUrl = jsonobject.optString("imageUrl");
			// Each flag is true only when the value is exactly 1; a missing key reads as 0, so
			// false.
			userRecord.openCellPhone = jsonobject.optInt("telOpenYn") == 1 ? true : false;
			userRecord.chattAllow = jsonobject.optInt("chattingAllowYn") == 1 ? true : false;
			userRecord.appInstall = jsonobject.optInt("appInstallYn") == 1 ? true : false;
			userRecord.email = jsonobject.optString("email");
			// A missing sort key falls back to the string "999999".
			userRecord.userSort = jsonobject.optString("userSortSeq", "999999");
		} catch (Exception exception) {
			AppLogger.error(SyncDataController.TAG, "DataSyncParser.parseUser - Exception=" + exception.getMessage(),
					exception);
			userRecord = null;
		}
		return userRecord;
	}

	public static Group parseGroup(JSONObject jsonobject) {
		Group groupRecord = null;
		try {
			groupRecord = new Group();
			groupRecord.changeType = parseState(jsonobject.optString("state"));
			groupRecord.groupId = jsonobject.optString("grpId");
			groupRecord.groupName = jsonobject.optString("grpName");
			groupRecord.groupType = jsonobject.optInt("grpType");
			groupRecord.thumbUrl = jsonobject.optString("thumbUrl");
			groupRecord.imageUrl = jsonobject.optString("imageUrl");
			groupRecord.groupColor = jsonobject.optInt("skinColor");
			// Unlike the user flags, a missing grpChatYn defaults to 1, so groupChat is true
			// unless the server sends some other value.
			groupRecord.groupChat = jsonobject.optInt("grpChatYn", 1) == 1;
		} catch (Exception exception) {
			AppLogger.error(SyncDataController.TAG, "DataSyncParser.parseGroup - Exception=" + exception.getMessage(),
					exception);
			groupRecord = null;
		}
		return groupRecord;
	}
}
