/*
 * Holds one user row of a RecyclerView. The constructor looks up the photo, name, department and
 * online-status views once by id, and item holds the UserRecord the row shows. The online icon
 * starts hidden and appears only if other code makes it visible.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CircleImageView;

class UserViewHolder extends RecyclerView.ViewHolder
{

	public UserRecord item;

	public CircleImageView photo;
	public TextView nameText;
	public TextView deptText;
    public ImageView onlineIcon;

    public UserViewHolder(final View itemView)
	{
		super(itemView);
		
		this.photo = (CircleImageView)ViewUtils.findView(itemView, ViewIds.user_photo_image);
		this.nameText = (TextView)ViewUtils.findView(itemView, ViewIds.user_name_text);
		this.deptText = (TextView)ViewUtils.findView(itemView, ViewIds.user_dept_text);
        this.onlineIcon = (ImageView)ViewUtils.findView(itemView, ViewIds.online_icon);
        this.onlineIcon.setVisibility(View.GONE);
	}
}
