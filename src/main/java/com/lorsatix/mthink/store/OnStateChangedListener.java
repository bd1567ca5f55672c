/*
 * Callback told, as a single flag, whether some state changed.
 */
package com.lorsatix.mthink.store;

public interface OnStateChangedListener {

    public void onStateChanged(boolean changed);
}
