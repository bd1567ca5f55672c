/*
 * Turns a grid tap into a palette position for the owner's listener, then dismisses the owner's
 * dialog.
 */
package com.lorsatix.mthink.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class ColorItemClickListener implements AdapterView.OnItemClickListener {

    final ColorPickerDialogBuilder owner;

    ColorItemClickListener(ColorPickerDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {

        // The listener is optional; the dialog is dismissed either way.
        if (null != owner.listener) {
            owner.listener.onColorSelected(position);
        }
        owner.dialog.dismiss();
    }

}
