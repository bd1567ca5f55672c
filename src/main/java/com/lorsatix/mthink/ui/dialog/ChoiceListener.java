/*
 * Callback contract taking a dialog and a ChoiceResult that wraps the chosen index.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.DialogInterface;

public interface ChoiceListener {

  public abstract void onChoice(DialogInterface dialog, ChoiceResult which);

}
