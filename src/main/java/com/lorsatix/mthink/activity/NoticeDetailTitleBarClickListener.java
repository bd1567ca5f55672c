/*
 * Handles the notice detail title bar. The left button asks the fragment's callback, if set, to
 * close the fragment. The right button opens a popup with a single delete item, whose selection
 * goes to DeleteActionListener.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;

class NoticeDetailTitleBarClickListener implements View.OnClickListener {

	final NoticeDetailFragment fragment;
	
	NoticeDetailTitleBarClickListener(NoticeDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		final int viewId = view.getId();
		if (viewId == ViewIds.title_left_button) {
			if (fragment.callback != null) {
				fragment.callback.onClose(fragment);
			}
		} else if (viewId == ViewIds.title_right_button) {
			PopupMenu menu = new PopupMenu(fragment.activity);
			menu.addItem(new PopupMenuItem(StringResourceIds.action_delete));
			menu.setOnItemClickListener(new DeleteActionListener(this));
			// The popup is anchored to titleLayout; clicks on any other view do nothing.
			menu.showAtGravity(fragment.titleLayout, 5);		
		}
	}

}
