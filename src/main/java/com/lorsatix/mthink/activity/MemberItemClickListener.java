/*
 * Expands or collapses a member row when it is tapped, and scrolls the list when the expanded row
 * would end up under the bottom bar. The row must be a group member other than the viewer and not
 * the owner, and the viewer must be the group owner, or a leader tapping a non-leader. Before a
 * scroll it clears fragment.expandedAll and ScrollToItemRunnable later sets it again, which keeps
 * GroupScrollListener from collapsing the row during that scroll.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.view.expandable.ItemExpandableLayout;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;
import com.lorsatix.mthink.filter.DisplayUtil;

class MemberItemClickListener implements ParallaxItemListener {

    final GroupMakeFragment fragment;

    MemberItemClickListener(GroupMakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        // Runs before any check, so it also happens for null holders and rows that cannot expand.
        fragment.expandOrCollapseAll(true);
        MemberViewHolder holder2 = (MemberViewHolder)holder;
        // The cast passes a null through unchanged, so a missing holder reaches this check instead
        // of failing at the cast.
        if(holder2 == null) {
            AppLogger.error("GroupMakeFragment", "onItemClick - holder is NULL Excepton");
        } else {
            if (AppLogger.DEBUG) {
                AppLogger.debug("GroupMakeFragment", "onItemClick - isGroupMember=" + holder2.isGroupMember() + ", item bottom=" + holder2.itemView.getY());
            }
            if (!fragment.isMyMember(holder2.member)) {
                if (holder2.isGroupMember() && !holder2.isOwner()) {
                    if (fragment.isGroupOwner() || (fragment.isLeader() && !holder2.isLeader())) {
                        ItemExpandableLayout expandableLayout = (ItemExpandableLayout) holder2.itemView.findViewWithTag(ItemExpandableLayout.class.getName());
                        if (expandableLayout != null) {
                            if (expandableLayout.isExpanded()) {
                                expandableLayout.collapse();
                            } else {
                                // Only states 1, 3 and 5 expand; states 2 and 4 do nothing, and
                                // non-group rows report 2.
                                switch (holder2.getMemberState()) {
                                case 1:
                                case 3:
                                case 5:
                                    expandableLayout.expand();
                                    // scroll the list when the expanded item would reach below the screen
                                    holder2.itemView.getGlobalVisibleRect(fragment.bounds);
                                    // Example: screen 1920, row bottom 1700, bottom bar 150 gives
                                    // visible 70; a row of height 200 exceeds it, so a scroll is
                                    // posted 300 ms later with height 200 and offset 70.
                                    int visible = DisplayUtil.getScreenHeight(fragment.getResources()) - (fragment.bounds.bottom + fragment.bottomBarHeight);
                                    int height = holder2.itemView.getHeight();
                                    if (visible < height) {
                                        // Stays false until ResetScrollFlagRunnable runs after the
                                        // scroll starts, so GroupScrollListener leaves the row
                                        // open meanwhile.
                                        fragment.expandedAll = false;
                                        fragment.recyclerView.postDelayed(new ScrollToItemRunnable(this, holder2, height, visible), 300L);
                                    } else {
                                        fragment.expandedAll = true;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
