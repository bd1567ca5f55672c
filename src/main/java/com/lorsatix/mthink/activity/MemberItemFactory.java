/*
 * Builds and fills member rows for a cursor-backed list. newView inflates a row and tags it with a
 * view holder; bindView reads that holder back, decodes the cursor row as a group member when the
 * fragment has a group id and as a plain user otherwise, then sets the leader and state labels,
 * name, department, online flag and avatar.
 */
package com.lorsatix.mthink.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.adapter.CursorEventListener;
import com.lorsatix.mthink.logging.AppLogger;

/**
 * Creates member rows and binds them from the cursor. Each row carries a MemberItemViewHolder tag.
 */
class MemberItemFactory implements CursorEventListener {
    private static final String TAG = "MemberListFragment";

    final MemberListFragment fragment;

    MemberItemFactory(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void close()
    { }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated against the parent so layout parameters apply, but not attached, since the list
        // attaches rows itself.
        View view = fragment.inflater.inflate(Layout2.item_list_member, parent, false);
        view.setTag(new MemberItemViewHolder(view));
        return (view);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        MemberItemViewHolder holder = (MemberItemViewHolder) view.getTag();
        // A row without a holder is left as it is, still showing its earlier contents.
        if (holder == null) {
            return;
        }

        UserRecord user;
        if (fragment.groupId != null) {
            GroupMember member = (GroupMember) TTTalkContent.fromCursor(cursor, GroupMember.class);
            user = member;
            String memberId = member.userId;
            // Each bind installs a listener carrying this row's member id, replacing the one a
            // recycled view had, so a photo tap opens the member now shown.
            holder.photoImage.setOnClickListener(new MemberListAvatarClickListener(this, memberId));
        } else {
            user = (UserRecord) TTTalkContent.fromCursor(cursor, UserRecord.class);
        }
        // Stored on the holder so the row click listener can find the member later.
        holder.member = user;

        if (user.isHidden()) {
            // Hidden users are handled as group members here, so their leaderType and memberStatus
            // can be read.
            GroupMember member = (GroupMember) user;

            // leaderType 1 shows the owner label and 2 the leader label; any other value hides
            // both labels.
            if (member.leaderType == 1) {
                holder.leaderNameText.setVisibility(View.VISIBLE);
                holder.stateText.setVisibility(View.GONE);
                holder.leaderNameText.setText(StringResourceIds.member_owner);
            } else if (member.leaderType == 2) {
                holder.leaderNameText.setVisibility(View.VISIBLE);
                holder.stateText.setVisibility(View.GONE);
                holder.leaderNameText.setText(StringResourceIds.member_leader);
            } else {
                holder.leaderNameText.setVisibility(View.GONE);
                holder.stateText.setVisibility(View.GONE);
            }

            // State labels apply only when the fragment reports it is joined and isSameMember is
            // false for this row.
            if (fragment.isJoined()) {
                if (!fragment.isSameMember(member)) {
                    // Status 1 hides the label, 2 and 4 show the request text, 5 refused and 3
                    // dropped; an unknown status is logged, and the label keeps the GONE it got
                    // above.
                    switch (member.memberStatus) {
                        case 1:
                            holder.stateText.setVisibility(View.GONE);
                            break;
                        case 2:
                        case 4:
                            holder.stateText.setVisibility(View.VISIBLE);
                            holder.stateText.setText(StringResourceIds.state_request);
                            break;
                        case 5:
                            holder.stateText.setVisibility(View.VISIBLE);
                            holder.stateText.setText(StringResourceIds.state_refused);
                            break;
                        case 3:
                            holder.stateText.setVisibility(View.VISIBLE);
                            holder.stateText.setText(StringResourceIds.state_dropped);
                            break;
                        default:
                            AppLogger.error(TAG, "onBindView - [NAVER GET HERE] - Unkown mState=" + member.memberStatus);
                            break;
                    }
                }
            }
        } else {
            // Users that are not hidden never show a leader or state label.
            holder.leaderNameText.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.GONE);
        }

        holder.userNameText.setText(user.userName);
        holder.deptText.setText(user.deptName);
        holder.setOnline(user.appInstall);
        // The default photo stands in for a missing or failed one, so every row has a picture
        // for the profile viewer (MemberListProfileClickListener).
        ImageLoader.displayAvatar(fragment.imageLoader,
                ServerAPIs.absoluteUrl(user.thumbUrl), holder.photoImage);
    }
}
