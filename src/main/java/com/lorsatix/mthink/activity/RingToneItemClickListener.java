/*
 * Row-tap handler for the ringtone list. It records the tapped item's id as the selection, redraws
 * the list so the check mark moves, and plays the item's uri once as a preview.
 */
package com.lorsatix.mthink.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.logging.AppLogger;

class RingToneItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SettingsRingToneFragment fragment;

    RingToneItemClickListener( SettingsRingToneFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        // This is set before the holder check, so even a tap on a row without a holder counts as a
        // pending selection for RingToneBackClickListener.
        fragment.hasPendingSelection = true;

        RingToneViewHolder holder = (RingToneViewHolder) view.getTag();
        if ( holder != null ) {
            RingToneItem item = holder.item;

            fragment.selectedRingtoneId = item.id;
            fragment.adapter.notifyDataSetChanged();

            if ( item.uri != null ) {
                // Play the RingTone for Preview
                try {
                    // The previous preview player is reset and released before a new one is
                    // created, so only one preview plays at a time.
                    if ( fragment.mediaPlayer != null ) {
                        fragment.mediaPlayer.reset();
                        fragment.mediaPlayer.release();
                    }

                    // MediaPlayer.create returns null when the uri cannot be played, as with the
                    // built-in "null" text uri. The next call then throws, and the catch below
                    // handles it.
                    fragment.mediaPlayer = MediaPlayer.create( fragment.activity , Uri.parse( item.uri ) );
                    fragment.mediaPlayer.setLooping( false );
                    fragment.mediaPlayer.start();
                } catch ( Exception e ) {
                    try { throw new Exception("item.mRingToneUri is NULL" ) ; } catch ( Exception e1 ) {
                        AppLogger.debug( "SettingsRingToneFragment", "onItemClick - Exception=" + e.getMessage() , e );
                    }
                }
            }
        }
    }

}
