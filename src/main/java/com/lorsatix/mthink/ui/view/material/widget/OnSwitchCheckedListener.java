package com.lorsatix.mthink.ui.view.material.widget;

/**
 * Told when the checked state of a Switch changes, by touch or by setChecked.
 */
public interface OnSwitchCheckedListener {
    void onCheckedChanged(Switch view, boolean checked);
}
