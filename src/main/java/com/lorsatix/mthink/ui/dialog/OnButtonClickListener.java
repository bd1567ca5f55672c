package com.lorsatix.mthink.ui.dialog;

import android.content.DialogInterface;

/**
 * Receives the dialog and the DialogInterface BUTTON_ constant of the clicked button.
 */
public interface OnButtonClickListener {

    public abstract void onButtonClick(DialogInterface dialog, int which);

}
