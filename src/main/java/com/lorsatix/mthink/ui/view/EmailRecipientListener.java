/*
 * Callbacks through which the EditTextEmailRecipient helper listeners report button clicks,
 * emptying, editor completion and chip removal to the host.
 */
package com.lorsatix.mthink.ui.view;

public interface EmailRecipientListener {
	public void onItemClick(EditTextEmailRecipient view);

	public void onEmptied(EditTextEmailRecipient view);

	public void onEditorDone(EditTextEmailRecipient view);

	public void onAfterClick(EditTextEmailRecipient view);

	public boolean onBackPressed(EditTextEmailRecipient view);
}
