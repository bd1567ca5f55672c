/*
 * Builds each sliding-menu row, reusing the recycled view's MenuItemViewHolder. It shows a count
 * badge on rows whose defaultColor is 1, 4 or 5. It binds the section and item content through the
 * holder. Checked items get a plus button wired to SlidingMenuItemActionClickListener.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.filter.TextFormatter;

class SlidingMenuItemViewProvider implements ListViewEventListener {
    final SlidingMenuFragment fragment;

    SlidingMenuItemViewProvider( SlidingMenuFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public View getView( ListAdapter adapter , int position , View convertView, ViewGroup parent ) {
        MenuItemViewHolder holder;

        if ( convertView == null ) {
            convertView = fragment.inflater.inflate( Layout2.item_list_sliding_menu , null );
            holder= new MenuItemViewHolder( convertView );
            convertView.setTag( holder );
        } else {
            holder = (MenuItemViewHolder) convertView.getTag();
        }

        BundleBase item = (BundleBase) adapter.getItem( position );

        holder.menuItem = item;

        // Both badges are hidden first, so a recycled row never keeps a badge from the item it
        // showed before.
        holder.itemBadge.setVisibility( View.GONE );
        holder.sectionBadge.setVisibility( View.GONE );

        // defaultColor picks the counter and the badge. 1 shows getStoredCount on the item badge,
        // 5 shows getNewCount on the section badge, and 4 shows getPendingCount on the item badge.
        // A count of 0 or less hides the badge.
        if ( item.defaultColor == 1 ) {
            int count = fragment.badgeCounter.getStoredCount();
            if ( count > 0 ) {
                holder.itemBadge.setVisibility( View.VISIBLE );
                holder.itemBadge.setText( TextFormatter.format( count ) );
            } else {
                holder.itemBadge.setVisibility( View.GONE );
            }
        } else if ( item.defaultColor == 5 ) {
            int count = fragment.badgeCounter.getNewCount();
            if ( count > 0 ) {
                holder.sectionBadge.setVisibility( View.VISIBLE );
                holder.sectionBadge.setText( TextFormatter.format( count ) );
            } else {
                holder.sectionBadge.setVisibility( View.GONE );
            }
        } else if ( item.defaultColor == 4 ) {
            int count = fragment.badgeCounter.getPendingCount();
            if ( count > 0 ) {
                holder.itemBadge.setVisibility( View.VISIBLE );
                holder.itemBadge.setText( TextFormatter.format( count ) );
            } else {
                holder.itemBadge.setVisibility( View.GONE );
            }
        }

        holder.bindSection ( item );

        // A new listener is built on every bind, so the button acts on the item the row now shows.
        if( item.checked == true ) {
            holder.plusButton.setVisibility( View.VISIBLE );
            holder.plusButton.setOnClickListener( new SlidingMenuItemActionClickListener( this , item ) );
        } else {
            holder.plusButton.setVisibility( View.GONE );
            // The listener is cleared so that a recycled row without the button keeps no listener
            // for an earlier item.
            holder.plusButton.setOnClickListener( null );
        }

        holder.bindItem( item );

        return convertView;
    }

}
