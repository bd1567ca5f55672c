/*
 * Builds or recycles the cells of the group grid. A new view is inflated only when no recycled one
 * is given, and its holder is kept in the view's tag. Each bind then fills in the group's name and
 * its thumbnail from the server.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;

class GroupGridViewFactory implements ListViewEventListener {
    final GroupListFragment fragment;

    GroupGridViewFactory(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(ListAdapter adapter, int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        // A recycled view already carries its holder in the tag, so the child views are looked up
        // only once per inflated cell.
        if(convertView == null) {
            convertView = this.fragment.inflater.inflate(Layout2.item_grid_group, null);
            holder = new GridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder)convertView.getTag();
        }

        Group group = (Group)adapter.getItem(position);
        // A new listener is attached on every bind, because a recycled cell may now show a
        // different group.
        convertView.setOnClickListener(new GroupGridClickListener(this, group));
        holder.nameText.setText(group.groupName);
        // The group's thumbUrl goes through ServerAPIs.absoluteUrl before the image is loaded.
        ImageLoader.loadImage(this.fragment.requestManager, ServerAPIs.absoluteUrl(group.thumbUrl), holder.photoImage);
        return convertView;
    }
}
