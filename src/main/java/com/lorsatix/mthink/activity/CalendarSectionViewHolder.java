/*
 * Holds the section heading TextView of a calendar list row, looked up once when the holder is
 * built so binding code can set its text without searching the view tree again.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;

class CalendarSectionViewHolder extends RecyclerView.ViewHolder
{
    final CalendarFragment fragment;
    
    public MemberGroup item;
    
    public TextView sectionText;
    
    public CalendarSectionViewHolder(CalendarFragment calendarFragment,
            View itemView)
    {
        super(itemView);
        
        this.fragment = calendarFragment;
        sectionText = (TextView) itemView.findViewById(ViewIds.section_text);
    }
}
