/*
 * Single callback raised when the text of an EditTextInputChatt changes.
 */
package com.lorsatix.mthink.ui.view;

public interface InputChattListener {
	public void onInputChanged(EditTextInputChatt edittext);
}
