/*
 * Binds rows of the plain member list from fragment.members. When the fragment has a group, rows
 * whose record reports isHidden() keep an invisible, inert delete button, and other rows get
 * RemoveMemberClickListener. Without a group every row gets AddMemberClickListener; both listeners
 * end in the same removeMember call.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;

class MemberListAdapter implements ParallaxItemAdapter {

    final GroupMakeFragment fragment;

    MemberListAdapter(GroupMakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final UserRecord user = (UserRecord) fragment.members.get(position);
        final MemberViewHolder holder2 = (MemberViewHolder)holder;
        holder2.member = user;
        ImageLoader.loadThumbnail(fragment.activity, ServerAPIs.absoluteUrl(user.thumbUrl), holder2.photoImage);
        holder2.nameText.setText(user.userName);
        holder2.deptText.setText(user.deptName);
        if(fragment.hasGroup()) {
            if(user.isHidden()) {
                // INVISIBLE rather than GONE keeps the button's space, so rows stay aligned; the
                // listener is cleared because holders are reused.
                holder2.deleteButton.setVisibility(View.INVISIBLE);
                holder2.deleteButton.setOnClickListener(null);
            } else {
                holder2.deleteButton.setVisibility(View.VISIBLE);
                holder2.deleteButton.setOnClickListener(new RemoveMemberClickListener(this, user));
            }
        } else {
            // In this branch the button's visibility is not set, so it keeps whatever the layout
            // or an earlier bind left.
            holder2.deleteButton.setOnClickListener(new AddMemberClickListener(this, user));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the RecyclerView attaches the view when it places the row.
        View v = fragment.inflater.inflate(Layout2.item_list_member_group_make, null);
        return new MemberViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return fragment.members.size();
    }
}
