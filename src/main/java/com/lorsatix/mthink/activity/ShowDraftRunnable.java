/*
 * Restores a saved draft into the input field after the chat list loads. The draft's ChattText
 * content is written with toRemoteJson and the cursor is moved to the end. A missing draft or
 * missing content leaves the field untouched, and any exception is only logged.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattText;

class ShowDraftRunnable implements Runnable
{
	final LoadChattTask task;

	ShowDraftRunnable(final LoadChattTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		try
		{
			if(null != task.activity.draft)
			{
				final ChattText text = (ChattText)task.activity.draft.content;

				if(null != text)
				{
					task.activity.inputText.setText(text.toRemoteJson());

					final int selection = task.activity.inputText.getText().length();

					if(selection > 0)
					{
						task.activity.inputText.setSelection(selection);
					}
				}
			}
		}
		catch (Exception e)
		{
			AppLogger.debug("ChattActivity", "LoadChattTask - Exception=" + e.getMessage(), e);
		}
	}
}
