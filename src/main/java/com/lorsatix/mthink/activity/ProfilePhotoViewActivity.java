/*
 * Full-screen viewer for one user's profile photo, opened with a slide-up animation and closed
 * with a slide-down. onCreate looks the user up by the id in the intent, sets the name as the
 * title and starts ProfilePhotoLoadTask. Touch input goes through a gesture detector and a scale
 * detector, both wrapped in ProfilePhotoTouchListener. setTitleVisible shows or hides the title
 * bar, with or without a fade.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.TouchImageView;
import com.lorsatix.mthink.ui.view.animation.AnimatorGroup;
import com.lorsatix.mthink.ui.view.animation.AnimatorUtils;
import com.lorsatix.mthink.ui.view.animation.PropertyAnimator;

public class ProfilePhotoViewActivity extends TTTalkActivity{

    View titleLayout = null;
    private TextView titleText = null;
    private Button leftButton = null;
    
    TouchImageView imageView = null;

    private TalkDataSet pollStore = TalkDataSet.getInstance();
    
    RequestManager requestManager = null;
    UserRecord userInfo = null;
	AnimatorGroup animatorSet = null;
    
    boolean titleVisible = true;
	
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance in the task forward and closes the
	 * activities above it instead of stacking another. The slide-from-bottom entry is mirrored by
	 * the exit in onBackPressed2.
	 */
	static public void start(Activity calledActivity, String userId){
		Intent intent = new Intent(calledActivity, ProfilePhotoViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("tttalk_fragment_user_id", userId);
		
		calledActivity.startActivity(intent);
		calledActivity.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
	}	
	
	
	@Override
	public int getId() {
		return 140;
	}


	@Override
	protected int getLayoutId() {
		return Layout2.profile_photo_view_activity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		

		Intent intent = getIntent();
		String userId = intent.getStringExtra("tttalk_fragment_user_id");
		
		requestManager = ImageLoader.fromActivity(this);

		titleLayout = ViewUtils.findView(this, ViewIds.title_layout);
		titleText = (TextView) ViewUtils.findView(this, ViewIds.title_title_text);
		leftButton = (Button) ViewUtils.findView(this, ViewIds.title_left_button);
		
		leftButton.setOnClickListener(backClickListener);
		
		
		GestureDetector gestureDetector = new GestureDetector(this, new ProfilePhotoGestureListener(this));
		ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(this, new PhotoScaleListener(this));
		
		imageView = (TouchImageView) ViewUtils.findView(this, ViewIds.image_viewer);
		
		imageView.setOnTouchListener(new ProfilePhotoTouchListener(this, gestureDetector, scaleGestureDetector));

		// The title starts fully visible, without animation.
		setTitleVisible(true, false);
		
		
		userInfo = pollStore.getUser(userId);
		
		// An unknown user id sets no title and loads no photo.
		if(userInfo != null){

			titleText.setText(userInfo.userName);
			
			new ProfilePhotoLoadTask(this).execute();
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	private final float minScale = 1.0f;
	float maxScale = 1.1f;
	

	@Override
	public void onBackPressed(){
		onBackPressed2();
	}
	
	@Override
	public void onBackPressed2() {
		finish();
		overridePendingTransition(AnimRes.hold, AnimRes.slide_to_bottom);
	}

	private View.OnClickListener backClickListener = new ProfilePhotoBackClickListener(this);

	/**
	 * Showing makes the layout visible before any fade, so a fade-in can be seen. A hide without
	 * animation sets alpha 0 and GONE at once, while an animated hide fades over 200 ms and
	 * attaches ProfilePhotoTaskCallback to the end of the fade. titleVisible changes immediately,
	 * before any animation finishes.
	 */
	void setTitleVisible(boolean visible, boolean animated){
		if(visible) titleLayout.setVisibility(View.VISIBLE);
		
		this.titleVisible = visible;
		
		if(animated){
			animatorSet = new AnimatorGroup();
			float alpha = visible ? 1.0f : 0.0f;
					
			animatorSet.playTogether(PropertyAnimator.create(titleLayout, "alpha",alpha));
			
			if(visible == false){
				animatorSet.addListener(new ProfilePhotoTaskCallback(this));
			}
			
			animatorSet.setDuration(200);
			animatorSet.start();
		}
		else{
			float alpha = visible ? 1.0f : 0.0f;

			AnimatorUtils.setAlpha(titleLayout, alpha);
						
			if(visible == false){
				titleLayout.setVisibility(View.GONE);
			}
		}	
	}

}
