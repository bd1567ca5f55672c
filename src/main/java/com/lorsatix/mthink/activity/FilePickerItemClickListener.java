/*
 * Reacts to taps in the file picker list. A folder tap works out the target path: the parent for
 * the ".." entry, otherwise the current path plus the folder name. It then navigates there, saving
 * the scroll position on the way down and restoring the saved one on the way up. A file tap
 * toggles the item's checked flag and adds it to or removes it from the explorer's selection under
 * the current path. It also updates the row's check mark and enables attach only while a selection
 * exists.
 */
package com.lorsatix.mthink.activity;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.common.explore.ExploreItem;
import com.lorsatix.mthink.common.explore.FileItem;

import java.io.File;

class FilePickerItemClickListener implements AdapterView.OnItemClickListener {

    final FilePickerActivity activity;

    FilePickerItemClickListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The row holder that FilePickerViewProvider stores as the view tag; only the file branch
        // uses it.
        FileItemViewHolder holder = (FileItemViewHolder)view.getTag();
        ExploreItem item = (ExploreItem) adapterView.getItemAtPosition(position);
        if(item != null) {
            switch (item.getItemType()) {
                case 0: // Folder
                    // 폴더/패스 결정
                    int index = 0;
                    boolean navigateUp = false;
                    String folderPath = null;
                    if(item.getName().equals("..")) {
                        folderPath = activity.explorer.getParentPath();
                        // With no parent known, go to the parent of external storage if it is
                        // readable, else to external storage itself; navigateUp stays false, so
                        // this counts as going down.
                        if(folderPath == null) {
                            // No parent path: use the parent of the external storage if readable
                            try {
                                String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                                File parentFile = new File(storagePath).getParentFile();
                                folderPath = (parentFile != null && parentFile.canRead()) ? parentFile.getAbsolutePath()
                                        : Environment.getExternalStorageDirectory().getAbsolutePath();
                            } catch (Exception e) {
                                // Any failure falls back to the external storage directory.
                                folderPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                            }
                        } else {
                            navigateUp = true;
                            // Going up restores the scroll index saved when this folder was
                            // entered, matching the pushPosition call below.
                            index = activity.popPosition();
                        }
                    } else {
                        // The current path is joined directly to the name, so it is expected to
                        // end with a slash; the new path ends with one too.
                        folderPath = activity.explorer.getCurrentPath()+item.getName()+"/";
                    }
                    if (AppLogger.enabled) {
                        AppLogger.error("FilePickerActivity", "setOnItemClickListener - click Folder, folderPath=[" + folderPath + "], getName=[" + item.getName() + "]");
                    }

                    // 하위폴더/상위폴더 리스트화면 1개 보관
                    if(navigateUp == false) {
                        // 스크롤리스트 위치보관
                        index = 0;
                        // Save the first visible row so that a later ".." can scroll back to it;
                        // the new folder opens at index 0.
                        activity.pushPosition(activity.listView.getFirstVisiblePosition());
                    }
                    // Folder 리스트표시
                    activity.navigateTo(folderPath, navigateUp, index);
                    break;
                case 1: // File
                    String currentPath = activity.explorer.getCurrentPath();
                    FileItem selectedItem = (FileItem) item;
                    // Each tap flips the state, so tapping the same file twice leaves it
                    // unselected.
                    if (selectedItem.checked) {
                        // Checked -> Canceled
                        selectedItem.checked = false;
                        activity.explorer.removeSelection(currentPath, selectedItem);
                        holder.setChecked(false);
                    } else {
                        // Canceled -> Checked
                        selectedItem.checked = true;
                        activity.explorer.addSelection(currentPath, selectedItem);
                        holder.setChecked(true);
                    }
                    // Enable attach only while the explorer holds some selection.
                    if (activity.explorer.isSelectionEmpty() == true) {
                        activity.attachButton.setEnabled(false);
                    } else {
                        activity.attachButton.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
