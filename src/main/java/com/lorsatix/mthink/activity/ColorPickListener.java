/*
 * Applies a color picked from the palette dialog: it stores the chosen index on the fragment and
 * paints the title, header and header image with the matching palette color. When a group is being
 * edited, it also refreshes the existing-group button.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.ui.dialog.ColorSelectListener;

class ColorPickListener implements ColorSelectListener {
	
	ColorPickListener(GroupMakeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onColorSelected(int colorIndex) {
		owner.owner.color = colorIndex;
		int color = AppConfig.getPaletteColor(colorIndex);
		owner.owner.titleTextView.setBackgroundColor(color);
		owner.owner.headerLayout.setBackgroundColor(color);
		owner.owner.headerImage.setBackgroundColor(color);
		if (owner.owner.hasGroup()) {
			owner.owner.updateExistingGroupButton();
		}
	}

	final GroupMakeClickListener owner;
}
