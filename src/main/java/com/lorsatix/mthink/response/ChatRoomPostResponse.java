/*
 * Fills a single ChattRoom from one room JSON object, given either as text through parseRaw, which
 * also keeps the text, or already parsed through parse(JSONObject). Type and group handling follow
 * the room-list parser, except that an unknown group is replaced by a Group carrying only its id.
 * Members missing from the TalkDataSet store are built from nested user JSON, inserted, and posted
 * to SyncDataController. When targetUserId is set, the walk also records the target's name and a
 * comma-joined list of other member names, optionally limited by filterUserIds, which must be
 * filled before parsing.
 */
package com.lorsatix.mthink.response;

import android.content.Context;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomPostResponse extends ServerResponse {
	
	/**
	 * Null with the no-argument constructor, which turns off collecting targetName and names.
	 */
	public final String targetUserId;
	public final ChattRoom chatRoom = new ChattRoom();
	private TalkDataSet localStore = TalkDataSet.getInstance();
	private String rawJson = null;
	public String targetName = null;
	public StringBuffer names = new StringBuffer();
	/**
	 * Empty means no filter: every non-target member with a record is named.
	 */
	public HashSet filterUserIds = new HashSet();
	
	
	public ChatRoomPostResponse(){
		this.targetUserId = null;
	}
	
	public ChatRoomPostResponse(String targetId){
		this.targetUserId = targetId;
	}
	
	
	@Override
	public ServerResponse parse(String rawJson) {
		return parseRaw(rawJson);
	}
	
	public String getTargetName() {
		return targetName;
	}

	public String getNames() {
		return names.toString();
	}

	public String getRawJson() {
		return rawJson;
	}


	public void addFilterUserId(String userId){
		filterUserIds.add(userId);
	}

	public ChatRoomPostResponse parse(JSONObject chatJSON){
		try{
			fillChatRoom(chatJSON);
		}catch(Exception e){
			AppLogger.log("ResponseChattRoomPost", "parse - Exception=" + e.getMessage(), e);
			setException(e);
		}
		return this;
	}

	public ChatRoomPostResponse parseRaw(String rawJson){
		this.rawJson = rawJson;
		try{
			JSONObject chatJSON = new JSONObject(rawJson);
			fillChatRoom(chatJSON);
		}catch(Exception e){
			AppLogger.log("ResponseChattRoomPost", "parse - Exception=" + e.getMessage(), e);
			setException(e);
		}
		return this;
	}
	
	private void fillChatRoom(JSONObject chatJSON) throws JSONException {
		String roomId = chatJSON.optString("chattRoomId");
		chatRoom.topic = ChattRoom.toChatPath(roomId);
		chatRoom.createDate = chatJSON.optLong("openDatetime");
		chatRoom.updateDate = chatJSON.optLong("updDatetime");
		chatRoom.type = chatJSON.optInt("chattRoomType");
		// An absent counselUserId defaults to "0", so only a match with the device user forces
		// type 50.
		if(chatJSON.optString("counselUserId", "0").equals(DeviceInfo.getUserId())){
			chatRoom.type = 50;
		}
		if(chatRoom.type == 10){
			String groupId = chatJSON.optString("grpId");
			Group group = localStore.getGroup(groupId);
			if(group != null){
				this.chatRoom.setGroup(group);
			}
			else{
				group = new Group();
				group.groupId = groupId;
				this.chatRoom.setGroup(group);
			}
		}
		else{

			Context context = TTTalkApplication.appContext;
			SyncDataController controller = SyncDataController.getInstance(context);
			
			
			String custId;
			UserRecord user = null;
			JSONArray members = chatJSON.optJSONArray("members");
			if(members != null){
				ArrayList userList = new ArrayList();
				String free = DeviceInfo.getUserId();
				for(int t = 0; t < members.length(); t++){
					JSONObject userJSON = members.getJSONObject(t);
					custId = userJSON.optString("joinUserId");
					if(custId == null)
						continue;
					user = localStore.getUser(custId);
					if(user == null){
						JSONObject nextUser = userJSON.optJSONObject("user");
						if(nextUser != null){
							user = new UserRecord();
							user.userId = custId;
							user.userName = nextUser.optString("userName");
							user.deptName = nextUser.optString("deptName");
							user.cellPhone = nextUser.optString("tel");
							user.thumbUrl = nextUser.optString("thumbUrl");
							user.imageUrl = nextUser.optString("imageUrl");
							user.openCellPhone = (nextUser.optInt("telOpenYn")==1)?true:false;
							user.chattAllow = (nextUser.optInt("chattingAllowYn")==1)?true:false;
							user.appInstall = (nextUser.optInt("appInstallYn")==1)?true:false;	
							user.userSort = nextUser.optString("userSortSeq", "999999");
							// A newly built record for the device user is neither stored, posted
							// nor added to the members.
							if(!custId.equals(free)){
								user.insert2(context);
								user.changeType = 0;
								controller.postUser(user);
								userList.add(user);
							}
						}
					}
					else if(!custId.equals(free)){
						userList.add(user);
					}
					// Naming runs for any member with a record, including ones not added to
					// userList. Example: target A, members A, B, C and an empty filter give
					// targetName A's name and names "B, C"; with filter {C}, names is "C".
					if(user != null && targetUserId != null){
						if(custId.equals(targetUserId)){
							targetName = user.userName;
						}
						else if(filterUserIds.isEmpty()){
							if(names.length() == 0){
								names.append(user.userName);
							}
							else{
								names.append(", ").append(user.userName);
							}
						}
						else if(filterUserIds.contains(custId)){
							if(names.length() == 0){
								names.append(user.userName);
							}
							else{
								names.append(", ").append(user.userName);
							}
						}
					}
					user = null;
				}
				// Members are set only when a members array exists; otherwise the room keeps
				// whatever it already had.
				this.chatRoom.setMembers(userList);
			}
		}
	}
	
}
