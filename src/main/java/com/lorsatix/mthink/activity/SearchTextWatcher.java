/*
 * Filters the room list as the search text changes: each change applies the whole current text as
 * the filter and refreshes the adapter. Exceptions from filtering are logged instead of
 * propagating. The before and after callbacks do nothing.
 */
package com.lorsatix.mthink.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsatix.mthink.logging.AppLogger;

class SearchTextWatcher implements TextWatcher
{
	final ChattListFragment fragment;

	SearchTextWatcher(ChattListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(final CharSequence charSequence, int start, int before, int count)
	{
		final String keyword = charSequence.toString();

		try
		{
			fragment.rooms.applyFilter(keyword);
			fragment.adapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			AppLogger.debug("ChattListFragment", "mTextWatcher.onTextChanged - Exception=[" + e.getMessage() + "]", e);
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence charSequence, int start, int count, int after)
	{

	}

	@Override
	public void afterTextChanged(final Editable editable)
	{

	}

}
