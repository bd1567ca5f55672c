/*
 * Shows a search screen with one shared text field over three tabs (feed, chat, calendar), held in
 * a ViewPager and driven by a SlidingTabLayout. start() puts the initial tab index in the intent.
 * onCreate builds the tabs, then selects that tab, sets the hint and moves the pager to it. Helper
 * classes built with this activity handle clicks, text changes, touches, tab colors and fades,
 * using the package-visible fields searchEdit, pager, fragments and keyboardPending. Back presses
 * fade the pager, clear the dim background and hide the keyboard without calling the superclass
 * back handling.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.filter.InputUtil;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.TabItemTextView;
import com.lorsatix.mthink.ui.view.slidingtab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends TTTalkActivity {

	public static void start(Activity activity, int defaultTab) {
		Intent intent = new Intent(activity, SearchActivity.class);
		// CLEAR_TOP clears any activities above an existing search screen in the task instead of
		// stacking a second one. The transition slides the screen down from the top while the
		// caller holds still.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("com.lorsatix.mthink.search_tab", defaultTab);
		activity.startActivity(intent);
		activity.overridePendingTransition(AnimRes.slide_from_top, AnimRes.hold);
	}

	private View searchLayout;
	EditText searchEdit = null;
	private Button backButton = null;
	private Button deleteButton = null;
	
	ViewPager pager = null;
	private SlidingTabLayout tabLayout = null;

	List fragments = new ArrayList();
	SearchPagerAdapter pagerAdapter = null;
	
	/**
	 * Starts true so the first hideKeyboard call acts. Later calls do nothing until something sets
	 * the flag true again.
	 */
	boolean keyboardPending = true;
	
	public void hideKeyboard() {
		if (keyboardPending) {
			InputUtil.hideKeyboard(this, searchEdit);
			
			keyboardPending = false;
		}
	}

	@Override
	public int getId() {
		return 70;
	}

	@Override
	protected int getLayoutId() {
		return Layout2.search_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Resources res = getResources();
		
		//분리된 search 레이아웃에 색상 적용
		searchLayout = ViewUtils.findView(this, ViewIds.search_layout);
		// ARGB value with alpha 0x11, a faint black dim that onBackPressed2 resets to fully
		// transparent.
		searchLayout.setBackgroundColor(Color.parseColor("#11000000"));

		// 검색창 텍스트 관련 편집
		searchEdit = (EditText)ViewUtils.findView(this, ViewIds.edit_text_search);
		searchEdit.addTextChangedListener(textWatcher);
		searchEdit.setOnTouchListener(new SearchTouchListener(this));

		deleteButton = (Button)ViewUtils.findView(this, ViewIds.btn_delete_search);
		backButton = (Button)ViewUtils.findView(this, ViewIds.title_left_button);

		deleteButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);

		int indicatorColor = res.getColor(ColorResources.title_bar_background_color);

		// Feed, Chat, Calendar
		int tabCount = 3;
		
		// Tab 내부 fragment 삽입 부분
		fragments.add(new SearchTab(this, SearchFeedFragment.newInstance(), indicatorColor, -1));
		fragments.add(new SearchTab(this, SearchChatFragment.newInstance(), indicatorColor, -1));

		fragments.add(new SearchTab(this, SearchCalendarFragment.newInstance(), indicatorColor, -1));		

		// The same adapter is also registered as the page change listener on the tab layout.
		pagerAdapter = new SearchPagerAdapter(this, getSupportFragmentManager(), fragments);

		pager = (ViewPager)findViewById(ViewIds.pager);
		pager.setOffscreenPageLimit(tabCount);
		pager.setAdapter(pagerAdapter);

		tabLayout = (SlidingTabLayout)findViewById(ViewIds.tabs);
		tabLayout.setBackgroundColor(Color.WHITE);
		
		// The getTabView results below are cast to TabItemTextView, which relies on this custom
		// tab layout.
		tabLayout.setCustomTabView(Layout2.layout_tab_item_text);
		tabLayout.setViewPager(pager);
		tabLayout.setOnPageChangeListener(pagerAdapter);
		
		tabLayout.setCustomTabColorizer(new SearchTabProvider(this));

		// These read color values, not resource ids, and they serve as the two label colors for
		// every tab.
		int resId = res.getColor(ColorResources.title_bar_background_color);
		int resId2 = res.getColor(ColorResources.color_gray_dark);
		
		((TabItemTextView)tabLayout.getTabView(0)).setLabelResource(StringResourceIds.search_tab_feed).setColors(resId, resId2);
		((TabItemTextView)tabLayout.getTabView(1)).setLabelResource(StringResourceIds.search_tab_chat).setColors(resId, resId2);
		((TabItemTextView)tabLayout.getTabView(2)).setLabelResource(StringResourceIds.search_tab_calendar).setColors(resId, resId2);

		// Defaults to 0, the feed tab. Example: start(activity, 2) selects the calendar tab, sets
		// its hint and shows pager page 2.
		int currentTab = getIntent().getIntExtra("com.lorsatix.mthink.search_tab", 0);
		selectTab(currentTab);
		updateHint(currentTab);
		pager.setCurrentItem(currentTab);

		// A zero delay still defers the fade-in until the current message, including this
		// onCreate, has finished.
		pager.postDelayed(new SearchFadeInRunnable(this), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		searchEdit.removeTextChangedListener(textWatcher);
	}

	@Override
	public void onBackPressed() {
		onBackPressed2();
	}

	@Override
	public void onBackPressed2() {
		// Fades the pager from full to 10% opacity over 100 ms. The listener reacts when it ends.
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.1f);
		animation.setDuration(100);
		animation.setStartOffset(0);
		animation.setAnimationListener(new SearchFadeOutListener(this));
		pager.setAnimation(animation);
		
		searchLayout.setBackgroundColor(Color.parseColor("#00000000"));

		hideKeyboard();
	}

	final void selectTab(int position) {
		// Marks exactly one tab selected when position is in range; an out-of-range position
		// leaves all tabs unselected.
		int tabViewCount = tabLayout.getTabViewCount();
		for (int i = 0; i < tabViewCount; i++) {
			TabItemTextView tabView = (TabItemTextView)tabLayout.getTabView(i);

			if (i == position)
				tabView.setSelected(true);
			else
				tabView.setSelected(false);
		}
	}

	final void updateHint(int position) {

		// The hint text is built from the tab's label. Any position outside 0 to 3 leaves the
		// current hint unchanged.
		switch (position) {
			case 0:
				searchEdit.setHint(String.format(
						getResources().getString(StringResourceIds.search_tab_hint, 
						getResources().getString(StringResourceIds.search_tab_feed))));
				break;
			case 1:
				searchEdit.setHint(String.format(
						getResources().getString(StringResourceIds.search_tab_hint, 
						getResources().getString(StringResourceIds.search_tab_chat))));
				break;
			case 2:
				searchEdit.setHint(String.format(
						getResources().getString(StringResourceIds.search_tab_hint, 
						getResources().getString(StringResourceIds.search_tab_calendar))));
				break;

			case 3:
				searchEdit.setHint(String.format(
						getResources().getString(StringResourceIds.search_tab_hint, 
						getResources().getString(StringResourceIds.search_tab_vote))));
				break;
			default:
				break;
		}
	}

	private View.OnClickListener clickListener = new SearchActivityClickListener(this);
	private TextWatcher textWatcher = new SearchInputWatcher(this);
}
