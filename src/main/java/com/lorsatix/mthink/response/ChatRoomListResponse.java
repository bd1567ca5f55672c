/*
 * Turns a room-list JSON object into ChattRoom entries, appending each to chatRooms and its topic
 * path to roomIds. Rooms of type 10 are tied to a group looked up in the TalkDataSet singleton,
 * and they are dropped when no group is found. Other rooms get a member list of every participant
 * except the device user, taken from the store or built from the member's nested user JSON and
 * saved with insert2. Any exception ends the walk, keeps the rooms already added and is stored
 * through setException.
 */
package com.lorsatix.mthink.response;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomListResponse extends ServerResponse {
	
	private TalkDataSet localStore = TalkDataSet.getInstance();

	/**
	 * Both collections grow across parse calls on one instance; a room id listed twice appears
	 * twice here but only once in roomIds.
	 */
	private ArrayList chatRooms = new ArrayList();
	private HashSet roomIds = new HashSet();
	private boolean loaded = false;
	
	@Override
	public ServerResponse parse(String rawJson) {
		return parseChatRooms(rawJson);
	}
	
	public ArrayList getChatRooms() {
		return chatRooms;
	}

	public HashSet getRoomIds() {
		return roomIds;
	}
	

	public ChatRoomListResponse parseChatRooms(String rawJson){
		try{
			JSONObject obj = new JSONObject(rawJson);
			JSONArray list = obj.optJSONArray("list");
			
			if(list != null){
				for(int i = 0; i < list.length(); i++){
					ChattRoom chatRoom = new ChattRoom();
					JSONObject chatJSON = list.getJSONObject(i);
					// getString throws when chattRoomId is absent, which ends the whole loop
					// rather than skipping just this room.
					String roomId = chatJSON.getString("chattRoomId");
					chatRoom.createDate = chatJSON.optLong("openDatetime");
					chatRoom.updateDate = chatJSON.optLong("updDatetime");
					chatRoom.type = chatJSON.optInt("chattRoomType");
					chatRoom.topic = ChattRoom.toChatPath(roomId);
					// With no counselUserId the default "0" is compared with the device user id,
					// so the type becomes 50 only on a real match, and then it overrides the
					// server's type.
					if(chatJSON.optString("counselUserId", "0").equals(DeviceInfo.getUserId())){
						chatRoom.type = 50;
					}
					if(chatRoom.type == 10){
						String groupId = chatJSON.optString("grpId", null);
						if(groupId != null){
							Group group = localStore.getGroup(groupId);
							chatRoom.setGroup(group);
						}
						// Also reached when grpId is absent, so the skip covers both a missing id
						// and a group unknown to the store.
						if(chatRoom.getGroup() == null){
							AppLogger.warn("ResponseChattRoom", "parse - Group isn't exist, so skip !!!! - groupId=" + groupId);
							continue;
						}
					}
					else{
						ArrayList userList = new ArrayList();
						UserRecord user = null;
						
						String free = DeviceInfo.getUserId();
						JSONArray members = chatJSON.optJSONArray("members");
						if(members != null){
							for(int t = 0; t < members.length(); t++){
								JSONObject userJSON = members.getJSONObject(t);
								String custId = userJSON.optString("joinUserId");
								// The device user is never put in the member list.
								if(!custId.equals(free)){
									user = localStore.getUser(custId);
									if(user == null){
										// not in the local store, so build it from the member's JSON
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
											user.insert2(TTTalkApplication.appContext);
										}
									}
									
									if(user != null)
										userList.add(user);
								}
							}
						}
						// Example: a type 50 room whose members are only the device user leaves
						// userList empty, so it becomes 51 and the leaveUserId user, if stored
						// locally, becomes the sole member; a type 20 room becomes 40 the same
						// way.
						if(chatRoom.type == 20 || chatRoom.type == 50){
							String userId = chatJSON.optString("leaveUserId");
							// if should update room type when leaved user 
							if(userId != null && userList.isEmpty()){
								if(chatRoom.type == 50)
									chatRoom.type = 51;
								else
									chatRoom.type = 40;
								user = localStore.getUser(userId);
								if(user != null){
									userList.add(user);
									AppLogger.log("ResponseChattRoom", "leaveUserId member = " + user.toString());
								}
							}
						}	
						

						
						chatRoom.setMembers(userList);
					}
					chatRooms.add(chatRoom);
					roomIds.add(chatRoom.topic);
				}
			}
			
		}catch(Exception e){
			AppLogger.log("ResponseChattRoom", "parse - Exception=" + e.getMessage(), e);
			setException(e);
		}
		return this;
	}
	
	


}
