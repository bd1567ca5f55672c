/*
 * Header of the sliding menu that, once inflated, exposes the user's photo, name and department
 * views as public fields for outside code to fill; the fields stay null until onFinishInflate
 * runs.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;

/*
 * 슬라이딩 메뉴 Header  View
 */
public class HeaderSlidingMenu extends RelativeLayout {
	
		public CircleImageView photoImage;
		public TextView nameText;
		public TextView deptText;

	public HeaderSlidingMenu(Context context) {
		super(context);
	}

	public HeaderSlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public HeaderSlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Child views exist only after inflation, so the lookups run here rather than in the
		// constructors.
		photoImage = (CircleImageView) ViewUtils.findView(this, ViewIds.user_photo_image);
		nameText = (TextView) ViewUtils.findView(this, ViewIds.user_name_text);
		deptText = (TextView) ViewUtils.findView(this, ViewIds.user_dept_text);
		
	}

}
