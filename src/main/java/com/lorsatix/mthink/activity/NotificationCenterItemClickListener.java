/*
 * Reacts to taps on notification center rows and picks the action from the row item's count field.
 * Values 1 to 3 flip a switch setting: they update the fragment's item and the bit set
 * initialValue, which NotificationCenterClickListener later compares with the stored flags. Values
 * 4 to 6 open a confirmation dialog whose listener deletes stored notifications of the matching
 * types.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class NotificationCenterItemClickListener implements AdapterView.OnItemClickListener {
	final SettingsNotificationCenterFragment outer;
	
	NotificationCenterItemClickListener(SettingsNotificationCenterFragment param) {
		outer=param;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The switch state comes from the view passed in. For a switch toggle,
		// NotificationSwitchListener passes a freshly built row for this position, not the tapped
		// one.
		NotificationItemHolder holder = new NotificationItemHolder(view);
		BundleMessage bundle = (BundleMessage) parent.getItemAtPosition(position);
		if (bundle == null) {
			return;
		}
		switch (bundle.count) {
		case 1:
			// The new state is the opposite of the shown one. Rows 1, 2 and 3 map to bits 1, 2 and
			// 4; for example, initialValue 7 with row 2 turned off becomes 7 & ~2 = 5.
			boolean feed = !holder.itemSwitch.isChecked();
			outer.findItemByType(bundle.count).setFlag(Boolean.valueOf(feed));
			if (feed) {
				outer.initialValue = outer.initialValue | 1;
			} else {
				outer.initialValue = outer.initialValue & ~1;
			}			
			// Redrawing lets the row's switch show the flag just stored on the item.
			outer.adapter.notifyDataSetChanged();
			break;
		case 2:
			boolean comment = !holder.itemSwitch.isChecked();			
			outer.findItemByType(bundle.count).setFlag(Boolean.valueOf(comment));
			if (comment) {
				outer.initialValue = outer.initialValue | 2;
			} else {
				outer.initialValue = outer.initialValue & ~2;
			}
			outer.adapter.notifyDataSetChanged();
			break;
		case 3:
			boolean profile = !holder.itemSwitch.isChecked();
			outer.findItemByType(bundle.count).setFlag(Boolean.valueOf(profile));
			if (profile) {
				outer.initialValue = outer.initialValue | 4;
			} else {
				outer.initialValue = outer.initialValue & ~4;
			}			
			outer.adapter.notifyDataSetChanged();
			break;
		case 4:
			// The delete listener receives this click listener so it can reach the fragment's
			// activity and dataManager.
			MessageDialogBuilder.show(outer.activity, 4278190335L, StringResourceIds.settings_notification_center_feed_delete,
					new FeedDeleteConfirmListener(this)).show();
			break;
		case 5:
			MessageDialogBuilder.show(outer.activity, 4278190335L, StringResourceIds.settings_notification_center_comment_delete,
					new CommentDeleteConfirmListener(this)).show();
			break;
		case 6:
			MessageDialogBuilder.show(outer.activity, 4278190335L, StringResourceIds.settings_notification_center_profile_delete,
					new ProfileDeleteConfirmListener(this)).show();
		default:
			break;
		}
	}
}
