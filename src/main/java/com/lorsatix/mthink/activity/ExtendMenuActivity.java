/*
 * Hosts the extended menu list in a one-pane fragment stack. startExtendMenu passes the menu type.
 * getLayoutId creates the stack before onCreate calls findViews on it. onCreate then pushes an
 * ExtendMenuListFragment for that type with a callback bound to this activity. On back, a single
 * fragment runs ExtendMenuBackTask on the UI thread; otherwise a ready top fragment is either
 * popped or handled by ExtendMenuBackCallback.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.ui.FragmentStack;
import com.lorsatix.mthink.ui.OnePaneStack;

public class ExtendMenuActivity extends TTTalkActivity {

	public static void startExtendMenu(Activity context, int menuType) {
		
		final Intent intent = new Intent(context, ExtendMenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tttalk_fragment_extnend_menu_type", menuType);
		context.startActivity(intent);
		context.overridePendingTransition(AnimRes.slide_to_left, AnimRes.slide_from_right);
	}

	FragmentStack contentStack = null;
	private SyncDataController settingsHelper = null;
	
	private int menuType = 10;
	
	@Override
	public int getId() {
		
		return 160;
	}
	
	@Override
	protected int getLayoutId() {

		// The stack is created here because it supplies the layout id, and onCreate relies on it
		// existing.
		contentStack = new OnePaneStack(this);
		return contentStack.getPaneId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		// Defaults to 10, the same default that the list fragment uses.
		menuType = intent.getIntExtra("tttalk_fragment_extnend_menu_type", 10);
		contentStack.findViews();
		settingsHelper = SyncDataController.getInstance(this);
		final ExtendMenuListFragment fragment = ExtendMenuListFragment.newInstance(menuType);
		fragment.setListener(new ExtendMenuCallback(this));
		contentStack.push(fragment, 0, 0);
	}
	
	@Override
	public void onBackPressed() {

		if (contentStack.isSingle()) {

			runOnUiThread(new ExtendMenuBackTask(this));
		} else {

			final TTTalkFragment top = contentStack.peek();
			// Back does nothing unless the top fragment is ready; an editable fragment whose
			// position is not 2 is passed to the callback instead of being popped.
			if (top != null && top.isReady()) {
				if (top.isEditable() && top.getPosition() != 2) {
					MainHandler.postToMain(new ExtendMenuBackCallback(this));
				} else {
					
					contentStack.pop();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onBackPressed2() {

		finish();
		// Reverses the entry slide.
		overridePendingTransition(AnimRes.slide_from_left, AnimRes.slide_to_right);
	}

}
