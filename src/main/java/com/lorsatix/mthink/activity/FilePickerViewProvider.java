/*
 * Supplies rows for the file picker list, reusing a recycled view and its FileItemViewHolder tag
 * where one exists. Folders are bound as plain folder rows. Files are bound first and then get one
 * of three icons: a cached thumbnail, a placeholder plus a background ThumbnailTask for media not
 * yet cached, or an icon chosen by name from the thumbnail cache for other files.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.explore.ExploreItem;
import com.lorsatix.mthink.common.explore.FileItem;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;

class FilePickerViewProvider implements ListViewEventListener {

    final FilePickerActivity activity;

    FilePickerViewProvider(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(ListAdapter adapter, int position, View view, ViewGroup parent) {
        // Cache
        FileItemViewHolder holder = null;
        // Create
        if(view == null) {
            // Tag the new view with its holder so that reuse here and the item click listener can
            // read it back.
            view = activity.layoutInflater.inflate(Layout2.item_list_file_picker, parent, false);
            holder =  new  FileItemViewHolder(view);
            view.setTag(holder);
        }
        // Reuse
        else {
            holder = (FileItemViewHolder)view.getTag();
        }
        // List
        ExploreItem item = (ExploreItem) adapter.getItem(position);
        // Stored even when null, so a recycled holder never keeps the item of its previous row.
        holder.item = item;
        if(item != null) {
            switch (item.getItemType()) {
                case 0: // Folder
                    holder.bindFolder(item);
                    break;
                case 1: // File
                    FileItem fileItem = (FileItem)item;
                    // File
                    holder.bindFile(fileItem);
                    // Icon
                    if(FileLoader.isMediaType(fileItem.mediaType) == true) {
                        // ThumbnailTask fills historyMap keyed by file path, so a row that scrolls
                        // back into view shows its thumbnail without a new task.
                        Bitmap bitmap = (activity.historyMap != null) ? (Bitmap) activity.historyMap.get(fileItem.path) : null;
                        if (bitmap != null) {
                            // 1)Bitmap History
                            holder.showThumbnail(bitmap);
                        } else {
                            // 2)Bitmap ThreadTask
                            holder.showIconRes(DrawableIds.ic_file_unknown);
                            // Task Thumbnail
                            ThumbnailTask task = new ThumbnailTask(activity, activity.selection, fileItem.path, fileItem.file);
                            // The task gets the activity's selection object as its registry,
                            // together with the path and the File it loads.
                            task.executeSerially();
                        }
                    } else {
                        // Non-media files get an icon looked up from the file name.
                        holder.showIconDrawable(activity.thumbnailCache.getFileIcon(fileItem.getName()));
                    }
                    break;
                default:
                    break;
            }
        }
        return view;
    }
}
