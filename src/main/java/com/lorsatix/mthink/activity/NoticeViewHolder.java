/*
 * Holds the views of one notice row, looked up once when the holder is built, plus the Notice last
 * bound to it. NoticeListAdapter fills these views on each bind, and NoticeItemClickListener reads
 * notice to know which item was tapped.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.TTTalkContent.Notice;
import com.lorsatix.mthink.ui.ViewUtils;

class NoticeViewHolder extends ViewHolder {

    /**
     * Null until the first bind; a tap while it is null is logged and ignored.
     */
    Notice notice = null;
    public TextView senderText;
    public TextView titleText;
    public TextView dateText;
    public TextView attachFileText;

    public ImageView attachFileIcon;
    public CheckBox checkBox;
    /**
     * Tap target for selection; the adapter tags it with checkBox so its click listener can flip
     * the box.
     */
    public View checkLayout;


    public NoticeViewHolder(View itemView) {
        super(itemView);
        senderText = (TextView) ViewUtils.findView(itemView,ViewIds.notice_sender_text);
        titleText = (TextView) ViewUtils.findView(itemView, ViewIds.notice_title_text);
        dateText = (TextView) ViewUtils.findView(itemView, ViewIds.notice_atetime_text);
        attachFileText = (TextView) ViewUtils.findView(itemView,ViewIds.notice_attach_file_text);
        attachFileIcon = (ImageView) ViewUtils.findView(itemView,ViewIds.notice_attach_file_icon);
        checkBox = (CheckBox) ViewUtils.findView(itemView,ViewIds.notice_item_chk);
        checkLayout = ViewUtils.findView(itemView,ViewIds.notice_item_chk_layout);

    }
}
