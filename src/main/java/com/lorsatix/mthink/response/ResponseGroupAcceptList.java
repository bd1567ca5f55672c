package com.lorsatix.mthink.response;

import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.store.TalkDataSet;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the pending accept list into notification items, one for each member who has no
 * notification yet.
 */
public class ResponseGroupAcceptList extends ServerResponse
{
	private TalkDataSet store = TalkDataSet.getInstance();

	private ArrayList accepts = new ArrayList();

	public String groupId = null;

	@Override
	public ServerResponse parse(String payload)
	{
		return parseList(payload);
	}
	
	public boolean isEmpty()
	{
		return accepts.isEmpty();
	}

	public ArrayList getAccepts()
	{
		return accepts;
	}

	public ResponseGroupAcceptList parseList(String jsonString)
	{
		try
		{
			JSONObject json = new JSONObject(jsonString);
			JSONArray jsonList = json.optJSONArray("list");
			
			if(jsonList != null)
			{
				// The time is taken once before the loop, so every item from one response gets the
				// same createDate.
				long time = System.currentTimeMillis();
				
				// The key set is read once and not updated in the loop, so a member repeated
				// within one payload produces an item each time.
				HashSet noteKeys = store.getNotificationKeys();
				
				for(int i = 0; i < jsonList.length(); ++i)
				{
					// A bad entry is logged and skipped without setting the response error, so the
					// rest of the list still loads.
					try
					{
						JSONObject listItem = jsonList.getJSONObject(i);
	
						GroupMember conv = new GroupMember().fromJson(listItem);
						
						// Skip members that already have a notification
						if(!TextUtils.isEmpty(conv.userId) && !noteKeys.contains(conv.userId))
						{
							NotificationItem item = NotificationItem.create("9000", 60, listItem.toString());
							item.type = 8;
							item.idKey = conv.userId;				// Unique value - memberId
							item.content = conv;
							item.senderId = conv.userId;
							item.createDate = time;					// HttpResponse parsing time
							item.userName = conv.userName;
							item.userImage = conv.thumbUrl;
							item.groupName = conv.groupName;
							item.state = 1;
							accepts.add(item);
						}
					}
					catch (Exception ex)
					{
						AppLogger.error("ResponseGroupAccept", "parse - Exception=" + ex.getMessage(), ex);
					}
				}
			}
		}
		catch (Exception ex)
		{
			AppLogger.error("ResponseGroupAccept", "parse - Exception=" + ex.getMessage(), ex);

			setError(ex);
		}
		
		return this;
	}
}
