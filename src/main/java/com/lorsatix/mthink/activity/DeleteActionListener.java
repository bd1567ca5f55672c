/*
 * Reacts to the notice detail title bar popup. Picking the delete item opens a yes/no message
 * dialog, and its answer goes to NoticeDeleteConfirmListener, which asks the server to delete the
 * notice.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class DeleteActionListener implements PopupMenuItemListener {

	final NoticeDetailTitleBarClickListener clickListener;
	
	DeleteActionListener(NoticeDetailTitleBarClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onItemSelected(PopupMenu menu, PopupMenuItem item) {
		// Other items are ignored; the popup built in NoticeDetailTitleBarClickListener holds only
		// this one.
		if (item.itemId == StringResourceIds.action_delete) {
			// delete this notice
			CustomDialog dialog = MessageDialogBuilder.show(clickListener.fragment.activity, 
					4278190335L, StringResourceIds.message_delete_question, 
					new NoticeDeleteConfirmListener(this));
			dialog.show();
		}
	}

}
