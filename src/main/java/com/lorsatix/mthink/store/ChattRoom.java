/*
 * Represents a chat room row: its topic, type, dates, member list and a summary of its latest
 * message. fromCursor restores a room, turning the stored last message into display text and
 * rebuilding members from TalkDataSet, either as one group for type 10 or as users listed by id.
 * The in-memory member list is sorted by RoomMemberComparator whenever members are set or added,
 * and every change to it rebuilds the room name from user names. The membership methods that take
 * a Context also write the id list back to the stored row. compare orders rooms newest message
 * first.
 */
package com.lorsatix.mthink.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class ChattRoom extends TTTalkContent implements Comparator {

    public static final Uri roomUri;

    public static final Uri roomTopicUri;

    /**
     * Holds UserRecord objects, re-sorted after each addition; the stored form is the comma-joined
     * userId list from getMembersString.
     */
    private ArrayList members;

    private Group group;

    /**
     * Either the group name or the comma-joined member names, depending on which setter ran last.
     */
    private String roomName;
    public String topic;
    public int type;
    public long createDate;
    public long updateDate;
    public int lastMessageType;
    public String lastMessage;
    public long lastMessageTime;

    static {
        roomUri = Uri.parse(authorityUri + "/chattRoom");

        roomTopicUri = Uri.parse(authorityUri + "/chattRoomTopicField");
    }

    public static Uri buildRoomUri(String topic) {
        return roomTopicUri.buildUpon().appendPath(topic).build();
    }

    /**
     * Builds "chat/<id>"; parseRoomId reverses it, so "chat/abc" gives back "abc", and any path
     * without exactly two segments gives null.
     */
    public static String toChatPath(String roomId) {
        return String.format("chat/%s", roomId);
    }

    public static String parseRoomId(String roomUrl) {
        Uri uri = Uri.parse(roomUrl);
        List<String> segs = uri.getPathSegments();
        return segs.size() == 2 ? segs.get(1) : null;
    }

    public ChattRoom() {
        super();
        members = new ArrayList();
        contentUri = roomUri;
    }

    @Override
    public Uri insert2(Context context) {
        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            AppLogger.logError("TTT_CHATT_ROOM", "save ChattRoom - mTopic=" + topic);
        }
        return super.insert2(context);
    }

    /**
     * Throws UnsupportedOperationException for an unsaved room. It sets the field, then writes
     * only the type column and returns the number of rows updated.
     */
    public int updateRoomType(Context context, int type) {
        if (!isSaved()) {
            throw new UnsupportedOperationException();
        }
        this.type = type;

        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            AppLogger.logError("TTT_CHATT_ROOM", "updateRoomType ChattRoom - mTopic=" + topic + ", roomType=" + type);
        }

        ContentValues values = new ContentValues();
        values.put("type", type);
        Uri uri = this.getUri();
        return context.getContentResolver().update(uri, values, null, null);
    }

    public int addMembers(Context context, ArrayList<UserRecord> members) {
        if (!isSaved()) {
            throw new UnsupportedOperationException();
        }
        // Only type 30 rooms accept members; other saved rooms return 0 without writing anything.
        if (this.type == 30) {
            for (int i = 0; i < members.size(); i++) {
                UserRecord member = members.get(i);
                // Users already present are skipped, so no one is added twice. Each new member
                // re-sorts the list and rebuilds the name.
                if (!hasMember(member)) {
                    if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
                        AppLogger.logError("TTT_CHATT_ROOM", "updateAddMember ChattRoom - mTopic=" + topic + ", user=" + member.userName);
                    }
                    addMember(member);
                }
            }

            // The whole id list is written, even when every user was already a member.
            ContentValues values = new ContentValues();
            values.put("members", this.getMembersString());

            Uri uri = this.getUri();
            return context.getContentResolver().update(uri, values, null, null);
        } else {
            return 0;
        }
    }

    public int removeMember(Context context, UserRecord member) {
        if (!isSaved()) {
            throw new UnsupportedOperationException();
        }
        if (this.type == 30) {
            // Nothing is written and 0 is returned when the user is not in the room or the room is
            // not type 30.
            if (hasMember(member)) {

                if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
                    AppLogger.logError("TTT_CHATT_ROOM", "updateDelMember ChattRoom - mTopic=" + topic + ", user=" + member.userName);
                }
                removeMemberLocal(member);

                ContentValues values = new ContentValues();
                values.put("members", this.getMembersString());

                Uri uri = this.getUri();
                return context.getContentResolver().update(uri, values, null, null);
            }
        }
        return 0;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public String getDisplayName(Context context) {
        // A non-group room with no name shows a localized placeholder; a group room returns its
        // name as is, which may be null.
        if (this.type != 10 && TextUtils.isEmpty(this.roomName)) {
            return context.getResources().getString(StringResourceIds.chatt_zone_room_empty_name);
        }
        return this.roomName;
    }

    public void setMembers(ArrayList<UserRecord> members) {
        this.members.clear();
        this.members.addAll(members);
        sortMembers();
        refreshRoomName(this.members);
    }

    /**
     * Appends without checking for duplicates; addMembers does that check before calling here.
     */
    public void addMember(UserRecord member) {
        this.members.add(member);
        sortMembers();
        refreshRoomName(this.members);
    }

    public void sortMembers() {
        Collections.sort(this.members, new RoomMemberComparator(this));
    }

    public void removeMemberLocal(UserRecord member) {
        // Only the first matching user is removed. Breaking right after the removal keeps the
        // iterator from advancing over a list changed under it, which would throw
        // ConcurrentModificationException.
        Iterator<UserRecord> it = this.members.iterator();
        while (it.hasNext()) {
            UserRecord item = it.next();
            if (item.isSameUser(member)) {
                this.members.remove(item);
                break;
            }
        }
        refreshRoomName(this.members);
    }

    public void removeMemberByName(String userName) {
        Iterator<UserRecord> it = this.members.iterator();
        while (it.hasNext()) {
            UserRecord item = it.next();
            // Compares the given value with userId. A null argument removes nobody, and the name
            // is rebuilt either way.
            if (null != userName && userName.equals(item.userId)) {
                this.members.remove(item);
                break;
            }
        }
        refreshRoomName(this.members);
    }

    public ArrayList getMembers() {
        return this.members;
    }


    public boolean hasMember(UserRecord user) {
        Iterator<UserRecord> it = this.members.iterator();
        while (it.hasNext()) {
            UserRecord item = it.next();
            if (item.isSameUser(user)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMemberName(String userName) {
        Iterator<UserRecord> it = this.members.iterator();
        while (it.hasNext()) {
            UserRecord item = it.next();
            String itemUserName = item.userId;
            // Compares against userId; users with a null id never match.
            if (null != itemUserName && itemUserName.equals(userName)) {
                return true;
            }
        }
        return false;
    }

    public int getMemberCount() {
        return this.members.size();
    }

    /**
     * A null group leaves the current room name in place.
     */
    public void setGroup(Group group) {
        this.group = group;
        if (null != group) {
            this.roomName = group.groupName;
        }
    }

    public Group getGroup() {
        return this.group;
    }

    /**
     * Only a stored room can be left; a group room (type 10) lives as long as its group does.
     */
    public boolean canLeave() {
        return isSaved() && this.type != 10;
    }

    /**
     * Drops the last-message summary, for a room whose message list is rebuilt from scratch.
     * Topic, type, dates and members are kept.
     */
    public void reset() {
        this.lastMessageType = 0;
        this.lastMessage = null;
        this.lastMessageTime = 0;
    }

    private void refreshRoomName(ArrayList<UserRecord> members) {
        StringBuffer sb = new StringBuffer();
        // Joins display names with commas, so members Ann and Bo give "Ann,Bo". An empty list
        // makes last -1, so the loop never runs and the name becomes empty.
        for (int i = 0, last = members.size() - 1; i <= last; i++) {
            UserRecord item = members.get(i);
            sb.append(item.userName);
            if (i != last) {
                sb.append(",");
            }
        }
        this.roomName = sb.toString();
    }

    private String joinMemberNames(ArrayList<UserRecord> members) {
        StringBuffer sb = new StringBuffer();
        int last = members.size() - 1;
        // Joins userId values rather than display names, giving the form that fromCursor splits on
        // commas to look users up again.
        for (int i = 0; i < members.size(); i++) {
            UserRecord member = members.get(i);
            sb.append(member.userId);
            if (i != last) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public String getMembersString() {
        return joinMemberNames(this.members);
    }

    /**
     * Only topic, type, dates and members are written; the last-message columns are left out. A
     * group room stores its group id in the members column. For a type 10 room with no group, the
     * resulting exception is logged and null is returned.
     */
    @Override
    public ContentValues toContentValues() {
        try {
            ContentValues values = new ContentValues();
            values.put("topic", this.topic);
            values.put("type", this.type);
            values.put("create_date", this.createDate);
            values.put("update_date", this.updateDate);
            if (this.type == 10) {
                values.put("members", this.group.groupId);
            } else {
                values.put("members", getMembersString());
            }
            return values;
        } catch (Exception e) {
            AppLogger.logError("MTHINK", "toContentValues - TTTalkContent.ChattRoom, Exception=" + e.getMessage(), e);
            return null;
        }
    }

    public ChattRoom fromCursor(Cursor cursor) {
        this.contentUri = roomUri;

        TalkDataSet dataSet = null;

        int fieldIndex = 0;
        // Columns are read by position: id, topic, type, members, create date, update date, last
        // message type, last message and its time. Members is skipped here and read at index 3
        // once the data set is at hand.
        this.rowId = cursor.getLong(fieldIndex++); // ID
        this.topic = cursor.getString(fieldIndex++);
        this.type = cursor.getInt(fieldIndex++);
        fieldIndex++; // "members", read below
        this.createDate = cursor.getLong(fieldIndex++);

        this.updateDate = cursor.getLong(fieldIndex++); // "update_date"
        this.lastMessageType = cursor.getInt(fieldIndex++);
        this.lastMessage = cursor.getString(fieldIndex++);
        this.lastMessageTime = cursor.getLong(fieldIndex++);

        // Turns the stored last message into display text. Photo and video become localized
        // labels. A file uses its preview text with newlines replaced by spaces, or the file label
        // if it has none. Any other type keeps the stored string.
        switch (lastMessageType) {
            case 2:
                lastMessage = TTTalkApplication.instance.getResources().getString(StringResourceIds.chatt_zoon_summary_photo);
                break;

            case 3:
                lastMessage = TTTalkApplication.instance.getResources().getString(StringResourceIds.chatt_zoon_summary_video);
                break;

            case 4:
                ChattFile chattFile = new ChattFile();
                chattFile.parseContent(lastMessage);
                if (chattFile.hasPreviewText()) {
                    lastMessage = chattFile.previewText.replaceAll("\n", " ");
                } else {
                    lastMessage = TTTalkApplication.instance.getResources().getString(StringResourceIds.chatt_zoon_summary_file);
                }
                break;

            default:
                break;
        }

        dataSet = TalkDataSet.getInstance();

        if (this.type == 10) {
            // group rooms keep the group id in the "members" column
            String groupId = cursor.getString(3); // "members"
            // A group room without a group id is not restored: null is returned after the other
            // fields have already been set on this object.
            if (TextUtils.isEmpty(groupId)) {
                AppLogger.logWarning("MTHINK", "[ChattRoom] resoter - empty groupId");
                return null;
            }
            Group group = dataSet.getGroup(groupId);
            this.setGroup(group);
        } else {
            String membersText = cursor.getString(3); // "members"
            if (TextUtils.isEmpty(membersText)) {
                AppLogger.logWarning("MTHINK", "[ChattRoom] resoter - empty membrs");
            } else {
                ArrayList<UserRecord> members = new ArrayList<UserRecord>();
                // Ids unknown to TalkDataSet are dropped, so "u1,u9" with only u1 known yields one
                // member; setMembers then sorts them and rebuilds the name. An empty column leaves
                // the current members untouched.
                String[] userIds = membersText.split(",");
                int length = userIds.length;
                for (int i = 0; i < length; i++) {
                    UserRecord user = dataSet.getUser(userIds[i]);
                    if (user != null) {
                        members.add(user);
                    }
                }
                this.setMembers(members);
            }
        }

        return this;
    }

    public boolean isSameTopic(String topic) {
        // Two null topics do not count as the same.
        if (this.topic != null && topic != null) {
            return this.topic.equals(topic);
        } else {
            return false;
        }
    }

    public int compareByTime(ChattRoom obj0, ChattRoom obj1) {
        // Sorts newest first: lastMessageTime 200 against 100 gives -1, putting the room with 200
        // ahead.
        return obj1.lastMessageTime < obj0.lastMessageTime ? -1 : (obj1.lastMessageTime > obj0.lastMessageTime ? 1 : 0);
    }

    @Override
    public TTTalkContent readFromCursor(Cursor cursor) {
        return this.fromCursor(cursor);
    }

    @Override
    public int compare(Object obj0, Object obj1) {
        ChattRoom item0 = (ChattRoom) obj0;
        ChattRoom item1 = (ChattRoom) obj1;
        return compareByTime(item0, item1);
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("toString - ChattRoom=");
        buffer.append("mId=" + rowId);
        buffer.append(", mTopic=" + topic);
        buffer.append(", mType=" + type);
        buffer.append(", mRoomName=" + roomName);

        buffer.append(", mMembers=" + members.size());
        buffer.append(",[");
        Iterator<UserRecord> it = members.iterator();
        while (it.hasNext()) {
            UserRecord item = it.next();
            buffer.append(item.userName);
            buffer.append(",");
        }
        buffer.append("]");

        return buffer.toString();
    }
}
