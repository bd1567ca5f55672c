/*
 * Builds a group and its members from a server JSON object and writes them through the content
 * resolver. parseJson or parseJsonObject fills the inherited group fields, the chat room in
 * groupInfo and the GroupMember list, filtered by any ids given to allowUser beforehand. saveGroup
 * and updateGroup send their writes in one applyBatch call, while insert2 and update2 issue them
 * one insert at a time. The save and insert paths require isSaved to be false, and the update
 * paths require it to be true.
 */
package com.lorsatix.mthink.store;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuilder extends Group {
    
    /**
     * Chat room written alongside the group; parseJsonObject sets its topic, type and timestamps
     * and passes this group to its setGroup.
     */
    public ChattRoom groupInfo = new ChattRoom();
    /**
     * GroupMember objects appended by parseJsonObject; nothing clears the list, so parsing twice
     * into one builder keeps members from both calls.
     */
    public ArrayList members = new ArrayList();
    /**
     * User ids that limit which JSON members are kept; while empty, every member is kept, so
     * allowUser must be called before parsing to have any effect.
     */
    public HashSet allowedUserIds = new HashSet();
    
    public void allowUser(String userId) {
        allowedUserIds.add(userId);
    }
    
    /**
     * For each member, a user insert is queued only if TalkDataSet does not know the user, and a
     * link row only if the user is not yet in this group; the room row and then the group row
     * follow. The checks read the data as it stood before the batch runs.
     */
    public void saveGroup(Context context)
        throws OperationApplicationException, RemoteException {
        if (isSaved()) {
            throw new UnsupportedOperationException();
        }
        
        TalkDataSet ds = TalkDataSet.getInstance();
        
        ArrayList operationList = new ArrayList();
        GroupMember m;
        
        for (Iterator it = members.iterator(); it.hasNext(); ) {
            m = (GroupMember)it.next();
            if (!ds.existsUser(m.userId)) {
                operationList.add(
                    ContentProviderOperation.newInsert(UserRecord.USER_URI)
                    .withValues(m.toContentValues())
                    .build());
            }
            if (!ds.isUserInGroup(m.userId, groupId)) {
                ContentValues values = new ContentValues();
                values.put("group_id", groupId);
                values.put("user_id", m.userId);
                values.put("state", m.memberStatus);
                values.put("member", m.leaderType);
                operationList.add(
                    ContentProviderOperation.newInsert(ChatRoomEntry.USER_GROUP_URI)
                    .withValues(values)
                    .build());
            }
        }
        operationList.add(
            ContentProviderOperation.newInsert(ChattRoom.roomUri)
            .withValues(groupInfo.toContentValues())
            .build());
        operationList.add(
            ContentProviderOperation.newInsert(GROUP_URI)
            .withValues(toContentValues())
            .build());
        // OperationApplicationException and RemoteException from the batch pass straight to the
        // caller.
        context.getContentResolver().applyBatch(TTTalkDBProvider.authority, operationList);
    }
    
    /**
     * Same member handling as saveGroup, but it ends with an update of the existing group row at
     * buildGroupIdUri(groupId) instead of inserts, and groupInfo is not written.
     */
    public void updateGroup(Context context)
        throws OperationApplicationException, RemoteException {
        if (!isSaved()) {
            throw new UnsupportedOperationException();
        }
        
        TalkDataSet ds = TalkDataSet.getInstance();
        
        ArrayList operationList = new ArrayList();
        GroupMember m;
        
        for (Iterator it = members.iterator(); it.hasNext(); ) {
            m = (GroupMember)it.next();
            if (!ds.existsUser(m.userId)) {
                operationList.add(
                    ContentProviderOperation.newInsert(UserRecord.USER_URI)
                    .withValues(m.toContentValues())
                    .build());
            }
            if (!ds.isUserInGroup(m.userId, groupId)) {
                ContentValues values = new ContentValues();
                values.put("group_id", groupId);
                values.put("user_id", m.userId);
                values.put("state", m.memberStatus);
                values.put("member", m.leaderType);
                operationList.add(
                    ContentProviderOperation.newInsert(ChatRoomEntry.USER_GROUP_URI)
                    .withValues(values)
                    .build());
            }
        }
        operationList.add(
            ContentProviderOperation.newUpdate(buildGroupIdUri(groupId))
            .withValues(toContentValues())
            .build());
        context.getContentResolver().applyBatch(TTTalkDBProvider.authority, operationList);
    }
    
    /**
     * Unbatched create: missing users go through GroupMember.insert2, then a link row for each
     * member, the chat room, and finally the parent's insert of the group row, whose Uri is
     * returned.
     */
    @Override
    public Uri insert2(Context context) {
        if (isSaved()) {
            throw new UnsupportedOperationException();
        }
        
        TalkDataSet ds = TalkDataSet.getInstance();
        
        GroupMember m;
        for (Iterator it = members.iterator(); it.hasNext(); ) {
            m = (GroupMember)it.next();
            if (!ds.existsUser(m.userId)) {
                m.insert2(context);
            }
            // Unlike the other paths, no isUserInGroup check is made here, so a link row is
            // inserted for every member.
            ContentValues values = new ContentValues();
            values.put("group_id", groupId);
            values.put("user_id", m.userId);
            values.put("state", m.memberStatus);
            values.put("member", m.leaderType);
            context.getContentResolver().insert(ChatRoomEntry.USER_GROUP_URI,
                values);
        }
        groupInfo.insert2(context);
        return super.insert2(context);
    }
    
    /**
     * Adds missing users and links, then hands the caller's values to the parent update and
     * returns its row count.
     */
    @Override
    public int update2(Context context, ContentValues values) {
        if (!isSaved()) {
            throw new UnsupportedOperationException();
        }
        TalkDataSet ds = TalkDataSet.getInstance();
        
        GroupMember m;
        for (Iterator it = members.iterator(); it.hasNext(); ) {
            m = (GroupMember)it.next();
            if (!ds.existsUser(m.userId)) {
                m.insert2(context);
            }
            if (!ds.isUserInGroup(m.userId, groupId)) {
                // Named values2 because Java forbids a local that reuses the parameter name
                // values, which still goes unchanged to super.update2.
                ContentValues values2 = new ContentValues();
                values2.put("group_id", groupId);
                values2.put("user_id", m.userId);
                values2.put("state", m.memberStatus);
                values2.put("member", m.leaderType);
                context.getContentResolver().insert(ChatRoomEntry.USER_GROUP_URI,
                    values2);
            }
        }
        return super.update2(context, values);
    }

    /**
     * The JSONObject constructor throws JSONException on malformed text before any field is set.
     */
    public GroupBuilder parseJson(String content) throws JSONException {
        return parseJsonObject(new JSONObject(content));
    }
    
    /**
     * Missing keys fall back to opt defaults: empty strings, 0 for integers, and 1 for grpChatYn,
     * so groupChat is true when that key is absent. Any failure leaves through the catch below as
     * the original throwable, even though no exception is declared, and fields set before it stay
     * set.
     */
    public GroupBuilder parseJsonObject(JSONObject json) {
        try {
            groupId = json.optString("grpId");
            groupName = json.optString("grpName");
            groupType = json.optInt("grpType");
            thumbUrl = json.optString("thumbUrl");
            imageUrl = json.optString("imageUrl");
            groupColor = json.optInt("skinColor");
            groupChat = json.optInt("grpChatYn", 1) == 1;

            String chattRoomId = json.optString("chattRoomId");
            // A group without chattRoomId is rejected because groupInfo.topic is derived from it.
            if (TextUtils.isEmpty(chattRoomId)) {
                throw new Exception("Not found chattRoomId !!!");
            }
            
            long t = System.currentTimeMillis();
            groupInfo.topic = ChattRoom.toChatPath(chattRoomId);
            groupInfo.type = 10;
            groupInfo.createDate = t;
            groupInfo.updateDate = t;
            groupInfo.setGroup(this);
            
            JSONObject jsonMember;
            // getJSONArray throws JSONException when members is missing or not an array; it is
            // rethrown unchanged.
            JSONArray jsonArray = json.getJSONArray("members");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonMember = jsonArray.getJSONObject(i);
                JSONObject jsonUser = jsonMember.optJSONObject("user");
                // A member without a user object aborts the whole parse, even in filtered mode
                // where that member would have been skipped.
                if (jsonUser == null) {
                    throw new Exception("Not found User !!!");
                }
                // Both branches fill the same fields; userSortSeq defaults to "999999", and flags
                // such as telOpenYn become true only for exactly 1.
                if (allowedUserIds.isEmpty()) {
                    GroupMember m = new GroupMember();
                    m.groupId = groupId;
                    m.userId = jsonMember.optString("userId");
                    m.leaderType = jsonMember.optInt("leaderType");
                    m.memberStatus = jsonMember.optInt("mbrStatus");
                    m.userName = jsonUser.optString("userName");
                    m.deptName = jsonUser.optString("deptName");
                    m.cellPhone = jsonUser.optString("tel");
                    m.thumbUrl = jsonUser.optString("thumbUrl");
                    m.imageUrl = jsonUser.optString("imageUrl");
                    m.openCellPhone = jsonUser.optInt("telOpenYn") == 1;
                    m.chattAllow = jsonUser.optInt("chattingAllowYn") == 1;
                    m.appInstall = jsonUser.optInt("appInstallYn") == 1;
                    m.userSort = jsonUser.optString("userSortSeq", "999999");
                    members.add(m);
                } else {
                    String userId = jsonMember.optString("userId");
                    if (userId != null && allowedUserIds.contains(userId)) {
                        GroupMember m = new GroupMember();
                        m.groupId = groupId;
                        m.userId = userId;
                        m.leaderType = jsonMember.optInt("leaderType");
                        m.memberStatus = jsonMember.optInt("mbrStatus");
                        m.userName = jsonUser.optString("userName");
                        m.deptName = jsonUser.optString("deptName");
                        m.cellPhone = jsonUser.optString("tel");
                        m.thumbUrl = jsonUser.optString("thumbUrl");
                        m.imageUrl = jsonUser.optString("imageUrl");
                        m.openCellPhone = jsonUser.optInt("telOpenYn") == 1;
                        m.chattAllow = jsonUser.optInt("chattingAllowYn") == 1;
                        m.appInstall = jsonUser.optInt("appInstallYn") == 1;
                        m.userSort = jsonUser.optString("userSortSeq", "999999");
                        members.add(m);
                    }
                }
            }
            // Checked after filtering: allowedUserIds {"u1"} with members u2 and u3 keeps none and
            // throws here, as does an empty members array.
            if (members.isEmpty()) {
                throw new Exception("member count is zero");
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
        return this;
    }

    // 검사 예외를 선언 없이 원래 예외 그대로 다시 던진다
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime and the original object is
        // thrown; at the call site T is inferred as RuntimeException, so callers need not declare
        // it.
        throw (T) thrown;
    }
}
