/*
 * Handles the attach and cancel buttons of the file picker. Attach copies the selected files into
 * the activity's own intent as a parcelable list and returns it with RESULT_OK. Cancel returns
 * RESULT_CANCELED. Either way the picker then closes through onBackPressed2.
 */
package com.lorsatix.mthink.activity;

import android.content.Intent;
import android.view.View;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.explore.FileItem;

import java.util.ArrayList;
import java.util.List;

class FilePickerClickListener implements View.OnClickListener {

    final FilePickerActivity activity;

    FilePickerClickListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if( id == ViewIds.btn_attach ) {
            // 선택 File 전송
            List<FileItem> files = activity.explorer.getSelectedFiles();
            // With nothing selected, attach does nothing and the picker stays open.
            if(files.isEmpty() == false) {
                // List<FileItem> -> ArrayList<FileItem>
                ArrayList<FileItem> selectedFiles = new ArrayList<FileItem>();
                for(FileItem fileItem : files) {
                    // Fill absolutePath from the File before the item is put in the result.
                    fileItem.absolutePath = fileItem.file.getAbsolutePath();
                    selectedFiles.add(fileItem);
                }
                // Fill Result
                Intent result = activity.getIntent();
                // The caller reads the list back under this key.
                result.putParcelableArrayListExtra("filepicker_activity_attach_files", selectedFiles);
                //선택된 File을 돌려주는 OK신호전송장치
                activity.setResult(FilePickerActivity.RESULT_OK, result);
                activity.onBackPressed2();
            }
        } else if( id == ViewIds.btn_cancel ) {
            // Cancel puts no intent, so no file list reaches the caller.
            activity.setResult(FilePickerActivity.RESULT_CANCELED);
            activity.onBackPressed2();
        }
    }
}
