/*
 * Models one notification row. parse turns a push message JSON into a type code, a stored message,
 * display fields and a parsed content object; toContentValues gives the columns for the
 * notification table; restore rebuilds the item from a cursor by re-parsing the stored message
 * according to its type. The type code drives the other methods: getText and getStyledText choose
 * a localized line and its bold spans, getSummary takes preview text from content, and
 * isDisplayable and isAllowedBySettings filter items. markAsRead and updateState change the saved
 * row through the content resolver, so the item must be saved first. compareItems orders items for
 * display.
 */
package com.lorsatix.mthink.store;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.DataSyncParser;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.FeedResponse;
import com.lorsatix.mthink.response.ResponseFeedDetail;
import com.lorsatix.mthink.settings.AppSettings;

import java.util.Comparator;

import org.json.JSONObject;

/**
 * Entry of the notification table, built from a push message or restored from a cursor.
 */
public class NotificationItem extends TTTalkContent implements Comparator<NotificationItem> {
    /**
     * Collection URI for notification rows, built from the authority in TTTalkContent; the
     * constructor sets it as contentUri.
     */
    public static final Uri NOTIFICATION_URI = Uri.parse(authorityUri+"/notification");
    /**
     * Base URI for lookups by id key and sender, extended by buildNotificationIdUri.
     */
    public static final Uri NOTIFICATION_ID_URI = Uri.parse(authorityUri+"/notificationIdField");

    /**
     * Appends the id key first, then the sender, as path segments; e.g. idKey "f1" and senderId
     * "u2" give NOTIFICATION_ID_URI followed by /f1/u2.
     */
    public static Uri buildNotificationIdUri(String idKey, String senderId) {
        return NOTIFICATION_ID_URI.buildUpon().appendPath(idKey).appendPath(senderId).build();
    }

    /**
     * Value of the push message's "id" field, stored in the push_id column.
     */
    public String pushId;
    /**
     * Defaults to 8 in the constructor and is persisted as push_state.
     */
    public int pushState;
    /**
     * Sender passed to parse; for feed messages parse replaces it with the feed's own senderId.
     */
    public String senderId;
    /**
     * Notification type code that parse maps from the push message type; every display, filter and
     * restore branch switches on it.
     */
    public int type;
    /**
     * Id of the object the notification is about: feed, notice, poll, group or user id, or the
     * comment's senderId for comment notifications.
     */
    public String idKey;
    /**
     * JSON text kept in the row; restore parses it again to rebuild content, so its shape must
     * match what the matching restore branch reads.
     */
    public String message;
    /**
     * Parsed object for the message; its class depends on type, and it stays null for an uninstall
     * from parse or when restore finds nothing or fails.
     */
    public TTTalkContent content;
    /**
     * Read from column 10 by restore; when empty, restore fills it from the parsed content for
     * comment, user and group member types.
     */
    public String userName;
    public String userImage;
    /**
     * Has no column of its own; restore takes it from the parsed group or group member.
     */
    public String groupName;
    /**
     * parse sets 1 for a group invitation and 3 for a refusal; compareItems puts state 1 items
     * first.
     */
    public int state;
    /**
     * Stored as 1 or 0 and read back as true only for 1.
     */
    public boolean read;
    /**
     * Persisted as create_date and used as the sort key in compareItems.
     */
    public long createDate;
    public Spanned styledMessage = null;

    /**
     * Starts with type 0, which isDisplayable rejects, state 0 and pushState 8, pointing at the
     * notification collection URI until saved.
     */
    public NotificationItem() {
        super();
        contentUri = NOTIFICATION_URI;
        type = 0;
        state = 0;
        pushState = 8;
    }

    /**
     * Fills only pushId, type and message; every other field keeps the constructor defaults, so
     * content stays null until restore or parse runs.
     */
    public static NotificationItem create(String pushId, int type, String message) {
        NotificationItem notificationItem = new NotificationItem();
        notificationItem.pushId = pushId;
        notificationItem.type = type;
        notificationItem.message = message;
        return notificationItem;
    }
    
    /**
     * Sets read both on this object and in the row at getUri(), returning the number of rows the
     * resolver updated; throws UnsupportedOperationException when isSaved() is false, so the item
     * must be inserted before this call.
     */
    public int markAsRead(Context context) {
        if ( !isSaved() ) {
            throw new UnsupportedOperationException();
        }

        read = true;
        ContentValues values = new ContentValues();
        values.put("read", 1);
        return context.getContentResolver().update(getUri(), values, null, null);
    }
    
    /**
     * Writes only the state column of the saved row and returns the updated row count; the field
     * is changed before the update, so it keeps the new value even when no row is touched.
     */
    public int updateState(Context context, int state) {
        if ( !isSaved() ) {
            throw new UnsupportedOperationException();
        }

        this.state = state;
        ContentValues values = new ContentValues();
        values.put("state", state);
        return context.getContentResolver().update(getUri(), values, null, null);
    }
    

    /**
     * Types 0, 6, 7 and 12 are hidden; every other code, unknown ones included, counts as
     * displayable.
     */
    public boolean isDisplayable() {
        switch (type) {
        case 6:
        case 0:
        case 7:
        case 12:
            return false;
        default:
            return true;
        }
    }

    /**
     * Types 1, 15 and 2 follow the in-app setting, type 3 the push setting and type 7 the email
     * setting; any other type is allowed without checking settings.
     */
    public boolean isAllowedBySettings(Context context) {
        AppSettings appSettings = AppSettings.getInstance(context);

        switch (type) {
        case 1:
        case 15:
            return appSettings.isNoticeCenterInAppEnabled();

        case 2:
            return appSettings.isNoticeCenterInAppEnabled();

        case 3:
            return appSettings.isNoticeCenterPushEnabled();

        case 7:
            return appSettings.isNoticeCenterEmailEnabled();
        }
        return true;
    }

    /**
     * Returns the localized line for the type, or null for an unknown type or when a required name
     * is empty. Feed, comment and poll types fall back to the unknown-user string, while user and
     * group types need the real name and give null without it.
     */
    public String getText(Resources res) {
        String result = null;

        switch (type) {
        case 1:
        {
            String name = !TextUtils.isEmpty(userName) ? userName : res.getString(StringResourceIds.user_unknown);
            result = res.getString(StringResourceIds.notification_feed_posted, name);
        }
        break;
        case 15:
        {
            String name = !TextUtils.isEmpty(userName) ? userName : res.getString(StringResourceIds.user_unknown);
            result = res.getString(StringResourceIds.notification_feed_share_posted, name);
        }
        break;
        case 2:
        {
            String name = !TextUtils.isEmpty(userName) ? userName : res.getString(StringResourceIds.user_unknown);
            result = res.getString(StringResourceIds.notification_channel_feed_posted, name);
        }
        break;
        case 3:
        {
            String name = !TextUtils.isEmpty(userName) ? userName : res.getString(StringResourceIds.user_unknown);
            result = res.getString(StringResourceIds.notification_feed_comment_posted, name);
        }
        break;
        case 4:
        {
            // The notice line takes no name argument, so it never depends on userName.
            result = res.getString(StringResourceIds.notification_notice_posted);
        }
        break;
        case 5:
        {
            String name = !TextUtils.isEmpty(userName) ? userName : res.getString(StringResourceIds.user_unknown);
            result = res.getString(StringResourceIds.notification_poll_posted, name);
        }
        break;
        case 6:
        {
            if (!TextUtils.isEmpty(userName)) {
                result = res.getString(StringResourceIds.notification_user_installed, userName);
            }
        }
        break;
        case 7:
        {
            if (!TextUtils.isEmpty(userName)) {
                result = res.getString(StringResourceIds.notification_user_changed, userName);
            }
        }
        break;
        case 8:
        {
            if (!TextUtils.isEmpty(groupName)) {
                result = res.getString(StringResourceIds.notification_group_invited, groupName);
            }
        }
        break;
        case 9:
        {
            if ( !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(groupName)) {
                result = res.getString(StringResourceIds.notification_group_accepted, userName, groupName);
            }
        }
        break;
        case 11:
        {
            if ( !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(groupName)) {
                result = res.getString(StringResourceIds.notification_group_refused, userName, groupName);
            }
        }
        break;
        case 10:
        {
            if ( !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(groupName)) {
                result = res.getString(StringResourceIds.notification_group_dropped, userName, groupName);
            }
        }
        break;
        case 14:
        {
            if (!TextUtils.isEmpty(groupName)) {
                result = res.getString(StringResourceIds.notification_group_closed, groupName);
            }
        }
        break;
        case 12:
        {
            if (!TextUtils.isEmpty(userName)) {
                result = res.getString(StringResourceIds.notification_user_uninstalled, userName);
            }
        }
        break;
        default:
            break;
        }

        return result;
    }

    /**
     * Builds the same text as getText with bold spans on the inserted names, or returns null in
     * the same cases. Span positions are not searched for in the text: they assume fixed places
     * set by the string resources and the format resources, so both must change together.
     */
    public SpannableStringBuilder getStyledText(Resources res) {
        SpannableStringBuilder styledText = null;
        String text = null;

        switch (type) {
        case 1:
        {
            String name = !TextUtils.isEmpty(userName) ? userName : res.getString(StringResourceIds.user_unknown);
            text = res.getString(StringResourceIds.notification_feed_posted, name);
            styledText = new SpannableStringBuilder(text);
            // Bold covers the first name.length() characters, so the format string must begin with
            // the name; e.g. name "Kim" bolds characters 0 to 3.
            styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        break;
        case 15:
        {
            String name = !TextUtils.isEmpty(userName) ? userName : res.getString(StringResourceIds.user_unknown);
            text = res.getString(StringResourceIds.notification_feed_share_posted, name);
            styledText = new SpannableStringBuilder(text);
            styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        break;
        case 2:
        {
            String name = !TextUtils.isEmpty(userName) ? userName : res.getString(StringResourceIds.user_unknown);
            text = res.getString(StringResourceIds.notification_channel_feed_posted, name);
            styledText = new SpannableStringBuilder(text);
            styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        break;
        case 3:
        {
            String name = !TextUtils.isEmpty(userName) ? userName : res.getString(StringResourceIds.user_unknown);
            text = res.getString(StringResourceIds.notification_feed_comment_posted, name);
            styledText = new SpannableStringBuilder(text);
            styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        break;
        case 4:
        {
            text = res.getString(StringResourceIds.notification_notice_posted);
            styledText = new SpannableStringBuilder(text);
            // There is no name in the notice line, so the whole text is bold.
            styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        break;
        case 5:
        {
            String name = !TextUtils.isEmpty(userName) ? userName : res.getString(StringResourceIds.user_unknown);
            text = res.getString(StringResourceIds.notification_poll_posted, name);
            styledText = new SpannableStringBuilder(text);
            styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        break;
        case 6:
        {
            if (!TextUtils.isEmpty(userName)) {
                text = res.getString(StringResourceIds.notification_user_installed, userName);
                styledText = new SpannableStringBuilder(text);
                styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        break;
        case 7:
        {
            if (!TextUtils.isEmpty(userName)) {
                text = res.getString(StringResourceIds.notification_user_changed, userName);
                styledText = new SpannableStringBuilder(text);
                styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        break;
        case 8:
        {
            if (!TextUtils.isEmpty(groupName)) {
                // the format resource holds the offset of the group name in the message
                String[] indexes = res.getString(StringResourceIds.notification_group_invited_format).split(":");
                // Only the first field is used here; Integer.valueOf throws NumberFormatException
                // if the resource field is not a number.
                int startIndex = Integer.valueOf(indexes[0]);

                text = res.getString(StringResourceIds.notification_group_invited, groupName);
                styledText = new SpannableStringBuilder(text);
                styledText.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + groupName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        break;
        case 9:
        {
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(groupName)) {
                // "userOffset:gapAfterUserName" taken from the format resource
                String[] indexes = res.getString(StringResourceIds.notification_group_accepted_format).split(":");
                int startIndex1 = Integer.valueOf(indexes[0]);
                // The group name is placed after the user name plus the gap; e.g. format "0:5"
                // with userName "Kim" gives startIndex1 0 and startIndex2 0 + 5 + 3 = 8, so
                // characters 8 onward for the group name's length are bold.
                int startIndex2 = startIndex1 + Integer.valueOf(indexes[1]) + userName.length();

                text = res.getString(StringResourceIds.notification_group_accepted, userName, groupName);
                styledText = new SpannableStringBuilder(text);
                styledText.setSpan(new StyleSpan(Typeface.BOLD), startIndex1, startIndex1 + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new StyleSpan(Typeface.BOLD), startIndex2, startIndex2 + groupName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        break;
        case 11:
        {
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(groupName)) {
                String[] indexes = res.getString(StringResourceIds.notification_group_refused_format).split(":");
                int startIndex1 = Integer.valueOf(indexes[0]);
                // Same offset scheme as the accepted case, read from the refused format resource.
                int startIndex2 = startIndex1 + Integer.valueOf(indexes[1]) + userName.length();

                text = res.getString(StringResourceIds.notification_group_refused, userName, groupName);
                styledText = new SpannableStringBuilder(text);
                styledText.setSpan(new StyleSpan(Typeface.BOLD), startIndex1, startIndex1 + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new StyleSpan(Typeface.BOLD), startIndex2, startIndex2 + groupName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        break;
        case 10:
        {
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(groupName)) {
                String[] indexes = res.getString(StringResourceIds.notification_group_dropped_format).split(":");
                int startIndex1 = Integer.valueOf(indexes[0]);
                // Same offset scheme as the accepted case, read from the dropped format resource.
                int startIndex2 = startIndex1 + Integer.valueOf(indexes[1]) + userName.length();

                text = res.getString(StringResourceIds.notification_group_dropped, userName, groupName);
                styledText = new SpannableStringBuilder(text);
                styledText.setSpan(new StyleSpan(Typeface.BOLD), startIndex1, startIndex1 + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new StyleSpan(Typeface.BOLD), startIndex2, startIndex2 + groupName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        break;
        case 14:
        {
            if (!TextUtils.isEmpty(groupName)) {
                text = res.getString(StringResourceIds.notification_group_closed, groupName);
                styledText = new SpannableStringBuilder(text);
                // The group name is assumed to open the closed line, so bold starts at 0.
                styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, groupName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        break;
        case 12:
        {
            if (!TextUtils.isEmpty(userName)) {
                text = res.getString(StringResourceIds.notification_user_uninstalled, userName);
                styledText = new SpannableStringBuilder(text);
                // The user name is assumed to open the uninstalled line, so bold starts at 0.
                styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        break;
        }
        return styledText;
    }

    /**
     * Returns one-line preview text from the parsed content, or null when content is missing, is
     * not of the class the type expects, or the type has no summary.
     */
    public String getSummary(Resources res) {
        String result = null;

        if (content != null) {
            switch (type) {
            case 1:
            case 2:
            case 15:
            {
                if (content instanceof Feed) {
                    Feed feed = (Feed)content;

                    // A feed of feedType 1 uses its title when it has one; any other feed, or a
                    // feedType 1 feed without a title, uses sumupText.
                    if (feed.feedType == 1 && !TextUtils.isEmpty(feed.title)) {
                        result = feed.title;
                    } else {
                        result = feed.sumupText;
                    }
                }
            }
            break;
            case 3:
            {
                if (content instanceof FeedComment) {
                    FeedComment comment = (FeedComment)content;
                    result = comment.getSpannedContent().toString();
                    // A comment whose text is empty gets the photo summary string instead.
                    if (TextUtils.isEmpty(result)) {
                        result = res.getString(StringResourceIds.feed_deatil_summary_photo);
                    }
                }
            }
            break;
            case 4:
            {
                if (content instanceof Notice) {
                    Notice notice = (Notice)content;
                    result = notice.noticeTitle;
                }
            }
            break;
            case 5:
            {
                if (content instanceof Poll) {
                    Poll poll = (Poll)content;
                    result = poll.pollTitle;
                }
            }
            break;      
            }
        }
        return result;
    }

    /**
     * Nine columns are written; userName, userImage and groupName are not among them, and
     * groupName is rebuilt only by restore from the message.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("push_id", pushId);
        values.put("push_state", pushState);
        values.put("sender_id", senderId);
        values.put("type", type);
        values.put("id_key", idKey);
        values.put("message", message);
        values.put("state", state);
        values.put("read", read ? 1 : 0);
        values.put("create_date", createDate);

        return values;
    }

    /**
     * Reads columns by position, so the cursor projection must follow this order: row id, push id,
     * push state, sender, type, state, read, date, id key, message, user name, user image. Then
     * the message JSON is parsed according to type; any exception, including a malformed message,
     * is logged and the same instance is returned with the columns already read and content as far
     * as it got.
     */
    public NotificationItem restore(Cursor cursor) {
        rowId = cursor.getLong(0);
        pushId = cursor.getString(1);
        pushState = cursor.getInt(2);
        senderId = cursor.getString(3);
        type = cursor.getInt(4);
        state = cursor.getInt(5);
        read = cursor.getInt(6) == 1;
        createDate = cursor.getLong(7);
        idKey = cursor.getString(8);
        message = cursor.getString(9);
        userName = cursor.getString(10);
        userImage = cursor.getString(11);

        try {
            switch (type) {
            case 1:
            case 2:
            case 15:
            {
                JSONObject jObj = new JSONObject(message);

                if (jObj != null) {
                    content = Feed.fromJson(jObj);
                }
            }
            break;
            case 3:
            {
                JSONObject jObj = new JSONObject(message);

                if (jObj != null) {
                    ResponseFeedDetail response = new ResponseFeedDetail();
                    content = response.parseComment(jObj);
                    // A stored user name is kept; the comment's registrant name only fills an
                    // empty one.
                    if (content != null && TextUtils.isEmpty(userName)) {
                        userName = ((FeedComment)content).regUserName;
                    }
                }
            }
            break;
            case 4:
            {
                JSONObject jObj = new JSONObject(message);

                if (jObj != null) {
                    content = Notice.fromRestoreJson(jObj);
                }
            }
            break;
            case 5:
            {
                JSONObject jObj = new JSONObject(message);

                if (jObj != null) {
                    content = Poll.fromSenderJson(jObj);
                }
            }
            break;
            case 6:
            {
                JSONObject jObj = new JSONObject(message);

                if (jObj != null) {
                    content = DataSyncParser.parseUser(jObj);
                    // For install and change notifications the parsed user fills name and image
                    // only when no user name was stored.
                    if (content != null && TextUtils.isEmpty(userName)) {
                        userName = ((UserRecord)content).userName;
                        userImage = ((UserRecord)content).thumbUrl;
                    }
                }
            }
            break;
            case 7:
            {
                JSONObject jObj = new JSONObject(message);

                if (jObj != null) {
                    content = DataSyncParser.parseUser(jObj);
                    if (content != null && TextUtils.isEmpty(userName)) {
                        userName = ((UserRecord)content).userName;
                        userImage = ((UserRecord)content).thumbUrl;
                    }
                }
            }
            break;
            case 8:
            case 9:
            case 10:
            case 11:
            {
                JSONObject jObj = new JSONObject(message);

                if (jObj != null) {
                    GroupMember groupMember = GroupMember.fromJson(jObj);
                    content = groupMember;
                    if (content != null) {
                        // For a drop (type 10) the member's name and image replace the stored ones
                        // only when the dropped member is not the sender; for the other member
                        // types only an empty user name is filled, and the image is left as
                        // stored.
                        if (type == 10) {
                            if (!senderId.equals(groupMember.userId)) {
                                userName = groupMember.userName;
                                userImage = groupMember.thumbUrl;
                            }
                        } else {
                            if (TextUtils.isEmpty(userName)) {
                                userName = groupMember.userName;
                            }
                        }
                        groupName = groupMember.groupName;
                    }
                }
            }
            break;
            case 12:
            {
                JSONObject jObj = new JSONObject(message);

                if (jObj != null) {
                    String userId = jObj.optString("userId");
                    if (!TextUtils.isEmpty(userId)) {
                        // Uninstall content comes from the current user set, not from the message,
                        // so it stays null when the user is no longer known there.
                        UserRecord user = TalkDataSet.getInstance().getUser(userId);
                        if (user != null) {
                            content = user;
                            type = 12;
                            idKey = userId;
                        }
                    }
                }
            }
            break;
            case 14:
            {
                JSONObject jObj = new JSONObject(message);

                if (jObj != null) {
                    // Both the group name and the group image are taken from the parsed group,
                    // replacing the stored image column.
                    Group group = DataSyncParser.parseGroup(jObj);
                    content = group;
                    groupName = group.groupName;
                    userImage = group.imageUrl;
                }
            }
            break;
            }
        } catch (Exception e) {
            // Failures are only logged, so callers must handle a null or partial content.
            AppLogger.error("MTHINK", "restore - Exception=" + e.getMessage(), e);
        }

        return this;
    }

    /**
     * Type 2 items never count as sent by anyone; for other types userId is compared with senderId
     * and must not be null, since equals is called on it.
     */
    public boolean isSentBy(String userId) {
        if (type == 2) {
            return false;
        }

        return userId.equals(senderId);
    }

    /**
     * Fills this item from a push JSON holding "id", "type" and a "contents" object, mapping push
     * types 20/21, 30/31, 40, 50, 60 to 63, 70, 71, 80 and 90 to notification types. Returns this
     * in every case; with no contents or an unknown type only senderId and createDate change, and
     * an exception is logged after whatever fields were already set.
     */
    public NotificationItem parse(TalkDataSet dataSet, String senderId, String message, long createDate) {
        NotificationItem result = this;

        this.senderId = senderId;
        this.createDate = createDate;

        try {
            JSONObject jObj = new JSONObject(message);
            JSONObject contents = jObj.optJSONObject("contents");
            // Without contents the type keeps its previous value, 0 for a new item, which
            // isDisplayable rejects.
            if (contents == null) {
                AppLogger.warn("MTHINK", "parse - Exception=content is NULL");
            } else {
                pushId = jObj.optString("id");
                // push message type, mapped to the notification type below
                int messageType = jObj.optInt("type", -1);

                switch (messageType) {
                case 20:
                case 21:
                {
                    FeedResponse response = new FeedResponse();
                    Feed feed = response.parseFeed(contents);
                    // Feed type 1 becomes notification type 2, feed type 2 becomes 15, and any
                    // other feed type becomes 1.
                    if (feed.feedType == 1) {
                        type = 2;
                    } else if (feed.feedType == 2) {
                        type = 15;
                    } else {
                        type = 1;
                    }

                    // A zero create or update date sets both to the current time, so the stored
                    // JSON always carries dates.
                    if (feed.createDate == 0 || feed.updateDate == 0) {
                        feed.updateDate = feed.createDate = System.currentTimeMillis();
                    }

                    // The message holds the feed's own JSON, not the raw contents, because restore
                    // reads it back with Feed.fromJson.
                    this.message = feed.toJson();
                    content = feed;
                    userName = feed.sourceTag;
                    userImage = feed.sourceId;
                    // The feed's senderId replaces the sender passed in, so isSentBy checks the
                    // feed's author.
                    this.senderId = feed.senderId;
                    idKey = feed.feedId;
                }
                break;
                case 30:
                case 31:
                {
                    type = 3;
                    ResponseFeedDetail response = new ResponseFeedDetail();
                    FeedComment comment = response.parseComment(contents);

                    // The raw contents are stored, matching what restore hands to parseComment.
                    this.message = contents.toString();
                    content = comment;
                    userName = comment.regUserName;
                    userImage = comment.extraInfo;
                    idKey = comment.senderId;
                }
                break;
                case 40:
                {
                    type = 4;
                    Notice notice = Notice.fromNotiMqttJson(contents);

                    // Notices and polls store their own JSON form, which restore reads back with
                    // Notice.fromRestoreJson and Poll.fromSenderJson.
                    this.message = notice.toJson();
                    content = notice;
                    idKey = notice.noticeId;
                }
                break;
                case 50:
                {
                    type = 7;
                    UserRecord user = DataSyncParser.parseUser(contents);
                    this.message = contents.toString();
                    content = user;
                    userName = user.userName;
                    userImage = user.thumbUrl;
                    idKey = user.userId;
                }
                break;
                case 60:
                {
                    type = 8;
                    // An invitation starts in state 1, so compareItems lists it ahead of other
                    // items.
                    state = 1;
                    GroupMember groupMember = GroupMember.fromJson(contents);

                    this.message = contents.toString();
                    content = groupMember;
                    userName = groupMember.userName;
                    userImage = groupMember.thumbUrl;
                    groupName = groupMember.groupName;
                    idKey = groupMember.userId;
                }
                break;
                case 61:
                {
                    type = 9;
                    GroupMember groupMember = GroupMember.fromJson(contents);

                    this.message = contents.toString();
                    content = groupMember;
                    userName = groupMember.userName;
                    userImage = groupMember.thumbUrl;
                    groupName = groupMember.groupName;
                    idKey = groupMember.userId;
                }
                break;
                case 62:
                {
                    type = 11;
                    // A refusal starts in state 3, outside the state 1 group that compareItems
                    // lists first.
                    state = 3;
                    GroupMember groupMember = GroupMember.fromJson(contents);

                    this.message = contents.toString();
                    content = groupMember;
                    userName = groupMember.userName;
                    userImage = groupMember.thumbUrl;
                    groupName = groupMember.groupName;
                    idKey = groupMember.userId;
                }
                break;
                case 63:
                {
                    type = 10;
                    GroupMember groupMember = GroupMember.fromJson(contents);

                    this.message = contents.toString();
                    content = groupMember;
                    userName = groupMember.userName;
                    userImage = groupMember.thumbUrl;
                    groupName = groupMember.groupName;
                    idKey = groupMember.userId;

                    // When the dropped member is not the sender, the image comes from the local
                    // user record if that user is known.
                    if (!senderId.equals(groupMember.userId)) {
                        UserRecord user = dataSet.getUser(groupMember.userId);
                        if (user != null) {
                            userImage = user.thumbUrl;
                        }
                    }
                }
                break;
                case 70:
                {
                    type = 6;
                    UserRecord user = DataSyncParser.parseUser(contents);

                    this.message = contents.toString();
                    userName = user.userName;
                    userImage = user.thumbUrl;
                    content = user;
                    idKey = user.userId;
                }
                break;
                case 71:
                {
                    // An uninstall keeps only the user id in idKey; content stays null here and
                    // restore looks the user up in the data set later.
                    String userId = contents.optString("userId");

                    this.message = contents.toString();
                    content = null;
                    type = 12;
                    idKey = userId;
                }
                break;
                case 80:
                {
                    type = 5;
                    Poll poll = Poll.fromPollJson(contents);

                    this.message = poll.toJson();
                    content = poll;
                    idKey = poll.pollId;

                    // Poll notifications take name and image from the local record of the sender,
                    // leaving both unset when the sender is unknown.
                    UserRecord user = dataSet.getUser(senderId);
                    if (user != null) {
                        userName = user.userName;
                        userImage = user.thumbUrl;
                    }
                }
                break;
                case 90:
                {
                    type = 14;
                    Group group = DataSyncParser.parseGroup(contents);
                    this.message = contents.toString();
                    content = group;
                    // A group closure uses the group name as both userName and groupName.
                    userName = group.groupName;
                    userImage = group.imageUrl;
                    groupName = group.groupName;
                    idKey = group.groupId;
                }
                break;
                default:
                    if (AppLogger.enabled) {
                        AppLogger.warn("MTHINK", "parse = unKnown type, type=" + messageType);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            AppLogger.error("MTHINK", "parse - Exception=" + e.getMessage(), e);
        }

        return result;
    }

    /**
     * Lets generic cursor code rebuild this item through restore; the same instance is returned.
     */
    @Override
    public TTTalkContent readFromCursor(Cursor cursor) {
        return restore(cursor);
    }

    /**
     * Comparator entry point; the instance it is called on plays no part in the result.
     */
    @Override
    public int compare(NotificationItem lhs, NotificationItem rhs) {
        return compareItems(lhs, rhs);
    }

    // items in state 1 come first, newest first within each part
    public int compareItems(NotificationItem lhs, NotificationItem rhs) {
        long leftDate = lhs.createDate;
        long rightDate = rhs.createDate;
        // Any state other than 1 counts as not pending; e.g. a state 1 item dated 5 against a
        // state 0 item dated 9 returns -1, so the older state 1 item still comes first.
        boolean leftPendingItem = (lhs.state == 1);
        boolean rightPendingItem = (rhs.state == 1);

        // Both branches sort by descending createDate; e.g. dates 10 and 20 return 1, putting the
        // item dated 20 ahead.
        if (leftPendingItem && rightPendingItem) {
            if (rightDate < leftDate)
                return -1;
            if (rightDate == leftDate)
                return 0;
            return 1;
        } else if (leftPendingItem) {
            return -1;
        } else if (rightPendingItem) {
            return 1;
        } else {
            if (leftDate < rightDate)
                return 1;
            if (leftDate > rightDate)
                return -1;
            return 0;
        }
    }

}
