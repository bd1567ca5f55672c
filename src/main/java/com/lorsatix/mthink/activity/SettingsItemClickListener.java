/*
 * Dispatches taps on the settings list by the tapped row's count value, which serves as a row type
 * code. Navigation rows hand off to the fragment's listener. Toggle rows flip their flag, save it
 * when it differs from the stored setting, and refresh the adapter. The remaining rows open a time
 * picker, popup menu or number picker whose listener in this package applies the result later,
 * reaching the fragment through this object's fragment field. Codes without a case, such as 12, do
 * nothing.
 */
package com.lorsatix.mthink.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.ui.dialog.NumberPickerDialogBuilder;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.view.material.app.TimePickerDialog;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {

    final SettingsFragment fragment;

    SettingsItemClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A null item ends the tap without any action.
        BundleMessage item = (BundleMessage)parent.getItemAtPosition(position);
        if (item == null) return;
        
        switch (item.count) {
        // Rows 0, 1, 2, 13, 14 and 15 only notify the listener, and they are ignored when no
        // listener is set.
        case 0:
            if (this.fragment.listener != null) {
                this.fragment.listener.onGroupItemClick(this.fragment);
            }
            break;
        case 1:
            if (this.fragment.listener != null) {
                this.fragment.listener.onChannelItemClick(this.fragment);
            }
            break;
        case 2:
            if (this.fragment.listener != null) {
                this.fragment.listener.onNotiItemClick(this.fragment);
            }
            break;
        case 3:
            // Before toggling, unset times get defaults: a zero start becomes now, and a zero end
            // becomes the start plus 3,600,000 ms, which is one hour. The end is computed from the
            // start as read after the first commit, so with both at 0 and now T, the start becomes
            // T and the end becomes T + 3600000.
            long tmNoti = this.fragment.settings.getNoDisturbStart();
            if(tmNoti == 0) {
                SharedPreferences.Editor editor = this.fragment.settings.edit();
                this.fragment.settings.setNoDisturbStart(editor, System.currentTimeMillis());
                this.fragment.settings.commitEditor(editor);
            }
            
            long tmPreview = this.fragment.settings.getNoDisturbEnd();
            if(tmPreview == 0) {
                SharedPreferences.Editor editor = this.fragment.settings.edit();
                this.fragment.settings.setNoDisturbEnd(editor, this.fragment.settings.getNoDisturbStart() + (3600000));
                this.fragment.settings.commitEditor(editor);
            }
            
            // The new state is the inverse of the tapped row. Rows 4 and 5 are enabled exactly
            // when this toggle turns on (item is the row 3 just set, so flag is read, not item.flag).
            boolean flag = !item.flag;
            this.fragment.findItemByType(3).setFlag(flag); 
            this.fragment.findItemByType(4).setVisible(flag); 
            this.fragment.findItemByType(5).setVisible(flag); 

            // 설정 값 저장
            if(flag != this.fragment.settings.isNoDisturbRepeat()) {
                SharedPreferences.Editor editor = this.fragment.settings.edit();
                this.fragment.settings.setNoDisturbRepeat(editor, flag);
                this.fragment.settings.commitEditor(editor); 
            }
            
            this.fragment.adapter.notifyDataSetChanged();
            break;
        case 4:
            // The picker opens at the stored start time, which can still be 0 if row 3 has never
            // written a default.
            tmNoti = this.fragment.settings.getNoDisturbStart();
            TimePickerDialog.create(this.fragment.activity, tmNoti, StringResourceIds.action_ok, StringResourceIds.action_cancel, new StartTimeSetListener(this)).show();
            break;
        case 5:
            long tmQuiet = this.fragment.settings.getNoDisturbEnd();
            TimePickerDialog.create(this.fragment.activity, tmQuiet, StringResourceIds.action_ok, StringResourceIds.action_cancel, new EndTimeSetListener(this)).show();
            break;
        case 6:    
            // Follows the same flip, compare and save pattern as row 3 but against the option name
            // setting, without showing or hiding other rows.
            flag = !item.flag;
            this.fragment.findItemByType(6).setFlag(flag); 

            // 설정 값 저장
            if(flag != this.fragment.settings.isOptionNameEnabled()) {
                SharedPreferences.Editor editor = this.fragment.settings.edit();
                this.fragment.settings.setOptionName(editor, flag);
                this.fragment.settings.commitEditor(editor); 
            }
            
            this.fragment.adapter.notifyDataSetChanged();
            break;
        case 7:    
            // The popup lists three size entries anchored to the tapped view, and
            // FontSizeSelectListener applies the pick to row 7.
            PopupMenu menu = new PopupMenu(this.fragment.activity);
            menu.addItem(new PopupMenuItem(StringResourceIds.settings_value_small));
            menu.addItem(new PopupMenuItem(StringResourceIds.settings_value_normal));
            menu.addItem(new PopupMenuItem(StringResourceIds.settings_value_large));
            menu.setOnItemClickListener(new FontSizeSelectListener(this));
            menu.show(view);
            break;
        case 8:    
            // Five preview entries, from 1 to 5 lines, are handled by PreviewLinesSelectListener.
            menu = new PopupMenu(this.fragment.activity);
            menu.addItem(new PopupMenuItem(StringResourceIds.settings_preview_1_line));
            menu.addItem(new PopupMenuItem(StringResourceIds.settings_preview_2_line));
            menu.addItem(new PopupMenuItem(StringResourceIds.settings_preview_3_line));
            menu.addItem(new PopupMenuItem(StringResourceIds.settings_preview_4_line));
            menu.addItem(new PopupMenuItem(StringResourceIds.settings_preview_5_line));
            menu.setOnItemClickListener(new PreviewLinesSelectListener(this));
            menu.show(view);
            break;
        case 9:
            // Rows 9, 10, 16 and 17 open the same number picker with the constants 3 and 30 and
            // the row's stored value. Each row passes its own listener to apply the picked number.
            int time = this.fragment.settings.getSideMenuGroupCount();
            NumberPickerDialogBuilder.show(
                this.fragment.activity, 
                3, 
                30, 
                time, 
                new IntervalPickListener(this)).show();
            break;
        case 10:
            int count = this.fragment.settings.getSideMenuChannelCount();  
            NumberPickerDialogBuilder.show(
                this.fragment.activity, 
                3, 
                30, 
                count, 
                new ThemeChoiceListener(this)).show();
            break;
        case 11:
            // Unlike rows 3 and 6, a change to this setting also posts setting-change code 11
            // through SyncDataController.
            flag = !item.flag;
            fragment.findItemByType(11).setFlag(flag); 

            //설정 값 저장
            if(flag != this.fragment.settings.isFeedAllWithChannel()) {
                SharedPreferences.Editor editor = this.fragment.settings.edit();
                this.fragment.settings.setFeedAllWithChannel(editor, flag);
                this.fragment.settings.commitEditor(editor); 
                
                // 설정값 변경을 알린다.
                SyncDataController controller = SyncDataController.getInstance(this.fragment.activity);        
                controller.postSettingChanged(11);   
            }
            this.fragment.adapter.notifyDataSetChanged();
            break;
        case 13:
            if (this.fragment.listener != null) {
                this.fragment.listener.onLinkItemClick(this.fragment);
            }
            break;
        case 14:
            if (this.fragment.listener != null) {
                this.fragment.listener.onAttachItemClick(this.fragment);
            }
            break;
        case 15:
            if (this.fragment.listener != null) {
                this.fragment.listener.onPreviewItemClick(this.fragment);
            }
            break;
        case 16:
            int cacheTime = this.fragment.settings.getKeySideMenuNoticeCount();
            NumberPickerDialogBuilder.show(
                this.fragment.activity, 
                3, 
                30, 
                cacheTime, 
                new LayoutChoiceListener(this)).show();
            break;
        case 17:
            int from = this.fragment.settings.getKeySideMenuLinkCount();
            NumberPickerDialogBuilder.show(
                this.fragment.activity, 
                3, 
                30, 
                from, 
                new FontChoiceListener(this)).show();
            break;
        default:
                break;    
        }
    }
}
