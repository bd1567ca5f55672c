/*
 * Shows the free-text answers to one poll question as a list under a header that carries the
 * question title. The factory methods pack the group id, poll id, title and either a question id
 * or the answer strings into the arguments. onCreate unpacks them and copies the strings into
 * questList, which backs the ParallaxAdapter built in onCreateView. Row binding and the back
 * button are handled by PollSubjectiveAdapter and PollSubjectiveClickListener, both given this
 * fragment.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxAdapter;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;

import java.util.ArrayList;

public class PollResultSubjectiveFragment extends TTTalkFragment {

	PollSubjectiveListener listener = null;

	private Activity activity = null;
	LayoutInflater inflater = null;
	private LinearLayoutManager layoutManager = null;

	private TextView titleText = null;
	private Button leftButton = null;
	private Button rightButton = null;
	
	private RecyclerView recyclerView = null;
	private ParallaxAdapter adapter = null;

	ArrayList questList = new ArrayList();

	private TalkDataSet pollStore = TalkDataSet.getInstance();

	private String groupId = null;
	private String pollId = null;
	private String questTitle = null;
	private int questId = 0;

	
	/**
	 * Passes a question id but no answer list, so questList starts empty for fragments built this
	 * way.
	 */
	public static PollResultSubjectiveFragment newInstance(String groupId, String pollId, String title, int questId){
		Bundle data = new Bundle();
		
		data.putString("tttalk_fragment_group_id", groupId);
		data.putString("tttalk_fragment_poll_id", pollId);
		data.putString("tttalk_fragment_poll_quest_title", title);
		data.putInt("tttalk_fragment_poll_quest_id", questId);
		
		PollResultSubjectiveFragment fragment = new PollResultSubjectiveFragment();
		fragment.setArguments(data);
		
		return fragment;
	}


	/**
	 * Passes the answers themselves but no question id, so onCreate reads questId as 0.
	 */
	public static PollResultSubjectiveFragment newListInstance(String groupId, String pollId, String title,ArrayList subjectiveList){
		Bundle data = new Bundle();
		
		data.putString("tttalk_fragment_group_id", groupId);
		data.putString("tttalk_fragment_poll_id", pollId);
		data.putString("tttalk_fragment_poll_quest_title", title);
		data.putStringArrayList("tttalk_fragment_poll_quest_list", subjectiveList);
		
		PollResultSubjectiveFragment fragment = new PollResultSubjectiveFragment();
		fragment.setArguments(data);
		
		return fragment;
	}

	public void setListener(PollSubjectiveListener listener){
		this.listener = listener;
	}
	
	@Override
	public int getDefaultIndex() 	{
		return 28;
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		activity = getActivity();

		Bundle data = getArguments();
		groupId = data.getString("tttalk_fragment_group_id");
		pollId = data.getString("tttalk_fragment_poll_id");
		questTitle = data.getString("tttalk_fragment_poll_quest_title");
		// Bundle.getInt yields 0 when the key is missing, as it is for newListInstance.
		questId =  data.getInt("tttalk_fragment_poll_quest_id");

		// The strings are copied into questList rather than used directly; a missing or empty list
		// leaves questList empty.
		ArrayList list = data.getStringArrayList("tttalk_fragment_poll_quest_list");
		
		
		if(list != null && list.isEmpty() == false){
			questList.addAll(list);
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState){
		final Resources resources = getResources();
		
		View view  = layoutInflater.inflate(Layout2.poll_result_subjective_fragment, container,false);

		this.inflater = layoutInflater;
		
		layoutManager = new LinearLayoutManager(activity);

		View titleLayout = ViewUtils.findView(view, ViewIds.layout_title);
		
		// The title bar is always shown on this screen; only the left button gets a listener and
		// the right one is hidden.
		titleText = (TextView) ViewUtils.findView(titleLayout, ViewIds.title_title_text);
		leftButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_left_button);
		rightButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_right_button);
		
		rightButton.setVisibility(View.INVISIBLE);
		leftButton.setOnClickListener(clickListener);

		titleText.setText(StringResourceIds.poll_title);


		Group group = null;
		
		// Colours the title background from the group's palette entry when the group is known;
		// otherwise the layout's own background stays.
		if(!TextUtils.isEmpty(groupId)){
			group = pollStore.getGroup(groupId);
		}

		if(group != null){			
			View title = ViewUtils.findView(titleLayout, ViewIds.title_background);
			title.setBackgroundColor(AppConfig.getPaletteColor(group.groupColor));
		}

		// The header is built in code: full width, 15 dp left padding and 10 dp on the other
		// sides, 15 sp text, showing the question title from the arguments.
		TextView title = new TextView(activity);
		title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));		
		title.setPadding(DisplayUtil.dpToPx(15.0f), DisplayUtil.dpToPx(10.0f), DisplayUtil.dpToPx(10.0f), DisplayUtil.dpToPx(10.0f));
		title.setBackgroundResource(ColorResources.item_section_background_color);
		title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		title.setTextColor(resources.getColor(ColorResources.item_text_color));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		title.setTypeface(title.getTypeface(), Typeface.NORMAL);
		title.setText(questTitle);

		recyclerView = (RecyclerView) ViewUtils.findView(view, ViewIds.recycler_view);
		recyclerView.setLayoutManager(layoutManager);

		// The adapter reads questList directly, so onCreate must have filled it before this point.
		adapter = new ParallaxAdapter(recyclerView, questList);
		adapter.setParallaxEnabled(false);
		adapter.setHeaderView(title);
		adapter.setItemListener(itemListener);  
				
		recyclerView.setAdapter(adapter);
		
		return view;
	}

	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
	}
	
	
	private View.OnClickListener clickListener = new PollSubjectiveClickListener(this);
	

    private ParallaxItemAdapter itemListener = new PollSubjectiveAdapter(this);

}
