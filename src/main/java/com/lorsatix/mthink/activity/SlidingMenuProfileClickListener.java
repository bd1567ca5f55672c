/*
 * Click listener for the sliding menu. It checks whether the tapped view is header_user_profile
 * and takes no action in either case.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

class SlidingMenuProfileClickListener implements android.view.View.OnClickListener {
    final SlidingMenuFragment fragment;

    SlidingMenuProfileClickListener ( SlidingMenuFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick ( View view ) {
        if ( view.getId() == ViewIds.header_user_profile ) {

        }
    }

}
