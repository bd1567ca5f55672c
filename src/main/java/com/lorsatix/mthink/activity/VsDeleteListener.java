/*
 * Removes a VS question when its delete button is tapped. It slides the question out of the
 * compose activity's content layout, the parent it was added to.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ui.view.ItemPollComposeVS;

class VsDeleteListener implements View.OnClickListener {
    final AddQuestionMenuItemListener menuListener;
    private final ItemPollComposeVS vsItem;

    VsDeleteListener(AddQuestionMenuItemListener menuListener, ItemPollComposeVS vsItem) {
        this.menuListener = menuListener;
        this.vsItem = vsItem;
    }

    @Override
    public void onClick(View v) {
        this.menuListener.clickListener.activity.animateSlideOut(this.menuListener.clickListener.activity.contentLayout, this.vsItem);
    }
}
