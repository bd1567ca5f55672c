/*
 * Passes a click to the file item's listener as a file click, or does nothing when that listener
 * is null.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

class ComposeFileClickListener implements View.OnClickListener {

	final ItemComposeAttachFile file;

	ComposeFileClickListener(ItemComposeAttachFile file) {
		this.file = file;
	}

	@Override
	public void onClick(View v) {
		if (file.attachFileListener != null) {
			file.attachFileListener.onFileClick(file);
		}
	}
}
