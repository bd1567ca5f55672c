/*
 * Shows one group's member list under an optional title bar, with a search box as the list header
 * and a load-state view as the footer. The factory methods put the title flag and group id into
 * the arguments, and onCreate reads them, resolves the Group and registers with
 * SyncDataController. onCreateView builds the list with an empty cursor adapter, shows progress,
 * and posts MemberLoadStarter 300 ms later. Member and room sync callbacks drop changed ids from
 * idSet and rerun MemberCursorTask unless loader is set. onDestroy unregisters from sync, closes
 * the adapter and clears the cache.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.BitmapPool;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChatRoomEntry;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.CursorEventListener;
import com.lorsatix.mthink.ui.adapter.CursorViewAdapter;
import com.lorsatix.mthink.ui.view.LoadState;
import com.lorsatix.mthink.ui.view.UiListView;
import com.lorsatix.mthink.filter.InputUtil;

public class MemberListFragment extends TTTalkFragment {

	/**
	 * Neither factory sets the title-text argument, so titleText stays null for these instances
	 * and the title comes from the group.
	 */
	public static MemberListFragment newInstance(String groupId) {
		Bundle arg = new Bundle();
		arg.putBoolean("tttalk_fragment_title_has", true);
		arg.putString("tttalk_fragment_group_id", groupId);
		
		MemberListFragment instance = new MemberListFragment();
		instance.setArguments(arg);
		return instance;
	}

	/**
	 * No group id is set, so group stays null and onItemsChanged ignores every room change.
	 */
	public static MemberListFragment newInstanceWithoutTitle() {
		Bundle arg = new Bundle();
		arg.putBoolean("tttalk_fragment_title_has", false);
		
		MemberListFragment instance = new MemberListFragment();
		instance.setArguments(arg);
		return instance;
	}

	MemberListCallback listener = null;
	String groupId = null;
	private Group group;
	
	private boolean hasTitle = false;
	private String titleText = null;

	private View titleLayout = null;
	private View titleBackground = null;
	private TextView titleTextView = null;
	private Button leftButton = null;
	private Button rightButton = null;

	LayoutInflater inflater = null;
	Activity activity = null;

	LoadState loadState = null;
	EditText searchInput = null;

	UiListView memberList = null;
	CursorViewAdapter adapter = null;

	BitmapPool idSet = new BitmapPool();
	TalkDataSet store = TalkDataSet.getInstance();
	
	RequestManager imageLoader = null;
	private SyncDataController registry = null;

	MemberLoadTask loader = null;
	
	/**
	 * Tracks whether this fragment opened the keyboard; item taps, the delete button and
	 * isEditable read and reset it.
	 */
	boolean inputActive = false;
	GroupMember myMember = null;
	/**
	 * Read once, when the fragment object is constructed.
	 */
	String userId = DeviceInfo.getUserId();
	
	private TextWatcher searchWatcher = new MemberSearchWatcher(this);
	
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			{
			if(viewId == ViewIds.btn_delete_memeber) {
				searchInput.setText("");
				// After the query is cleared, the keyboard is opened if it is not already up, so
				// the user can type again at once.
				if (!inputActive) {
					inputActive = true;
					InputUtil.showKeyboard(activity, searchInput, null);
				}
				}
			else if(viewId == ViewIds.title_left_button) {
				if (listener != null) listener.onFragmentReady(MemberListFragment.this);
				}
			else {
				}
			}
		}
	};
	
	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// While the loader is set, taps on rows are ignored.
			if (loader != null) {
				return;
			}
			
			// With the keyboard up, the first tap only closes it and drops focus; a further tap is
			// needed to open a profile.
			if (inputActive) {
				InputUtil.hideKeyboard(activity, searchInput);
				searchInput.clearFocus();
				inputActive = false;
				
				return;
			}

			Cursor cursor = (Cursor)parent.getItemAtPosition(position);
			// Header and footer rows were added with no data, so they yield null here and are
			// skipped.
			if (cursor == null) {
				return;
			}
			
			// The row's holder opens the profile; ProfileViewer tells your own profile apart.
			new MemberListProfileClickListener(MemberListFragment.this).onItemClick(parent, view, position, id);
		}
	};
	
	private TaskRegistry subscriptions = new TaskRegistry();

	@Override
	public int getDefaultIndex() {
		return 7;
	}

	final boolean isJoined() {
		return myMember != null && (myMember.memberStatus == 2 ||
				myMember.memberStatus == 1);
	}
	
	/**
	 * False when either member is null; otherwise the two are compared by userId.
	 */
	boolean isSameMember(GroupMember aMember) {
		return myMember != null && aMember != null ? myMember.userId.equals(aMember.userId) : false;
	}

	public void setListener(MemberListCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arg = getArguments();
		hasTitle = arg.getBoolean("tttalk_fragment_title_has", false);
		titleText = arg.getString("tttalk_fragment_title_text", null);
		groupId = arg.getString("tttalk_fragment_group_id");
		// Without a group id, group stays null, and the title keeps the default member title and
		// colour.
		if (groupId != null) {
			group = store.getGroup(groupId);
		}

		this.activity = getActivity();
		this.imageLoader = ImageLoader.with(this);
		this.registry = SyncDataController.getInstance(activity);
		registry.addListener(this);
	}
	
	@Override
	public void onActivityCreated(Bundle aBundle) {
		super.onActivityCreated(aBundle);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(Layout2.member_list_fragment, container, false);
		this.inflater = inflater;
		if (AppLogger.enabled) {
			AppLogger.debug("MemberListFragment", "onCreateView - create view of MemberListFragment");
		}		
		
		if (hasTitle) {
			titleLayout = ViewUtils.findView(content, ViewIds.layout_title);
			titleLayout.setVisibility(View.VISIBLE);
			titleBackground = ViewUtils.findView(titleLayout, ViewIds.title_background);
			titleTextView = (TextView) ViewUtils.findView(titleLayout, ViewIds.title_title_text);
			leftButton = (Button)ViewUtils.findView(titleLayout, ViewIds.title_left_button);
			rightButton = (Button)ViewUtils.findView(titleLayout, ViewIds.title_right_button);
			rightButton.setVisibility(View.INVISIBLE);
			leftButton.setOnClickListener(clickListener);
			leftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
			titleTextView.setText(StringResourceIds.main_title_member);
			leftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
			
			// The group's palette colour and name override the default title, and titleText is
			// used only when there is no group.
			if (group != null) {
				int color = AppConfig.getPaletteColor(group.groupColor);
				titleBackground.setBackgroundColor(color);
				titleTextView.setText(group.groupName);
			} else if (!TextUtils.isEmpty(titleText)) {
				titleTextView.setText(titleText);
			}
		} else {
			titleLayout = ViewUtils.findView(content, ViewIds.layout_title);
			titleLayout.setVisibility(View.GONE);
		}
		
		// Inflated with no parent because it is added to the list as a header.
		View header = inflater.inflate(Layout2.header_search, null);
		searchInput = (EditText) ViewUtils.findView(header, ViewIds.edit_text_search);
		searchInput.setHint(StringResourceIds.member_input_search_hint);
		searchInput.addTextChangedListener(searchWatcher);
		searchInput.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// The keyboard opens on finger lift, only once per activation; returning false
				// keeps the EditText's own touch handling.
				case MotionEvent.ACTION_UP:
					if (!inputActive) {
						inputActive = true;
						InputUtil.showKeyboard(activity, searchInput, null);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		ViewUtils.findView(header, ViewIds.btn_delete_memeber).setOnClickListener(clickListener);
		
		loadState = (LoadState) inflater.inflate(Layout2.load_state, null);
		
		memberList = (UiListView) ViewUtils.findView(content, ViewIds.list_member);
		// cursorListener is a field initializer, so it is already built when the view is created,
		// even though it is declared last.
		memberList.setOnListCurosrEventListener(cursorListener );
		memberList.addHeaderView(header);
		memberList.addFooterView(loadState);
		memberList.setOnItemClickListener(itemClickListener);
		memberList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// The adapter starts with a null cursor, so the list is empty until a load supplies one.
		this.adapter = memberList.createCursorAdapter(activity, null);
		memberList.setAdapter(adapter);
		
		loadState.showProgress();
		// The first load is deferred 300 ms after view creation, and the progress footer shows in
		// the meantime.
		memberList.postDelayed(new MemberLoadStarter(this), 300);			

		return content;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		registry.removeListener(this);
		// Tears down the shared ProfileViewer instance, which isReady also reads.
		ProfileViewer.getInstance().destroy();
		searchInput.removeTextChangedListener(searchWatcher);
		
		if (adapter != null) {
			adapter.close();
		}		
		// Empties the cache only after the adapter is closed.
		idSet.clear();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}
	
	@Override
	public void onResume() {
		super.onResume();

		if (AppLogger.enabled) {
			AppLogger.info("MemberListFragment", "onResume - Fragment Member");
		}		
	}
	
	@Override
	public void onPause() {
		super.onPause();

		if (AppLogger.enabled) {
			AppLogger.info("MemberListFragment", "onPause - Fragment Member");
		}		
	}
	
	@Override
	public boolean isReady() {
		// When a profile is showing, the first call only hides it and returns false; a later call
		// returns true.
		ProfileViewer profile = ProfileViewer.getInstance();
		if (profile.isVisible()) {
			profile.hide();
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean isEditable() {
		// Returns true after closing an active keyboard, so the caller knows this call was used
		// up; a detached fragment or an inactive keyboard returns false.
		if (isAdded() && inputActive) {
			InputUtil.hideKeyboard(activity, searchInput);
			searchInput.clearFocus();
			inputActive = false;
			
			return true;
		}
		
		return false;
	}

	@Override
	public void onMembersChanged(TaskRegistry registry, UserRecord[] updated) {
		if (isAdded()) {
			// Each updated user id is removed from idSet before the cursor is rebuilt.
			for (UserRecord record : updated) {
				idSet.remove(record.userId);
			}
			
			// Skipped while the loader is set, so a sync during the first load does not start a
			// second query.
			if (loader == null) {
				new MemberCursorTask(MemberListFragment.this, subscriptions).executeReplacing();
			}
		}
	}

	@Override
	public void onItemsChanged(TaskRegistry aRegistry, ChatRoomEntry[] aGroups) {
		// Only the first room in the batch is checked against this fragment's group.
		if (isAdded() && groupId != null && aGroups != null && aGroups.length > 0) {
			ChatRoomEntry group = aGroups[0];
			if (groupId.equals(group.groupId)) {
				if (loader == null) {
					new MemberCursorTask(MemberListFragment.this, subscriptions).executeReplacing();
				}
			}
		}
	}
	
	private CursorEventListener cursorListener = new MemberItemFactory(this);
}
