/*
 * Maps the preview-lines entry picked from the popup to a line count, saves it and posts a change
 * notice when it differs, and always shows the picked label on row type 8.
 */
package com.lorsatix.mthink.activity;

import android.content.SharedPreferences;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class PreviewLinesSelectListener implements PopupMenuItemListener {
    
    final SettingsItemClickListener owner;
    
    PreviewLinesSelectListener(SettingsItemClickListener owner){
        this.owner = owner;
    }
    
    @Override
    public void onItemSelected(PopupMenu menu, PopupMenuItem item) {
        // The 1, 2, 4 and 5 line entries map to their own numbers. The 3 line entry and any
        // unmatched item fall through to 3.
        int previewLine = 3;
        if (item.itemId == StringResourceIds.settings_preview_1_line) {
            previewLine = 1; 
        } else if (item.itemId == StringResourceIds.settings_preview_2_line) {
            previewLine = 2; 
        } else if (item.itemId == StringResourceIds.settings_preview_4_line) {
            previewLine = 4; 
        } else if (item.itemId == StringResourceIds.settings_preview_5_line) {
            previewLine = 5; 
        } else {
            previewLine = 3; 
        }
        
        // 설정값 저장
        if(previewLine != this.owner.fragment.settings.getPreviewLine()) {
            SharedPreferences.Editor editor = this.owner.fragment.settings.edit();
            this.owner.fragment.settings.setPreviewLine(editor, previewLine);
            this.owner.fragment.settings.commitEditor(editor); 
            
            // 설정값 변경을 알린다.
            SyncDataController controller = SyncDataController.getInstance(this.owner.fragment.activity);        
            controller.postSettingChanged(8);   
        }
        
        // The row text always follows the picked item's string resource, whether or not anything
        // was saved.
        this.owner.fragment.findItemByType(8).setText(this.owner.fragment.activity.getResources().getString(item.itemId));
        this.owner.fragment.adapter.notifyDataSetChanged();
    }
}
