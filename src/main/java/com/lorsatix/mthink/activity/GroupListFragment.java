/*
 * Shows the user's groups either as a draggable list or as a grid, swapping one of the two views
 * into a single container. onCreateView wires the title and tab buttons to one shared click
 * listener, picks the title and the add-button visibility from the group type argument, and starts
 * a serial load task. Sync notifications start a parallel refresh task on the same task registry.
 * Both views are built lazily and their adapters are built from the same groups list. Edit mode
 * forces the list view and enables dragging, and saveGroupOrder writes each group's list position
 * back through one content provider batch.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TTTalkDBProvider;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.ItemAdapter;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.ui.view.GridListView;
import com.lorsatix.mthink.ui.view.draglist.DragListAdapter;
import com.lorsatix.mthink.ui.view.draglist.DragListView;
import com.lorsatix.mthink.ui.view.draglist.DropListener;
import com.lorsatix.mthink.filter.DisplayUtil;

import java.util.ArrayList;

public class GroupListFragment extends TTTalkFragment {
    GroupListCallback       callback = null;
    LayoutInflater          inflater = null;
    Activity                activity = null;

    TalkDataSet             dataSet = TalkDataSet.getInstance();

    SettingStore            settings = null;
    RequestManager          requestManager = null;

    private SyncDataController syncController = null;

    private TextView        titleTextView = null;
    private Button          leftButton = null;
    private Button          rightButton = null;
    private Button          addGroupButton = null;

    private Button          gridTabButton = null;
    private Button          listTabButton = null;

    DragListView            listView = null;
    private GridListView    gridView = null;
    private ViewGroup       contentContainer = null;

    DragListAdapter         listAdapter = null;
    ItemAdapter             gridAdapter = null;

    /**
     * Read from the arguments in onCreate, defaulting to 10; 10 shows the base-group title and
     * hides the add button, and any other value shows the work-group title and the add button.
     */
    int                     groupType = 0;
    /**
     * Which view is in the container: -1 before any is shown, 0 for the grid, 1 for the list.
     * showGroupView returns early when asked for the type already shown.
     */
    int                     currentType = -1;

    /**
     * While true, showGroupView ignores every tab switch, so the list stays in place during a drag
     * session.
     */
    boolean                 editing = false;
    /**
     * Raw list of Group objects, passed by reference to whichever adapter gets created; its index
     * order is exactly what saveGroupOrder stores.
     */
    ArrayList               groups = new ArrayList<>();

    /**
     * Shared by the serial load task and the parallel refresh task.
     */
    private TaskRegistry    taskRegistry = new TaskRegistry();

    /**
     * These listeners are created once per fragment and reused by every button and view they are
     * attached to.
     */
    private View.OnClickListener clickListener = new GroupListClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new GroupListItemClickListener(this);

    private DropListener    dragListener = new GroupListDragListener(this);
    private ListViewEventListener listEventListener = new GroupListViewFactory(this);
    private ListViewEventListener gridEventListener = new GroupGridViewFactory(this);

    /**
     * Stores the type under the same key onCreate reads, e.g. newInstance(10) gives the base-group
     * layout.
     */
    public static GroupListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("tttalk_fragment_group_type", type);

        GroupListFragment fragment = new GroupListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public void setCallback(GroupListCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getDefaultIndex() {
        return 9;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // getArguments is read without a null check, so the fragment relies on having been built
        // through newInstance.
        groupType = args.getInt("tttalk_fragment_group_type", 10);

        activity = getActivity();
        settings = SettingStore.getInstance(activity);
        requestManager = ImageLoader.with(this);

        syncController = SyncDataController.getInstance(activity);
        // Registers for sync callbacks such as onGroupsChanged; onDestroy removes the listener, so
        // the two calls must stay paired.
        syncController.addListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layout2.group_list_fragment, container, false);
        this.inflater = inflater;

        View titleLayout = ViewUtils.findView(view, ViewIds.layout_title);

        titleTextView = (TextView) ViewUtils.findView(titleLayout, ViewIds.title_title_text);
        leftButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_left_button);
        rightButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_right_button);

        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        // The right button starts as "edit"; setEditMode switches its label between edit and done.
        setupButton(rightButton, StringResourceIds.action_edit);

        contentContainer = (ViewGroup) ViewUtils.findView(view, ViewIds.group_list_container);

        gridTabButton = (Button) ViewUtils.findView(view, ViewIds.btn_tab_gridview);
        listTabButton = (Button) ViewUtils.findView(view, ViewIds.btn_tab_listview);

        gridTabButton.setOnClickListener(clickListener);
        listTabButton.setOnClickListener(clickListener);

        addGroupButton = (Button) ViewUtils.findView(view, ViewIds.btn_tab_add_group);
        addGroupButton.setOnClickListener(clickListener);

        // Type 10 hides the add button with INVISIBLE rather than GONE, so the tab row keeps its
        // spacing.
        if (this.groupType == 10) {
            titleTextView.setText(StringResourceIds.group_base_group);
            addGroupButton.setVisibility(View.INVISIBLE);
        } else {
            titleTextView.setText(StringResourceIds.group_work_group);
            addGroupButton.setVisibility(View.VISIBLE);
        }

        // Loads the groups serially; onCreateView never calls showGroupView, so the container
        // stays empty until something else does.
        LoadGroupTask loadTask = new LoadGroupTask(this, taskRegistry);
        loadTask.executeSerially(new Void[0]);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the addListener call in onCreate; listAdapter is still null if the list view was
        // never shown.
        syncController.removeListener(this);
        if (listAdapter != null) {
            listAdapter.clear();
        }
    }

    @Override
    public void onGroupsChanged(TaskRegistry registry, Group[] groups) {
        // Both arguments are ignored; the refresh uses this fragment's own registry and runs in
        // parallel, unlike the serial initial load.
        RefreshGroupTask refreshTask = new RefreshGroupTask(this, taskRegistry);
        refreshTask.executeInParallel(new Void[0]);
    }

    /**
     * Gives each group a group_order equal to its index, e.g. groups [A, B, C] become A=0, B=1,
     * C=2. It builds one update per group and sends them all in a single applyBatch to the
     * provider authority. Batch failures reach the caller as the declared exceptions, and each
     * element must be a Group for the cast to hold.
     */
    final void saveGroupOrder() throws OperationApplicationException, RemoteException {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (int i=0; i<groups.size(); ++i) {
            Group group = (Group) groups.get(i);

            ContentValues values = new ContentValues();
            values.put("group_order", i);

            operations.add(ContentProviderOperation.newUpdate(Group.buildGroupIdUri(group.groupId))
                    .withValues(values)
                    .build());
        }

        // With an empty groups list there is nothing to send, so the resolver is not touched.
        if (!operations.isEmpty()) {
            ContentResolver resolver = activity.getContentResolver();
            resolver.applyBatch(TTTalkDBProvider.authority, operations);
        }
    }

    /**
     * Builds the list view on first use and then returns the same instance. Dragging starts
     * disabled and only setEditMode turns it on. Single choice mode and a transparent selector are
     * set together with a 1px divider.
     */
    private DragListView getListView() {
        if (listView == null) {
            ColorDrawable devider = new ColorDrawable(activity.getResources().getColor(ColorResources.color_divider));

            listView = new DragListView(activity, ViewIds.group_drag_handle);
            listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setVerticalScrollBarEnabled(false);
            listView.setHorizontalFadingEdgeEnabled(false);
            listView.setHorizontalScrollBarEnabled(false);
            listView.setSelector(android.R.color.transparent);
            listView.setDivider(devider);
            listView.setDividerHeight(1);
            listView.setDragEnabled(false);
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            listView.setHeightCollapsed(1);
            listView.setDropListener(dragListener);
            listView.setOnItemClickListener(itemClickListener);
        }

        return listView;
    }

    /**
     * Builds the grid on first use. With AUTO_FIT, 90dp columns, a 10dp gap and
     * STRETCH_COLUMN_WIDTH, a 320dp-wide view fits 3 columns (3×90 + 2×10 = 290 ≤ 320, while 4
     * columns need 390), and those columns stretch to fill the remaining width.
     */
    private GridListView getGridView() {
        if (gridView == null) {
            gridView = new GridListView(activity);
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            gridView.setVerticalFadingEdgeEnabled(false);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setHorizontalFadingEdgeEnabled(false);
            gridView.setHorizontalScrollBarEnabled(false);
            gridView.setNumColumns(GridView.AUTO_FIT);
            gridView.setColumnWidth(DisplayUtil.dpToPx(90.0F));
            gridView.setHorizontalSpacing(DisplayUtil.dpToPx(10.0F));
            gridView.setVerticalSpacing(DisplayUtil.dpToPx(0.0F));
            gridView.setFadingEdgeLength(0);
            gridView.setSelector(android.R.color.transparent);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setOnGetListViewEventListener(gridEventListener);
        }

        return gridView;
    }

    void setEditMode(boolean editing) {
        // Editing is only possible in the list view
        if (currentType == 0) {
            // Runs before the editing flag is set because showGroupView returns early while
            // editing is true; setting the flag first would leave the grid on screen.
            showGroupView(1);
        }

        this.editing = editing;

        // Both branches notify the adapter so that every row redraws for the new mode, e.g.
        // showing or hiding drag handles.
        DragListView listView = getListView();
        listView.setDragEnabled(editing);

        if (!editing) {
            rightButton.setText(StringResourceIds.action_edit);
            listAdapter.notifyDataSetChanged();
        } else {
            rightButton.setText(StringResourceIds.action_done);
            listAdapter.notifyDataSetChanged();
        }
    }

    void showGroupView(int type) {
        // A switch request during editing, or for the view already shown, does nothing.
        if (editing || currentType == type) return;

        switch (type) {
            case 0:
                gridTabButton.setSelected(true);
                listTabButton.setSelected(false);
                // The container holds only one view at a time; the removed view stays in its field
                // and is added back on the next switch.
                contentContainer.removeAllViews();

                GridListView gridView = getGridView();
                // The adapter is created only the first time; later switches reuse it together
                // with its scroll state.
                if (gridView.getAdapter() == null) {
                    gridAdapter = gridView.createAdapter(activity, groups);
                    gridView.setAdapter(gridAdapter);
                }
                contentContainer.addView(gridView);

                break;

            case 1:
                gridTabButton.setSelected(false);
                listTabButton.setSelected(true);
                contentContainer.removeAllViews();

                DragListView listView = getListView();
                if (listView.getAdapter() == null) {
                    listAdapter = new DragListAdapter(activity, groups);
                    listAdapter.setOnGetListViewEventListener(listEventListener);
                    listView.setAdapter(listAdapter);
                }
                contentContainer.addView(listView);

                // The list jumps back to the top each time it is shown.
                listView.setSelection(0);

                break;
        }

        // Any type other than 0 or 1 leaves the container as it was but still updates currentType.
        currentType = type;
    }

    /**
     * Writes the chosen type through the settings editor and commits it, so the choice persists in
     * shared preferences.
     */
    final void saveGroupType(int type) {
        SharedPreferences.Editor editor = settings.edit(); {
            settings.setGroupListType(editor, type);
        }
        settings.commitEditor(editor);
    }
}
