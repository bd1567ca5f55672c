package com.lorsatix.mthink.store;

import java.util.ArrayList;

/**
 * Pending state and status come from the item list, not the status field. Status is the item
 * count.
 */
public class TTTalkContent$NoticeDetail extends TTTalkContent$Notice {

	public boolean isPending()
	{
		return !items.isEmpty();
	}

	public int getStatus()
	{
		return items.size();
	}

	public ArrayList getItems()
	{
		return items;
	}

	public void addItem(NoticeItem mnoticeitem)
	{
		items.add(mnoticeitem);
	}

	public boolean expanded;
	public String detail;
	public ArrayList items;

    public TTTalkContent$NoticeDetail()
    {
    	super();
        items = new ArrayList();
    }
}
