/*
 * Recycler row holder for a feed share recipient; the constructor looks up the photo, name and
 * department views once, so later binding fills them without repeated lookups.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.ViewUtils;

class FeedShareRecipientViewHolder extends RecyclerView.ViewHolder {
    /**
     * Not set by the constructor, so it stays null until assigned from outside.
     */
    public TTTalkContent.FeedRecipient recipient;
    public ImageView photoImage;
    public TextView nameText;
    public TextView deptText;

    public FeedShareRecipientViewHolder(View view) {
        super(view);
        this.photoImage =(ImageView) ViewUtils.findView(view, ViewIds.recpt_photo_image);
        this.nameText =(TextView) ViewUtils.findView(view, ViewIds.recpt_name_text);
        this.deptText =(TextView) ViewUtils.findView(view, ViewIds.recpt_dept_text);
    }
}
