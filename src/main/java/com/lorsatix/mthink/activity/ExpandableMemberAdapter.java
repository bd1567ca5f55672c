/*
 * Binds member rows for the expandable member list, reading each record from fragment.members by
 * position. Rows whose record reports isHidden() are treated as GroupMember and get a leader label
 * plus leader and state buttons chosen by memberStatus and by whether the viewer is the group
 * owner. Other rows show only a delete button wired to ExpandableMemberClickListener. Both buttons
 * carry their record in the view tag, so the fragment's shared leaderClickListener and
 * stateClickListener can tell which row was clicked.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;

class ExpandableMemberAdapter implements ParallaxItemAdapter {

    /**
     * Supplies the member list, activity, inflater, shared click listeners and the owner check
     * used on every bind.
     */
    final GroupMakeFragment fragment;

    ExpandableMemberAdapter(GroupMakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast assumes every entry in fragment.members is a UserRecord; position must lie
        // within getItemCount().
        final UserRecord user = (UserRecord) fragment.members.get(position);
        final ExpandableMemberViewHolder holder2 = (ExpandableMemberViewHolder)holder;
        // Stored on the holder so MemberItemClickListener can later read leader type and state
        // from the clicked row.
        holder2.member = user;
        ImageLoader.loadThumbnail(fragment.activity, ServerAPIs.absoluteUrl(user.thumbUrl), holder2.photoImage);
        holder2.nameText.setText(user.userName);
        holder2.deptText.setText(user.deptName);
        // A true result is what makes the cast to GroupMember below valid.
        if(user.isHidden()) {
            GroupMember member = (GroupMember)user;
            // leaderType 1 shows the owner label and 2 the leader label; any other value hides the
            // label.
            if(member.leaderType == 1) {
                holder2.leaderText.setVisibility(View.VISIBLE);
                holder2.leaderText.setText(StringResourceIds.member_owner);
            } else if(member.leaderType == 2) {
                holder2.leaderText.setVisibility(View.VISIBLE);
                holder2.leaderText.setText(StringResourceIds.member_leader);
            } else {
                holder2.leaderText.setVisibility(View.GONE);
            }
            // RecyclerView reuses holders, so a delete listener left from a non-member row bound
            // earlier must be removed here.
            holder2.deleteButton.setVisibility(View.GONE);
            holder2.deleteButton.setOnClickListener(null);
            // The tag is how the shared leader and state listeners find the record, since one
            // listener instance serves every row.
            holder2.leaderButton.setTag(user);
            holder2.leaderButton.setOnClickListener(fragment.leaderClickListener);
            holder2.stateButton.setTag(user);
            holder2.stateButton.setOnClickListener(fragment.stateClickListener);
            // An owner can add or remove leaders, while any other viewer only ever gets the state
            // button for active members.
            if(fragment.isGroupOwner()){
                switch (member.memberStatus) {
                    case 1:
                        holder2.stateText.setVisibility(View.GONE);
                        holder2.leaderButton.setVisibility(View.VISIBLE);
                        holder2.stateButton.setVisibility(View.VISIBLE);
                        if (AppLogger.DEBUG) {
                            AppLogger.debug("GroupMakeFragment", "onBindViewHolder - [MEMBER_STATE_ACTIVE] memberType=" + member.leaderType);
                        }
                        // Leader type 0 offers adding a leader and 2 offers removing one; the
                        // owner row (type 1) gets no leader button.
                        if(member.leaderType == 0) {
                            holder2.leaderButton.setText(StringResourceIds.action_leader_add);
                        } else if(member.leaderType == 2) {
                            holder2.leaderButton.setText(StringResourceIds.action_leader_delete);
                        } else {
                            holder2.leaderButton.setVisibility(View.GONE);
                        }
                        holder2.stateButton.setText(StringResourceIds.action_member_drop);
                        break;
                    // States 2 and 4 share the request label and show no action buttons.
                    case 2:
                    case 4:
                        holder2.stateText.setVisibility(View.VISIBLE);
                        holder2.stateText.setText(StringResourceIds.state_request);
                        holder2.leaderButton.setVisibility(View.GONE);
                        holder2.stateButton.setVisibility(View.GONE);
                        break;
                    // States 3 and 5 differ only in their label; both offer the invite action.
                    case 3:
                        holder2.stateText.setVisibility(View.VISIBLE);
                        holder2.stateText.setText(StringResourceIds.state_dropped);
                        holder2.leaderButton.setVisibility(View.GONE);
                        holder2.stateButton.setVisibility(View.VISIBLE);
                        holder2.stateButton.setText(StringResourceIds.action_invite);
                        break;
                    case 5:
                        holder2.stateText.setVisibility(View.VISIBLE);
                        holder2.stateText.setText(StringResourceIds.state_refused);
                        holder2.leaderButton.setVisibility(View.GONE);
                        holder2.stateButton.setVisibility(View.VISIBLE);
                        holder2.stateButton.setText(StringResourceIds.action_invite);
                        break;
                    // An unknown state is only logged, so the label and buttons keep whatever a
                    // previous bind of this holder set.
                    default:
                        AppLogger.error("GroupMakeFragment", "onBindView - [NAVER GET HERE] - Unkown mState=" + member.memberStatus);
                        break;

                }
            } else {
                // Same as the owner branch except that active members never show the leader
                // button.
                switch (member.memberStatus) {
                    case 1:
                        holder2.stateText.setVisibility(View.GONE);
                        holder2.leaderButton.setVisibility(View.GONE);
                        holder2.stateButton.setVisibility(View.VISIBLE);
                        holder2.stateButton.setText(StringResourceIds.action_member_drop);
                        break;
                    case 2:
                    case 4:
                        holder2.stateText.setVisibility(View.VISIBLE);
                        holder2.stateText.setText(StringResourceIds.state_request);
                        holder2.leaderButton.setVisibility(View.GONE);
                        holder2.stateButton.setVisibility(View.GONE);
                        break;
                    case 3:
                        holder2.stateText.setVisibility(View.VISIBLE);
                        holder2.stateText.setText(StringResourceIds.state_dropped);
                        holder2.leaderButton.setVisibility(View.GONE);
                        holder2.stateButton.setVisibility(View.VISIBLE);
                        holder2.stateButton.setText(StringResourceIds.action_invite);
                        break;
                    case 5:
                        holder2.stateText.setVisibility(View.VISIBLE);
                        holder2.stateText.setText(StringResourceIds.state_refused);
                        holder2.leaderButton.setVisibility(View.GONE);
                        holder2.stateButton.setVisibility(View.VISIBLE);
                        holder2.stateButton.setText(StringResourceIds.action_invite);
                        break;
                    default:
                        AppLogger.error("GroupMakeFragment", "onBindView - [NAVER GET HERE] - Unkown mState=" + member.memberStatus);
                        break;
                }
            }
        } else {
            // The labels and the leader and state buttons are hidden, and the delete button shown.
            holder2.leaderText.setVisibility(View.GONE);
            holder2.stateText.setVisibility(View.GONE);
            holder2.leaderButton.setVisibility(View.GONE);
            holder2.stateButton.setVisibility(View.GONE);
            holder2.deleteButton.setVisibility(View.VISIBLE);
            // A new listener per bind captures the current record, so a recycled holder never
            // deletes the record it showed before.
            holder2.deleteButton.setOnClickListener(new ExpandableMemberClickListener(this, user));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the RecyclerView attaches the view when it places the row.
        View v = fragment.inflater.inflate(Layout2.item_list_member_group_expandable, null);
        return new ExpandableMemberViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return fragment.members.size();
    }
}
