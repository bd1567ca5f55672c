/*
 * Binds calendar agenda rows and their sticky headers from two lists held by the fragment.
 * getCount, getItem and getView read pendingEvents. Each row's position field is an index into
 * syncedEvents, which supplies sections, header ids and header text. getPositionForSection and
 * getSectionForPosition map between the two lists for fast scrolling. getHeaderId gives every row
 * with the same position value the same header id.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.view.stickylist.StickyHeaderAdapter;

/**
 * Agenda list with sticky headers. Rows come from fragment.pendingEvents and sections from
 * fragment.syncedEvents.
 */
class CalendarAgendaAdapter extends BaseAdapter implements SectionIndexer, StickyHeaderAdapter {
    final CalendarFragment fragment;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public CalendarAgendaAdapter(CalendarFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.pendingEvents.size();
    }

    public ListItem getItemAt(int index) {
        return fragment.pendingEvents.get(index);
    }

    /**
     * Ids are list indexes, so they change whenever pendingEvents is reordered or shortened.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        EventViewHolder viewHolder;

        // Rows are recycled: a new view gets an EventViewHolder stored as its tag, and a reused
        // view gives that holder back.
        if (v == null) {
            v = fragment.inflater.inflate(Layout2.item_list_calendar_agenda, parent, false);

            viewHolder = new EventViewHolder(fragment, v);
            v.setTag(viewHolder);
        }
        else {
            viewHolder = (EventViewHolder)v.getTag();
        }

        ListItem item = getItemAt(position);

        // Type 0 marks a PeriodItem; every other type shows only the empty text and clears the
        // holder's event.
        if (item.getItemType() == 0) {
            PeriodItem periodItem = (PeriodItem)item;

            viewHolder.event = item;
            viewHolder.emptyText.setVisibility(View.GONE);
            viewHolder.eventLayout.setVisibility(View.VISIBLE);

            viewHolder.nameText.setText(periodItem.title);
            viewHolder.senderText.setText(periodItem.subtitle);

            // All-day periods show a fixed string instead of their label.
            if (periodItem.allDay) {
                viewHolder.dateText.setText(StringResourceIds.state_all_day);
            }
            else {
                viewHolder.dateText.setText(periodItem.label);
            }
        }
        else {
            viewHolder.event = null;
            viewHolder.eventLayout.setVisibility(View.GONE);
            viewHolder.emptyText.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public Object[] getSections() {
        return fragment.syncedEvents.toArray(new MemberGroup[0]);
    }

    @Override
    public int getPositionForSection(int section) {
        // The section is clamped to 0..size-1, so 7 with 3 sections gives 2. The result is the
        // first row whose position field reaches that section, or 0 with no rows.
        int position = 0;

        if (!fragment.syncedEvents.isEmpty()) {
            if (section >= fragment.syncedEvents.size()) {
                position = fragment.syncedEvents.size() - 1;
            }
            else if (section < 0) {
                position = 0;
            }
            else {
                position = section;
            }
        }

        for (int i = 0; i < getCount(); i++) {
            if (getItemAt(i).position >= position) {
                return i;
            }
        }

        // Reached when no row's position reaches the clamped section, so the last row is returned.
        // For example, 4 rows all at position 1 with section 2 give 3, and an empty list gives
        // max(-1, 0) = 0.
        return Math.max(getCount() - 1, 0);
    }

    /**
     * Reads the row directly, so position must be within 0..getCount()-1.
     */
    @Override
    public int getSectionForPosition(int position) {
        return getItemAt(position).position;
    }

    @Override
    public long getHeaderId(int position) {
        return getItemAt(position).position;
    }

    @Override
    public View getHeaderView(int position, View v, ViewGroup parent) {
        ListItem item = getItemAt(position);
        final CalendarSectionViewHolder viewHolder;

        if (v == null) {
            v = fragment.inflater.inflate(Layout2.item_list_calendar_header, parent, false);
            viewHolder = new CalendarSectionViewHolder(fragment, v);
            v.setTag(viewHolder);
        }
        else {
            viewHolder = (CalendarSectionViewHolder) v.getTag();
        }

        // Each row's position must be a valid index into syncedEvents or this lookup fails.
        MemberGroup periodSection = fragment.syncedEvents.get(item.position);

        viewHolder.item = periodSection;
        // %d needs an integral state: state 3 with name "Meeting" gives "3 Meeting".
        viewHolder.sectionText.setText(String.format("%d %s", periodSection.state, periodSection.name));

        return v;
    }
}
