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
		// Close and new-chat requests are passed on only when a listener is set; the delete button
		// clears the search field.
		switch(view.getId())
		{
			case ViewIds.title_left_button:
			{
				if(null != fragment.listener)
				{
					fragment.listener.onCloseRequested(fragment);
				}

				break;
			}
			case ViewIds.btn_delete_memeber:
			{
				fragment.searchEdit.setText("");
				break;
			}
			case ViewIds.new_chat_button:
			{
				if(null != fragment.listener)
				{
					fragment.listener.onNewChatRequested(fragment);
				}
				break;
			}
			default:
			{
				//NOP
			}
		}
	}
}
