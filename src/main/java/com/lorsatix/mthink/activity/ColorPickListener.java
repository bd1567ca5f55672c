package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.ui.dialog.ColorSelectListener;

/**
 * Applies a chosen palette index to the three colour views of the fragment.
 */
class ColorPickListener implements ColorSelectListener {
	
	ColorPickListener(GroupMakeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onColorSelected(int colorIndex) {
		// The index is kept rather than the resolved colour. Only an existing group refreshes its
		// colours at once.
		owner.owner.color = colorIndex;
		int color = AppConfig.getPaletteColor(colorIndex);
		owner.owner.colorViewTop.setBackgroundColor(color);
		owner.owner.colorViewMiddle.setBackgroundColor(color);
		owner.owner.colorViewBottom.setBackgroundColor(color);
		if (owner.owner.isExistingGroup()) {
			owner.owner.refreshColors();
		}
	}

	final GroupMakeClickListener owner;
}
