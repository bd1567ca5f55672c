package com.lorsatix.mthink.ui.view;

/**
 * One entry of PanelGridMenu: the id reported on click and the image shown on its button.
 */
class PanelItem {

    final int id;
    final int imageResId;

    PanelItem(int id, int imageResId) {
        this.id = id;
        this.imageResId = imageResId;
    }
}
