package com.lorsatix.mthink.ui.dialog;

import android.content.DialogInterface;

/**
 * Receives the pressed button and the value the picker held at that moment.
 */
public interface NumberPickListener {

    public abstract void onNumberPicked(DialogInterface dialog, int which, int value);

}
