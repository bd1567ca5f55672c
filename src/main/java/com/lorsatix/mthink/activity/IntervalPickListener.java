/*
 * Applies the number chosen for row type 9, saving it and refreshing that row only when the user
 * confirms a value that differs from the stored count.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.ui.dialog.NumberPickListener;

class IntervalPickListener implements NumberPickListener {
    
    final SettingsItemClickListener owner;
    
    IntervalPickListener(SettingsItemClickListener owner){
        this.owner = owner;
    }
    
    @Override
    public void onNumberPicked(DialogInterface dialog, int which, int val) {
        // The dialog is dismissed before the button is checked, so both cancel and confirm close
        // it.
        dialog.dismiss();

        if (which == DialogInterface.BUTTON_POSITIVE) {            
            // 설정값 저장
            if(val !=  this.owner.fragment.settings.getSideMenuGroupCount()) {
                SharedPreferences.Editor editor = this.owner.fragment.settings.edit();
                this.owner.fragment.settings.setSideMenuGroupCount(editor, val);
                this.owner.fragment.settings.commitEditor(editor); 
                
                // 설정값 변경을 알린다.
                SyncDataController controller = SyncDataController.getInstance(this.owner.fragment.activity);        
                controller.postSettingChanged(9);   
                
                String title = this.owner.fragment.getGroupShowCountText(this.owner.fragment.activity.getResources());
                this.owner.fragment.findItemByType(9).setText(title);
                this.owner.fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
