/*
 * Keeps the calendar in step with the sticky-header list: when the pinned section header changes,
 * the date of that section's group is selected in the calendar model and the calendar view is
 * redrawn. A header change that follows a calendar selection, marked by calendarExpanded, is
 * consumed once: it only clears the flag.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.view.stickylist.OnStickyHeaderChangedListener;
import com.lorsatix.mthink.ui.view.stickylist.StickyListHeadersListView;

import java.util.Date;

class CalendarHeaderListener implements OnStickyHeaderChangedListener
{
	final CalendarFragment fragment;

	CalendarHeaderListener(CalendarFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView sticky, View header, int position, long headerId)
	{
		if(fragment.calendarExpanded)
		{
			AppLogger.debug("CalendarFragment", "onStickyHeaderChanged - already selected in Calendar");

			fragment.calendarExpanded = false;
		}
		else
		{
			final CalendarSectionViewHolder holder = (CalendarSectionViewHolder)header.getTag();

			// A header without a CalendarSectionViewHolder tag leaves the calendar unchanged.
			if(null != holder)
			{
				final MemberGroup group = holder.item;
				fragment.calendarModel.onDateSelected(new Date(group.createTime));
				fragment.calendarView.refresh();
			}

			if(AppLogger.debugEnabled)
			{
				AppLogger.debug("CalendarFragment", "onStickyHeaderChanged - headerId=" + headerId);
			}
		}
	}
}
