/*
 * Passes a click on the view it is set on to the file item's listener as onFileDelete, or does
 * nothing when that listener is null.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

class ComposeFileRemoveClickListener implements View.OnClickListener {

	final ItemComposeAttachFile file;

	ComposeFileRemoveClickListener(ItemComposeAttachFile file) {
		this.file = file;
	}

	@Override
	public void onClick(View v) {
		if (file.attachFileListener != null) {
			file.attachFileListener.onFileDelete(file);
		}
	}
}
