/*
 * Holds the views of one file picker row and binds either a folder or a file into them. Each bind
 * method resets state a recycled row may still carry: the bold name, the visibility of the check
 * mark and size, and the path and image flag. The path set by bindFile lets ThumbnailTask find the
 * row that still shows that file. The show methods swap the icon, using a cropping scale type for
 * a photo and a non-scaling one for small icons.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.explore.ExploreItem;
import com.lorsatix.mthink.common.explore.FileItem;
import com.lorsatix.mthink.ui.ViewUtils;

class FileItemViewHolder  extends RecyclerView.ViewHolder {

    public ImageView checkedIcon = null;
    public ImageView fileIcon = null;
    public TextView nameText = null;
    public TextView sizeText = null;
    /**
     * Path of the bound file, or null for a folder; ThumbnailTask applies a finished thumbnail
     * only to the row whose path equals its own.
     */
    public String path = null;
    /**
     * True when the bound file's media type passes FileLoader.isMediaType; always false after
     * bindFolder.
     */
    public boolean isImage = false;
    public ExploreItem item;

    public FileItemViewHolder(View view) {
        super(view);
        // File Item
        this.checkedIcon = (ImageView)ViewUtils.findView(view, ViewIds.checked_icon);
        this.fileIcon = (ImageView)ViewUtils.findView(view, ViewIds.file_icon);
        this.nameText = (TextView)ViewUtils.findView(view, ViewIds.file_name);
        this.sizeText = (TextView)ViewUtils.findView(view, ViewIds.file_size);
    }

    public void bindFolder(ExploreItem item) {
        checkedIcon.setVisibility(View.GONE);
        fileIcon.setImageResource(DrawableIds.ic_folder);
        fileIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        nameText.setText(item.getName());
        // Folders get fake bold, which bindFile clears again when the row is reused for a file.
        nameText.setPaintFlags(nameText.getPaintFlags()| Paint.FAKE_BOLD_TEXT_FLAG);
        sizeText.setVisibility(View.GONE);
        isImage = false;
        path = null;
    }

    public void bindFile(FileItem item) {
        if (item.checked == true) {
            checkedIcon.setBackgroundResource(DrawableIds.ic_checked);
            checkedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space reserved in the row.
            checkedIcon.setVisibility(View.INVISIBLE);
        }
        // Clear the bold flag that a recycled folder row may have left.
        nameText.setPaintFlags(nameText.getPaintFlags()&(~Paint.FAKE_BOLD_TEXT_FLAG));
        nameText.setText(item.getName());
        sizeText.setVisibility(View.VISIBLE);
        sizeText.setText(FileLoader.formatFileSize(item.size));
        path = item .path;
        isImage = FileLoader.isMediaType( item .mediaType);
    }

    /**
     * CENTER_CROP fills the icon area with the photo; the icon methods below use CENTER, which
     * does not scale the image.
     */
    public void showThumbnail(Bitmap thumbnail) {
        fileIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fileIcon.setImageBitmap(thumbnail);
    }

    public void showIconRes(int res) {
        fileIcon.setScaleType(ImageView.ScaleType.CENTER);
        fileIcon.setImageResource(res);
    }

    public void showIconDrawable(Drawable drawable) {
        fileIcon.setScaleType(ImageView.ScaleType.CENTER);
        fileIcon.setImageDrawable(drawable);
    }

    /**
     * Toggles only visibility and leaves the check mark image as bindFile set it.
     */
    public void setChecked(boolean selected) {
        if (selected == true) {
            checkedIcon.setVisibility(View.VISIBLE);
        } else {
            checkedIcon.setVisibility(View.INVISIBLE);
        }
    }
}
