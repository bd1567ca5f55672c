/*
 * Lets the user pick members to add to a group or invite into a chat zone. The static factories
 * put an optional group id and a list of already-added ids into the arguments, which onCreate
 * copies into fields. onCreateView builds the title bar, a hidden horizontal header row backed by
 * the `members` list through a ParallaxAdapter, and a member list with a search box as its header.
 * It then shows progress and posts the first load 300 ms later. Each listener is a separate helper
 * class given this fragment, and the helpers share its package-visible fields. setMode only
 * affects the title if it is called before the view is created.
 */
package com.lorsatix.mthink.activity;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.environment.FeatureFlags;
import com.lorsatix.mthink.filter.InputUtil;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.CursorEventListener;
import com.lorsatix.mthink.ui.adapter.CursorViewAdapter;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;
import com.lorsatix.mthink.ui.view.LoadState;
import com.lorsatix.mthink.ui.view.UiListView;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;

import java.util.ArrayList;
import java.util.Iterator;

public class MemberPickerFragment extends TTTalkFragment {
	
	/**
	 * Sets an empty argument bundle because onCreate reads getArguments() without a null check, so
	 * the fragment must be built through one of these factories.
	 */
	public static MemberPickerFragment newInstance() {
		Bundle args = new Bundle();
		MemberPickerFragment instance = new MemberPickerFragment();
		instance.setArguments(args);
		return instance;
	}
	
	/**
	 * Stores the ids under "pickfragment_added", which onCreate copies into addedMembers; with no
	 * group id the title keeps its default background.
	 */
	public static MemberPickerFragment newInstance(ArrayList ids) {
		Bundle args = new Bundle();
		args.putStringArrayList("pickfragment_added", ids);
		MemberPickerFragment instance = new MemberPickerFragment();
		instance.setArguments(args);
		return instance;
	}
	
	/**
	 * The group id is used in onCreateView to tint the title bar with that group's palette color.
	 */
	public static MemberPickerFragment newInstance(String groupId, ArrayList ids) {
		Bundle args = new Bundle();
		args.putString("tttalk_fragment_group_id", groupId);
		args.putStringArrayList("pickfragment_added", ids);
		MemberPickerFragment instance = new MemberPickerFragment();
		instance.setArguments(args);
		return instance;
	}

	public MemberPickerFragment() {
		super();
	}
	
	MemberPickerCallback callback = null;
	
	public void setCallback(MemberPickerCallback l) {
		callback = l;
	}
	
	@Override
	public int getDefaultIndex() {
		return 13;
	}
	
	/**
	 * Read only in onCreateView: 4 selects the invite title and button, and any other value,
	 * including the NO_INDEX default, selects the add texts.
	 */
	int mode = NO_INDEX;
	
	public void setMode(int m) {
		mode = m;
	}
	
	LayoutInflater inflater = null;
	Activity activity = null;
	
	private String groupId;
	private LinearLayoutManager layoutManager = null;
	
	LoadState loadState = null;
	
	private View titleLayout = null;
	private View titleBackground = null;
	private TextView titleText = null;
	private Button leftButton = null;
	Button rightButton = null;
	EditText searchEdit = null;
	
	View headerLayout = null;
	RecyclerView recyclerView = null;
	ParallaxAdapter adapter = null;
	
	UiListView listView = null;
	CursorViewAdapter memberAdapter = null;
	ArrayList<UserRecord> members = new ArrayList<>();
	/**
	 * Holds the ids passed in through the arguments; it starts empty when none were given.
	 */
	ArrayList addedMembers = new ArrayList();
	
	TalkDataSet store = TalkDataSet.getInstance();
	
	RequestManager requestManager = null;
	
	LoadMembersTask searchTask = null;
	
	boolean keyboardVisible = false;
	
	/**
	 * Returns true only when the fragment is attached and the keyboard is flagged visible, and in
	 * that case it hides the keyboard and clears the flag, so a true result means this call
	 * dismissed the keyboard.
	 */
	@Override
	public boolean isEditable() {
		boolean onFocus = false;
		if(!isAdded()) {
			return onFocus;
		}
		if(keyboardVisible) {
			InputUtil.hideKeyboard(activity, searchEdit);
			keyboardVisible = false;
			onFocus = true;
		}
		return onFocus;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		Bundle arg = getArguments();
		// This is null when the fragment was built by the first two factories, and onCreateView
		// then skips the title tint.
		groupId = arg.getString("tttalk_fragment_group_id");
		ArrayList added = arg.getStringArrayList("pickfragment_added");
		// A null or empty list is skipped, so addedMembers stays empty.
		if(added != null && !added.isEmpty()) {
			addedMembers.addAll(added);
		}
		requestManager = ImageLoader.with(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(Layout2.member_picker_fragment, container, false);
		this.inflater = inflater;
		getResources();
		
		LinearLayout contentPanel = (LinearLayout) view;
		// Requires the layout root to be a LinearLayout that has a layout transition, or else the
		// cast or setDuration fails; the 200 ms applies to the panel's show and hide changes.
		final LayoutTransition transition = contentPanel.getLayoutTransition();
		transition.setDuration(200L);
		
		layoutManager = new LinearLayoutManager(activity);
		// Horizontal, so the header lays its items out in one row.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		
		titleLayout = ViewUtils.findView(view, ViewIds.layout_title);
		titleLayout.setVisibility(View.VISIBLE);
		titleBackground = ViewUtils.findView(titleLayout, ViewIds.title_background);
		titleText = (TextView) ViewUtils.findView(titleLayout, ViewIds.title_title_text);
		leftButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_left_button);
		rightButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_right_button);
		leftButton.setOnClickListener(buttonClickListener);
		rightButton.setOnClickListener(buttonClickListener);
		// The action button starts disabled and is not enabled anywhere in this class.
		rightButton.setEnabled(false);
		
		// The title is tinted only when a group id was given and the store returns that group.
		if(groupId != null) {
			Group group = store.getGroup(groupId);
			if(group != null) {
				int palette = AppConfig.getPaletteColor(group.groupColor);
				titleBackground.setBackgroundColor(palette);
			}
		}
		
		leftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
		
		// mode 4 invites into a chat zone, every other mode adds members
		if(mode == 4) {
			titleText.setText(StringResourceIds.chatt_zone_invite);
			setupButton(rightButton, StringResourceIds.action_invite);
		} else {
			titleText.setText(StringResourceIds.popup_title_pick_add_member);
			setupButton(rightButton, StringResourceIds.action_add);
		}
		
		if (AppLogger.enabled)AppLogger.log("MemberListFragment","onCreateView - create view of MemberListFragment");
		headerLayout = ViewUtils.findView(view, ViewIds.picker_header_layout);
		// The header row starts hidden.
		headerLayout.setVisibility(View.GONE);
		recyclerView = (RecyclerView) ViewUtils.findView(view, ViewIds.recycler_header);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.getItemAnimator().setAddDuration(300);
		recyclerView.getItemAnimator().setRemoveDuration(300);
		// The adapter is built over the same `members` list that isMember and findMember scan.
		adapter = new ParallaxAdapter(recyclerView, members);
		adapter.setEnabled(false);
		adapter.setHeaderListener(headerListener);
		adapter.setItemListener(adapterListener);
		recyclerView.setAdapter(adapter);
		
		View header = inflater.inflate(Layout2.header_search, null);
		searchEdit = (EditText) ViewUtils.findView(header, ViewIds.edit_text_search);
		searchEdit.setHint(StringResourceIds.member_input_search_hint);
		searchEdit.addTextChangedListener(searchWatcher);
		searchEdit.setOnTouchListener(new ListTouchListener(this));
		
		Button deleteBt = (Button) ViewUtils.findView(header, ViewIds.btn_delete_memeber);
		deleteBt.setOnClickListener(buttonClickListener);
		
		// The load-state view is created in every case but is added as a footer only when the
		// invite-outside flag is on; showProgress below is still called either way.
		loadState = (LoadState) inflater.inflate(Layout2.load_state, null);
		
		listView = (UiListView) ViewUtils.findView(view, ViewIds.list_member);
		listView.setOnListCurosrEventListener(listEventListener);
		listView.addHeaderView(header);
		if(FeatureFlags.isInviteOutsideEnabled()) {
			listView.addFooterView(loadState);
		}
		listView.setOnItemClickListener(itemClickListener);
		// Nothing earlier in this class assigns memberAdapter.
		listView.setAdapter(memberAdapter);
		listView.setOnScrollListener(new MemberListScrollListener(this));
		
		loadState.showProgress();
		// The member load runs on the list's message queue 300 ms later, while the footer shows
		// progress.
		listView.postDelayed(new MemberLoadRunnable(this), 300L);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// searchEdit is assigned only in onCreateView, so this expects the view to have been
		// created. The removal works because searchWatcher is a field and is the same instance
		// that was added.
		searchEdit.removeTextChangedListener(searchWatcher);
		if(memberAdapter != null) {
			memberAdapter.close();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Cancels any running search task with interruption, then always reports ready.
	 */
	@Override
	public boolean isReady() {
		if(searchTask != null) {
			searchTask.cancel(true);
		}
		return true;
	}

	/**
	 * Each listener is created once at field initialization with this fragment, so a given
	 * listener is the same instance for the fragment's whole life.
	 */
	private TextWatcher searchWatcher = new MemberPickerSearchTextWatcher(this);

	View.OnClickListener clickListener = new SearchClickListener(this);
	
	private View.OnClickListener buttonClickListener = new TitleButtonClickListener(this);
	
	private ParallaxItemListener adapterListener = new AddedMemberRemoveListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new MemberPickerSelectionToggleListener(this);
	
	private ParallaxItemAdapter headerListener = new AddedMemberAdapter(this);

	private CursorEventListener listEventListener = new MemberCursorBinder(this);
	
	/**
	 * Linear scan comparing userId values. Every entry in members needs a non-null userId, because
	 * equals is called on the stored item's id.
	 */
	boolean isMember(UserRecord member) {
		boolean onFocus = false;
		UserRecord item;
		for(int i=0;i<members.size();i++) {
			item = (UserRecord) members.get(i);
			if(item.userId.equals(member.userId)) {
				onFocus = true;
				break;
			}
		}
		return onFocus;
	}
	
	/**
	 * Same scan as isMember, but it returns the stored instance rather than the argument, or null
	 * when there is no match.
	 */
	UserRecord findMember(UserRecord member) {
		UserRecord memOnFocus = null;
		Iterator iter = members.iterator();
		UserRecord item = null;
		while(iter.hasNext()) {
			item = (UserRecord) iter.next();
			if(item.userId.equals(member.userId)) {
				memOnFocus = item;
				break;
			}
		}
		return memOnFocus;
	}
	
	/**
	 * Read once, when the fragment instance is constructed.
	 */
	String currentUserId = DeviceInfo.getUserId();
	
	private ProgressDialogBuilder headerAdapter = null;
	
	HttpMethodRequestTask memberPresenter = null;
	
}
