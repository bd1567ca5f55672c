/*
 * Holds the name text and check icon of one ringtone row, found once per inflated view, plus the
 * item the row currently shows.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;

class RingToneViewHolder extends RecyclerView.ViewHolder {
    final SettingsRingToneFragment owner;

    /**
     * This is null until the first bind. RingToneListViewProvider replaces it on every bind.
     */
    public RingToneItem item = null;

    public TextView   nameText;
    public ImageView  checkedIcon;

    public RingToneViewHolder ( SettingsRingToneFragment owner, View itemView ) {
        super( itemView );

        this.owner = owner;
        this.nameText = ( TextView ) ViewUtils.findView( itemView , ViewIds.ringtone_name );
        this.checkedIcon =  ( ImageView ) ViewUtils.findView( itemView , ViewIds.checked_icon );
    }

}
