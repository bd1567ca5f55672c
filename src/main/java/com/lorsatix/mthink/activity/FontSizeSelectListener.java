/*
 * Maps the size entry picked from the popup to a stored number, and shows that entry's label on
 * row type 7.
 */
package com.lorsatix.mthink.activity;

import android.content.SharedPreferences;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class FontSizeSelectListener implements PopupMenuItemListener {
    
    final SettingsItemClickListener owner;
    
    FontSizeSelectListener(SettingsItemClickListener owner){
        this.owner = owner;
    }
    
    @Override
    public void onItemSelected(PopupMenu menu, PopupMenuItem item) {
        // Small maps to 1, large maps to 3, and normal or any unmatched item maps to 2. The value
        // is compared and saved through getImageQuality and setImageQuality.
        int fontSize = 2;     
        if (item.itemId == StringResourceIds.settings_value_small) {
            fontSize = 1; 
        } else if (item.itemId == StringResourceIds.settings_value_large) {
            fontSize = 3; 
        } else {
            fontSize = 2; 
        }
        // 설정값 저장
        if(fontSize != this.owner.fragment.settings.getImageQuality()) {
            SharedPreferences.Editor editor = this.owner.fragment.settings.edit();
            this.owner.fragment.settings.setImageQuality(editor, fontSize);
            this.owner.fragment.settings.commitEditor(editor); 
        }
        
        // The row label is the picked item's string resource, and it is updated even when the
        // stored value did not change.
        this.owner.fragment.findItemByType(7).setText(this.owner.fragment.activity.getResources().getString(item.itemId));
        this.owner.fragment.adapter.notifyDataSetChanged();
    }
}
