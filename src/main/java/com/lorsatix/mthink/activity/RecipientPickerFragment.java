/*
 * Hosts a screen for choosing recipients to add. The factory methods pack the already-added
 * recipients and the mode flags into the argument bundle, and onCreate unpacks them. onCreateView
 * then builds a title bar, a search header and a list backed by a RecipientAdapter, and starts
 * loading 300 ms later. Listener and helper objects are built with a reference to this fragment
 * and work through its package-visible fields, such as searchEdit, rightButton, adapter and
 * selectedRecipients. Two recipients count as the same when both recipientType and recipientId
 * match. onCreateView must have run before onDestroy, which dereferences searchEdit and
 * memberList.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.filter.InputUtil;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.CursorAdapterBinder;
import com.lorsatix.mthink.ui.adapter.RecipientAdapter;
import com.lorsatix.mthink.ui.view.LoadState;
import com.lorsatix.mthink.ui.view.UiListView;

import java.util.ArrayList;
import java.util.Arrays;

public class RecipientPickerFragment extends TTTalkFragment {

	/**
	 * Set only through setCallback and stays null until then; this class never calls it itself.
	 */
	RecipientPickerResultListener callback = null;

	private LayoutInflater inflater = null;
	private Activity activity = null;
	LoadState loadState = null;

	private View titleView = null;
	private View titleBackground = null;
	private TextView titleText = null;
	private Button leftButton = null;
	Button rightButton = null;

	EditText searchEdit = null;
	UiListView memberList = null;

	RecipientAdapter adapter = null;

	/**
	 * Recipients passed under "pickfragment_added". It starts as an empty array, so
	 * containsRecipient simply returns false when no array was supplied.
	 */
	private TTTalkContent.FeedRecipient[] addedRecipients = new TTTalkContent.FeedRecipient[0];
	/**
	 * Raw list of the recipients picked on this screen. isSelected and removeSelected cast it to
	 * ArrayList<FeedRecipient>, so only FeedRecipient entries may go in.
	 */
	ArrayList selectedRecipients = new ArrayList();

	TalkDataSet dataStore = TalkDataSet.getInstance();

	RequestManager requestManager = null;
	RecipientLoadTask helper = null;
	
	/**
	 * Starts false. isEditable hides the keyboard only while this is true and clears it in the
	 * same step.
	 */
	boolean keyboardPending = false;
	
	String accountId = DeviceInfo.getUserId();
	
	boolean showAll = false;
	boolean groupOnly = false;
	
	/**
	 * Stores only the added array, so onCreate reads both showAll and groupOnly as false.
	 */
	public static RecipientPickerFragment newInstance(TTTalkContent.FeedRecipient[] targetInfoArray) {
		Bundle args = new Bundle();
		args.putParcelableArray("pickfragment_added", targetInfoArray);

		RecipientPickerFragment f = new RecipientPickerFragment();
		f.setArguments(args);

		return f;
	}

	public static RecipientPickerFragment newInstanceForAll(TTTalkContent.FeedRecipient[] targetInfoArray, boolean isAll) {
		Bundle args = new Bundle();
		args.putParcelableArray("pickfragment_added", targetInfoArray);
		
		args.putBoolean("pickfragment_isall", isAll);
		
		RecipientPickerFragment f = new RecipientPickerFragment();
		f.setArguments(args);
		
		return f;
	}
	
	/**
	 * showAll is not stored, so the group-only adapter is built with showAll false and groupOnly
	 * true.
	 */
	public static RecipientPickerFragment newGroupOnlyInstance(TTTalkContent.FeedRecipient[] targetInfoArray) {
		Bundle args = new Bundle();
		args.putParcelableArray("pickfragment_added", targetInfoArray);
		
		args.putBoolean("pickfragment_grouponly", true);
		
		RecipientPickerFragment f = new RecipientPickerFragment();
		f.setArguments(args);
		
		return f;
	}
	
	public void setCallback(RecipientPickerResultListener callback) {
		this.callback = callback;
	}

	@Override
	public int getDefaultIndex() {
		return 14;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public boolean isEditable() {
		// Two calls in a row after the flag is set return true and then false, because the flag is
		// cleared once the keyboard is hidden.
		if (isAdded() && keyboardPending) {
			InputUtil.hideKeyboard(activity, searchEdit);
			keyboardPending = false;

			return true;
		}

		return false;
	}

	private void adjustSoftInput() {
		// ADJUST_NOTHING keeps the layout from resizing when the keyboard opens, and STATE_HIDDEN
		// keeps the keyboard closed when the window gains focus.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.activity = getActivity();
		// adjustSoftInput reads the activity field, so that field must be assigned before this
		// call.
		adjustSoftInput();

		Bundle args = getArguments();
		// getArguments is dereferenced without a check, so the fragment must be built through one
		// of the three factory methods.
		Parcelable[] targetArray = args.getParcelableArray("pickfragment_added");
		if (targetArray != null)
			addedRecipients = Arrays.copyOf(targetArray, targetArray.length, TTTalkContent.FeedRecipient[].class);
		
		showAll = args.getBoolean("pickfragment_isall", false);
		
		groupOnly = args.getBoolean("pickfragment_grouponly", false);
		
		requestManager = ImageLoader.with(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(Layout2.member_picker_fragment, container, false);
		this.inflater = inflater;

		titleView = ViewUtils.findView(view, ViewIds.layout_title);
		titleView.setVisibility(View.VISIBLE);
		titleBackground = ViewUtils.findView(titleView, ViewIds.title_background);
		titleText = (TextView)ViewUtils.findView(titleView, ViewIds.title_title_text);
		leftButton = (Button)ViewUtils.findView(titleView, ViewIds.title_left_button);
		rightButton = (Button)ViewUtils.findView(titleView, ViewIds.title_right_button);

		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);

		// Add starts disabled because selectedRecipients is empty at this point.
		rightButton.setEnabled(false);

		titleText.setText(StringResourceIds.popup_title_pick_add_member);
		leftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
		setupButton(rightButton, StringResourceIds.action_add);

		// The search box is placed in a list header, so it scrolls with the rows instead of
		// staying fixed.
		View header = inflater.inflate(Layout2.header_search, null);
		searchEdit = (EditText)ViewUtils.findView(header, ViewIds.edit_text_search);
		searchEdit.setHint(StringResourceIds.member_input_search_hint);
		searchEdit.addTextChangedListener(textWatcher);
		searchEdit.setOnTouchListener(new RecipientTouchListener(this));
		
		Button deleteButton = (Button)ViewUtils.findView(header, ViewIds.btn_delete_memeber);
		deleteButton.setOnClickListener(clickListener);

		loadState = (LoadState)inflater.inflate(Layout2.load_state, null);

		memberList = (UiListView)ViewUtils.findView(view, ViewIds.list_member);
		memberList.addHeaderView(header);
		memberList.addFooterView(loadState);
		memberList.setOnItemClickListener(itemClickListener);
		memberList.setOnScrollListener(new RecipientScrollListener(this));

		// groupOnly is checked first, so a bundle with both flags takes this branch and passes
		// showAll through. Every adapter starts with a null cursor until the delayed load runs.
		if (groupOnly) {
			adapter = new RecipientAdapter(activity, Layout2.item_list_recipient_picker, null, showAll, groupOnly);
		}else if (showAll) {
			adapter = new RecipientAdapter(activity, Layout2.item_list_recipient_picker, null, true);
		} else {
			adapter = new RecipientAdapter(activity, Layout2.item_list_recipient_picker, null);
		}
		
		adapter.setBinder(adapterCallback);

		memberList.setAdapter(adapter);

		loadState.showProgress();

		// The first load runs on the list's message queue 300 ms after the view is built, while
		// the footer shows progress.
		memberList.postDelayed(new RecipientLoadRunnable(this), 300);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removes the watcher, then swaps in a null cursor and detaches the adapter, so nothing
		// keeps the old cursor or view.
		searchEdit.removeTextChangedListener(textWatcher);

		if (adapter != null)
			adapter.updateCursor((Cursor)null);
		memberList.setAdapter(null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	boolean containsRecipient(TTTalkContent.FeedRecipient recipient) {
		// Linear scan. Each stored item needs a non-null recipientId, because equals is called on
		// the stored value.
		for (TTTalkContent.FeedRecipient item : addedRecipients) {
			if (item.recipientType == recipient.recipientType && item.recipientId.equals(recipient.recipientId))
				return true;
		}

		return false;
	}

	boolean isSelected(TTTalkContent.FeedRecipient recipient) {
		// Example: a selected entry of type 1 with id "a" matches a query of type 1 with id "a",
		// but not type 2 with id "a".
		for (TTTalkContent.FeedRecipient item : (ArrayList<TTTalkContent.FeedRecipient>)selectedRecipients) {
			if (item.recipientType == recipient.recipientType && item.recipientId.equals(recipient.recipientId))
				return true;
		}

		return false;
	}

	public void addSelected(TTTalkContent.FeedRecipient recipient) {
		// Nothing here rejects duplicates, so callers must check isSelected first to keep one
		// entry per recipient.
		selectedRecipients.add(recipient);
	}

	boolean removeSelected(TTTalkContent.FeedRecipient recipient) {
		for (TTTalkContent.FeedRecipient item : (ArrayList<TTTalkContent.FeedRecipient>)selectedRecipients) {
			if (item.recipientType == recipient.recipientType && item.recipientId.equals(recipient.recipientId)) {
				// Returning straight after the remove ends the for-each loop before its iterator
				// advances again, which avoids a ConcurrentModificationException.
				selectedRecipients.remove(item);

				return true;
			}
		}

		return false;
	}

	/**
	 * Field initializers run at construction, before onCreate, so these listeners already exist
	 * when onCreateView wires them up.
	 */
	private View.OnClickListener clickListener = new RecipientPickerClickListener(this);

	private TextWatcher textWatcher = new RecipientSearchTextWatcher(this);

	private AdapterView.OnItemClickListener itemClickListener = new RecipientPickerItemClickListener(this);

	private CursorAdapterBinder adapterCallback = new RecipientPickerAdapterCallback(this);
}
