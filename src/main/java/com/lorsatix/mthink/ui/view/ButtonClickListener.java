package com.lorsatix.mthink.ui.view;

import android.view.View;

/**
 * Click handler shared by the PanelGridMenu buttons. A button's tag is its slot index in the
 * menu's items, and the item id at that index is reported to the menu's listener.
 */
class ButtonClickListener implements View.OnClickListener {

    final PanelGridMenu menu;

    ButtonClickListener(PanelGridMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (menu.itemClickListener != null) {
            int index = (Integer) v.getTag();
            PanelItem item = (PanelItem) menu.items.get(index);
            menu.itemClickListener.onActionSelected(item.id);
        }
    }
}
