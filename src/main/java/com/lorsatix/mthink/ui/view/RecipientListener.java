/*
 * Host callbacks for EditTextRecipient; onBackPressed's result decides whether back is consumed.
 */
package com.lorsatix.mthink.ui.view;

public interface RecipientListener {
	public void onItemClick(EditTextRecipient view);

	public void onEditorDone(EditTextRecipient view);

	public boolean onBackPressed(EditTextRecipient view);
}
