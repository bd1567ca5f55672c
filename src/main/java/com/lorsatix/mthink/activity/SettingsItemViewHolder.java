/*
 * Caches the views of one settings list row: the section header layout and text, the item text,
 * the switch, and the value layout and text. Every lookup happens once in the constructor, so
 * binding code can reuse these fields on recycled rows without searching the view tree again.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.material.widget.Switch;

class SettingsItemViewHolder extends RecyclerView.ViewHolder {
    TextView  sectionText;
    TextView  itemText;
    View      itemValueLayout;
    TextView  itemValueText;
    Switch    itemSwitch;
    View      sectionLayout;

    public SettingsItemViewHolder ( View itemView ) {
        super ( itemView );

        sectionLayout = (View) ViewUtils.findView ( itemView, ViewIds.section_layout );
        sectionText = (TextView) ViewUtils.findView( itemView , ViewIds.section_text );

        itemText = (TextView) ViewUtils.findView ( itemView, ViewIds.item_item_text );

        itemSwitch = (Switch) ViewUtils.findView ( itemView, ViewIds.item_switch );

        itemValueText   = (TextView) ViewUtils.findView ( itemView, ViewIds.item_value_text );

        itemValueLayout = ViewUtils.findView ( itemView, ViewIds.item_value_layout );
    }
}
