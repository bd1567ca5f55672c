/*
 * Routes toolbar clicks by view id. The title's left button calls the listener's onRoomSelected,
 * the delete button clears the search text, and the new-chat button calls onRoomLongPressed. Other
 * ids do nothing, and a null listener is skipped.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

class ToolbarClickListener implements View.OnClickListener
{
	final ChattListFragment fragment;

	ToolbarClickListener(ChattListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		{
			if(id == ViewIds.title_left_button)
			{
				if(null != fragment.listener)
				{
					fragment.listener.onRoomSelected(fragment);
				}

			}
			else if(id == ViewIds.btn_delete_memeber)
			{
				fragment.searchEdit.setText("");
			}
			else if(id == ViewIds.new_chat_button)
			{
				if(null != fragment.listener)
				{
					fragment.listener.onRoomLongPressed(fragment);
				}
			}
			else
			{
				//NOP
			}
		}
	}
}
