/*
 * Forwards clicks on the settings title's left button and on the profile header to the fragment's
 * listener. Nothing happens when no listener is set or the view id matches neither.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

class SettingsClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    SettingsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.title_left_button) {
            if (this.fragment.listener != null) {
                this.fragment.listener.onLeftButtonClick(fragment);
            }
        } else if (id == ViewIds.layout_profile_header) {
            if (this.fragment.listener != null) {
                this.fragment.listener.onProfileHeaderClick(fragment);
            }
        }
    }
}
