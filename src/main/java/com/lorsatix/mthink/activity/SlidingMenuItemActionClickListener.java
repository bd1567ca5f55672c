/*
 * Click handler for a sliding-menu row's plus button. When a menu listener is set, it forwards the
 * row's item to onMenuGroupClicked.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

class SlidingMenuItemActionClickListener implements android.view.View.OnClickListener {
    /**
     * This is the item bound when the listener was created. SlidingMenuItemViewProvider makes a
     * new listener on every bind.
     */
    private final BundleBase menuItem;

    final SlidingMenuItemViewProvider owner;

    SlidingMenuItemActionClickListener ( SlidingMenuItemViewProvider owner, BundleBase menuItem ) {
        this.owner = owner;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick ( View view ) {
        if ( owner.fragment.menuListener != null )
            owner.fragment.menuListener.onMenuGroupClicked( owner.fragment , menuItem );
    }

}
