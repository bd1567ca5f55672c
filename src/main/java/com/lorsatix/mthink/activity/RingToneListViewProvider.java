/*
 * Builds each ringtone list row, reusing convertView and its RingToneViewHolder tag when the list
 * recycles a row.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;

class RingToneListViewProvider implements ListViewEventListener {
    final SettingsRingToneFragment fragment;

    RingToneListViewProvider( SettingsRingToneFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public View getView( ListAdapter adapter , int position , View convertView, ViewGroup parent ) {
        RingToneViewHolder holder;

        if ( convertView == null ) {
            convertView = fragment.inflater.inflate( Layout2.item_list_ringtone , null );
            holder= new RingToneViewHolder( fragment , convertView );
            convertView.setTag( holder );
        } else {
            holder = (RingToneViewHolder) convertView.getTag();
        }

        RingToneItem item = (RingToneItem) adapter.getItem( position );
        // The item is rebound on every call, so a recycled row's holder points at the item now
        // shown. RingToneItemClickListener reads this item on tap.
        holder.item = item;
        holder.nameText.setText( item.title );

        // Only the row whose id equals selectedRingtoneId shows the check icon. Setting GONE on
        // every other row also clears a check mark left on a recycled row.
        if ( fragment.selectedRingtoneId == item.id )
            holder.checkedIcon.setVisibility( View.VISIBLE );
        else
            holder.checkedIcon.setVisibility( View.GONE );

        return convertView;
    }

}
