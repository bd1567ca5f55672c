/*
 * Represents one user row: fields are read through the PROJECTION order and written through
 * toContentValues, and single-user lookups use buildUserUri. update2 and delete2 run the parent's
 * write and then drop the user from TalkDataSet's cache. Static helpers turn lists of UserRecord
 * into their user ids.
 */
package com.lorsatix.mthink.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;

public class UserRecord extends TTTalkContent {
    public static final Uri USER_URI =
        Uri.parse(authorityUri + "/user");
    public static final Uri USER_ID_URI =
        Uri.parse(authorityUri + "/userUserIdField");
    
    /**
     * Order must match the col++ sequence in fillFromCursor; a cursor with another projection puts
     * values into the wrong fields.
     */
    public static final String[] PROJECTION = {
        "_id",                          // 0,
        "user_id",                      // 1,
        "user_name",                    // 2,
        "cell_phone",                   // 3,
        "email",                        // 4,
        "dept_name",                    // 5,
        "thumb_url",                    // 6,
        "image_url",                    // 7,
        "open_cell_phone",              // 8,
        "chatt_allow",                  // 9,
        "app_install",                  // 10,
        "user_state",                   // 11,
        "user_sort",                    // 12,
    };
    
    public String   userId;
    public String   userName;
    public String   cellPhone;
    public String   email;
    public String   deptName;
    public String   thumbUrl;
    public String   imageUrl;
    public boolean  openCellPhone;
    public boolean  chattAllow;
    public boolean  appInstall;
    public int      userState;
    public String   userSort;

    @Override
    public TTTalkContent readFromCursor (Cursor cursor) {
        return fillFromCursor(cursor);
    }

    /**
     * appendPath adds the id as one encoded path segment under USER_ID_URI.
     */
    public static Uri buildUserUri(String userId) {
        return USER_ID_URI.buildUpon().appendPath(userId).build();
    }
    
    /**
     * userState 1 matches the user_state column default; openCellPhone starts true while the other
     * flags start false.
     */
    public UserRecord() {
        super();
        contentUri = USER_URI;
        openCellPhone = true;
        userState = 1;
    }
    
    /**
     * The cache entry for userId is removed after the write whatever the count, even when it is 0.
     */
    @Override
    public int update2(Context context, ContentValues values) {
        int count = super.update2(context, values);
        TalkDataSet.getInstance().removeUserCache(userId);
        return count;
    }
    
    @Override
    public int delete2(Context context) {
        int count = super.delete2(context);
        TalkDataSet.getInstance().removeUserCache(userId);
        return count;
    }

    /**
     * Reads positions 0 to 12 in PROJECTION order; the three flags are true only for a stored 1.
     */
    public UserRecord fillFromCursor (Cursor cursor) {
        contentUri = USER_URI;
        
        int col = 0;
        rowId           = cursor.getLong(col++);
        userId          = cursor.getString(col++);
        userName        = cursor.getString(col++);
        cellPhone       = cursor.getString(col++);
        email           = cursor.getString(col++);
        deptName        = cursor.getString(col++);
        thumbUrl        = cursor.getString(col++);
        imageUrl        = cursor.getString(col++);
        openCellPhone   = cursor.getInt(col++) == 1;
        chattAllow      = cursor.getInt(col++) == 1;
        appInstall      = cursor.getInt(col++) == 1;
        userState       = cursor.getInt(col++);
        userSort        = cursor.getString(col++);

        return this;
    }
    
    @Override
    public ContentValues toContentValues () {
        // rowId is not written, and booleans become 1 or 0, the form fillFromCursor reads back.
        ContentValues values = new ContentValues();
        
        values.put("user_id", userId);
        values.put("user_name", userName);
        values.put("cell_phone", cellPhone);
        values.put("email", email);
        values.put("dept_name", deptName);
        values.put("thumb_url", thumbUrl);
        values.put("image_url", imageUrl);
        values.put("open_cell_phone", openCellPhone ? 1 : 0);
        values.put("chatt_allow", chattAllow ? 1 : 0);
        values.put("app_install", appInstall ? 1 : 0);
        values.put("user_state", userState);
        values.put("user_sort", userSort);
        
        return values;
    }
    
    public boolean isHidden() {
        return false;
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer("toString - User=");
        out.append("mId=" + rowId + ", ");
        out.append("mUserId=" + userId + ", ");
        out.append("mUserName=" + userName + ", ");
        out.append("mAppInstall=" + appInstall + ", ");
        out.append("mThumbUrl=" + thumbUrl + ", ");
        out.append("mSort=" + userSort);

        return out.toString();
    }
    
    /**
     * Compares by userId only; a null id on either side or a null argument gives false, even for
     * the same object.
     */
    public boolean isSameUser(UserRecord userRecord) {
        if(userId != null && userRecord != null && userRecord.userId != null) {
            return userId.equals(userRecord.userId);
        }
        
        return false;
    }
    
    /**
     * An empty list yields a new zero-length array; otherwise ids keep list order, and every
     * element must be a UserRecord or the cast throws ClassCastException.
     */
    public static String[] toIdArray(ArrayList users) {
        if(!users.isEmpty()) {
            String[] idArray = new String[users.size()];
            
            for(int i = 0; i < users.size(); i++) {
                UserRecord user = (UserRecord)users.get(i);
                idArray[i] = user.userId;
            }
            
            return idArray;
        }
        
        return new String[0];
    }
    
    /**
     * Null ids are copied as null; an empty list needs no special case because the loop adds
     * nothing.
     */
    public static ArrayList toIdList(ArrayList users) {
        ArrayList idList = new ArrayList();
        
        for(Iterator it = users.iterator(); it.hasNext();) {
            UserRecord user = (UserRecord)it.next();
            idList.add(user.userId);
        }
        
        return idList;
    }
}
