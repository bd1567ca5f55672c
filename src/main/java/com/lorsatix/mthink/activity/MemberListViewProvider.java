/*
 * Binds rows of the member list. A layout is inflated only when the adapter passes no reusable
 * view, and the UserViewHolder stored in the view's tag is filled from the UserRecord at the
 * requested position.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;

class MemberListViewProvider implements ListViewEventListener {

    final ChattActivity activity;

    MemberListViewProvider(ChattActivity chattActivity) {
        this.activity = chattActivity;
    }

    @Override
    public View getView(ListAdapter adapter, int pos, View convertView, ViewGroup parent) {

        UserViewHolder memberListViewHolder;
        // A recycled view already has its holder in the tag, so only new views are inflated.
        if (convertView == null) {
            convertView = activity.inflater.inflate(Layout2.item_list_member, parent, false);
            memberListViewHolder = new UserViewHolder(convertView);
            convertView.setTag(memberListViewHolder);
        } else {
            memberListViewHolder = (UserViewHolder) convertView.getTag();
        }

        final UserRecord item = (UserRecord) adapter.getItem(pos);
        // The holder keeps the record so ImageItemClickListener can read its userId on a tap.
        memberListViewHolder.item = item;

        // thumbUrl is made absolute through ServerAPIs before it is loaded into the photo view.
        ImageLoader.load(activity.requestManager,
                ServerAPIs.absoluteUrl(item.thumbUrl), memberListViewHolder.photo);

        memberListViewHolder.nameText.setText(item.userName);
        memberListViewHolder.deptText.setText(item.deptName);
        return convertView;

    }


}
