/*
 * Feeds the grid of already picked members from fragment.members, one AddedMemberViewHolder per
 * record. Each bound holder keeps its UserRecord in holder.member, which AddedMemberRemoveListener
 * reads when the item is tapped. The item count is read straight from fragment.members, so that
 * list must be changed before any notify call.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;

class AddedMemberAdapter implements ParallaxItemAdapter {

    final MemberPickerFragment fragment;

    AddedMemberAdapter(MemberPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (AppLogger.enabled) {
            AppLogger.debug("MemberListFragment", "AddedAdapter.onBindViewHolder - position=" + i);
        }
        // Position i indexes fragment.members directly, so it must stay below getItemCount().
        UserRecord user = fragment.members.get(i);
        AddedMemberViewHolder holder = (AddedMemberViewHolder)viewHolder;
        holder.member = user;
        holder.nameText.setText(user.userName);
        // thumbUrl is turned into an absolute server URL before it is loaded into the circular
        // image.
        ImageLoader.load(fragment.requestManager, ServerAPIs.absoluteUrl(user.thumbUrl), holder.photoImage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        if (AppLogger.enabled) {
            AppLogger.debug("MemberListFragment", "AddedAdapter.onCreateViewHolder - position=" + position);
        }
        View view = fragment.inflater.inflate(Layout2.item_grid_member, null);
        return new AddedMemberViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return fragment.members.size();
    }
}
