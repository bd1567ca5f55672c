/*
 * Back-button handler for the ringtone screen. If the user tapped a row, it reports that row's
 * selectionValue through onRingToneSelected; otherwise it calls onBackClicked. Nothing happens
 * when selectListener is null.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

class RingToneBackClickListener implements android.view.View.OnClickListener {
    final SettingsRingToneFragment fragment;

    RingToneBackClickListener( SettingsRingToneFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View view ) {
        if ( view.getId() == ViewIds.title_left_button ) {
            if ( fragment.selectListener != null ) {
                if ( fragment.hasPendingSelection ) {
                    RingToneItem item = fragment.findRingtone( fragment.selectedRingtoneId );
                    // If the pending selection's id matches no loaded item, this falls back to a
                    // plain back with no value reported.
                    if ( item != null )
                        fragment.selectListener.onRingToneSelected( fragment , item.selectionValue );
                    else
                        fragment.selectListener.onBackClicked( fragment );
                } else {
                    fragment.selectListener.onBackClicked( fragment );
                }
            }
        }
    }

}
