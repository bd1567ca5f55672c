/*
 * Holds the views of one event row in the calendar list: the event layout and the sender, name,
 * date and empty-state texts, found by id in the constructor. It also keeps the calendar fragment
 * it was created for and a ListItem field for the event.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;

class EventViewHolder extends RecyclerView.ViewHolder {

    public TextView dateText;
    public TextView emptyText;
    public View eventLayout;
    /**
     * The constructor leaves this null.
     */
    public ListItem event;

    public TextView nameText;
    public TextView senderText;
    final CalendarFragment calendarFragment;

    public EventViewHolder(CalendarFragment fragment, View view) {
        super(view);
        this.calendarFragment = fragment;
        this.eventLayout = ViewUtils.findView(view, ViewIds.event_layout);
        this.senderText = (TextView) ViewUtils.findView(view, ViewIds.event_sender_text);
        this.nameText = (TextView) ViewUtils.findView(view,ViewIds.event_name_text);
        this.dateText = (TextView) ViewUtils.findView(view, ViewIds.event_date_text);
        this.emptyText = (TextView) ViewUtils.findView(view, ViewIds.event_empty_text);
    }
}
