/*
 * Callbacks that receive an attached-file item when it is tapped or removed.
 */
package com.lorsatix.mthink.ui.view;

public interface ComposeFileListener {
	void onFileClick(ItemComposeAttachFile view);
	void onFileDelete(ItemComposeAttachFile view);
}
