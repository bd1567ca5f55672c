/*
 * Builds or recycles the rows of the group list. It shows each group's name and thumbnail. In edit
 * mode it shows a drag handle in place of the photo.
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

class GroupListViewFactory implements ListViewEventListener {
    final GroupListFragment fragment;
    GroupListViewFactory(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(ListAdapter adapter, int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        // The holder is created once per inflated row and stored in its tag for reuse.
        if(convertView == null) {
            convertView = this.fragment.inflater.inflate(Layout2.item_list_group, null);
            holder = new ListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder)convertView.getTag();
        }

        Group group = (Group)adapter.getItem(position);
        // In edit mode the drag handle replaces the photo
        if(this.fragment.editing) {
            holder.dragHandle.setVisibility(View.VISIBLE);
            holder.photoImage.setVisibility(View.GONE);
        } else {
            holder.dragHandle.setVisibility(View.GONE);
            holder.photoImage.setVisibility(View.VISIBLE);
        }

        holder.nameText.setText(group.groupName);
        // The thumbnail is loaded even in edit mode, while the photo view is hidden.
        ImageLoader.loadImage(this.fragment.requestManager, ServerAPIs.absoluteUrl(group.thumbUrl), holder.photoImage);
        return convertView;
    }

}
