/*
 * Holds the extra views of an expandable member row on top of MemberViewHolder's photo, name,
 * department and delete button.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.expandable.ItemExpandableLayout;

class ExpandableMemberViewHolder extends MemberViewHolder {

    /**
     * These stay null if the layouts lack the matching views.
     */
    public TextView leaderText = null;
    public TextView stateText = null;
    public Button leaderButton = null;
    public Button stateButton = null;

    public ExpandableMemberViewHolder(View view) {
        super(view);
        leaderText = (TextView)ViewUtils.findView(view, ViewIds.leader_text);
        stateText = (TextView)ViewUtils.findView(view, ViewIds.state_text);
        // The expandable layout is found by a tag equal to its class name, and the two buttons are
        // searched only inside its content layout; without such a view both buttons stay null.
        ItemExpandableLayout expandableLayout = (ItemExpandableLayout)view.findViewWithTag(ItemExpandableLayout.class.getName());
        if (expandableLayout != null) {
            leaderButton = (Button)ViewUtils.findView(expandableLayout.getContentLayout(), ViewIds.btn_leader);
            stateButton = (Button)ViewUtils.findView(expandableLayout.getContentLayout(), ViewIds.btn_state);
        }
    }
}
