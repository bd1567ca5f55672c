/*
 * Shows a ringtone list for a settings screen and reports the chosen one to a
 * SettingsRingToneListener. The factory methods store the group id, the current ringtone name and
 * an optional theme flag as arguments, and onCreate reads them back. onCreateView then builds the
 * title bar and binds the list to ringtoneItems, and onActivityCreated posts a RingToneLoadTask to
 * the main thread. The package-private fields, such as ringtoneItems, selectedRingtoneId,
 * hasPendingSelection, ringtoneManager and mediaPlayer, are shared with the helper objects
 * constructed with this fragment. When the host calls isReady, a pending choice goes to the
 * listener, and onDestroy stops and releases playback.
 */
package com.lorsatix.mthink.activity;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.ItemAdapter;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.ui.view.UiListView;

import java.util.ArrayList;
import java.util.Iterator;

public class SettingsRingToneFragment extends TTTalkFragment
{
    /**
     * The three listeners are built in field initializers with this fragment, so they already
     * exist when onCreateView attaches them.
     */
    private View.OnClickListener clickListener = new RingToneBackClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new RingToneItemClickListener(this);

    private ListViewEventListener listEventListener = new RingToneListViewProvider(this);

    /**
     * Stays null until setSelectListener is called; with no listener, isReady lets the screen
     * close without reporting anything.
     */
    SettingsRingToneListener selectListener = null;
    LayoutInflater inflater = null;
    TTTalkActivity activity = null;

    // TITLE
    private View titleView = null;
    private View titleBackground = null;
    private TextView titleText = null;
    private Button leftButton = null;
    private Button rightButton = null;

    // MENU LIST
    UiListView listView = null;
    ItemAdapter adapter = null;
    /**
     * Raw list handed to createListAdapter in onCreateView; findRingtone casts every entry to
     * RingToneItem, so only those may be added.
     */
    ArrayList ringtoneItems = new ArrayList();
    private String groupId = null;
    private boolean useThemeColor = false;
    String ringtoneName = null;
    /**
     * Id that isReady looks up when a selection is pending; if no item in ringtoneItems carries
     * it, the listener is not called.
     */
    long selectedRingtoneId = 10002L;
    RingtoneManager ringtoneManager = null;

    boolean hasPendingSelection = false;
    MediaPlayer mediaPlayer = null;
    Cursor cursor = null;

    public static SettingsRingToneFragment newInstance(String groupId, String ringtone) {
        Bundle args = new Bundle();
        args.putString("tttalk_fragment_group_id", groupId);
        args.putString("com.lorsatix.mthink.SettingsRingToneFragment.ringtone", ringtone);
        args.putBoolean("tttalk_fragment_group_theme", true);

        SettingsRingToneFragment fragment = new SettingsRingToneFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Leaves out the theme key, so onCreate's getBoolean falls back to false and the title bar
     * keeps its default colour.
     */
    public static SettingsRingToneFragment newInstanceWithoutTheme(String groupId, String ringtone) {
        Bundle args = new Bundle();
        args.putString("tttalk_fragment_group_id", groupId);
        args.putString("com.lorsatix.mthink.SettingsRingToneFragment.ringtone", ringtone);

        SettingsRingToneFragment fragment = new SettingsRingToneFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public void setSelectListener(SettingsRingToneListener listener) {
        selectListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a TTTalkActivity, or this cast throws ClassCastException.
        activity = (TTTalkActivity) getActivity();

        // Arguments are read without a null check, so the fragment has to be created through one
        // of the factory methods.
        Bundle args = getArguments();
        groupId = args.getString("tttalk_fragment_group_id");
        useThemeColor = args.getBoolean("tttalk_fragment_group_theme", false);
        // A missing ringtone key yields the name "default".
        ringtoneName = args.getString("com.lorsatix.mthink.SettingsRingToneFragment.ringtone", "default");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The load is handed to MainHandler as a RingToneLoadTask built around this fragment
        // rather than run inline.
        MainHandler.postToMain(new RingToneLoadTask(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Layout2.settings_fragment, container, false);
        this.inflater = inflater;

        if (AppLogger.enabled) {AppLogger.info("SettingsRingToneFragment", "onCreateView - create view of ChattListFragment");}

        // TITLE BAR
        titleView = ViewUtils.findView(v, ViewIds.layout_title);
        titleView.setVisibility(View.VISIBLE);
        titleBackground = ViewUtils.findView(titleView, ViewIds.title_background);
        titleText = (TextView)ViewUtils.findView(titleView, ViewIds.title_title_text);
        leftButton = (Button)ViewUtils.findView(titleView, ViewIds.title_left_button);
        rightButton = (Button)ViewUtils.findView(titleView, ViewIds.title_right_button);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        leftButton.setBackgroundResource(DrawableIds.btn_title_back_selector);
        // INVISIBLE keeps the right button's space in the title bar, and the button still carries
        // clickListener.
        rightButton.setVisibility(View.INVISIBLE);
        // TITLE TEXT
        titleText.setText(StringResourceIds.settings_title);
        // SET TITLE BAR COLOR
        if (useThemeColor && groupId != null) {
            // The palette colour is applied only for the themed factory with a non-null group id;
            // getGroup's result is dereferenced directly, so the group must exist in TalkDataSet.
            int groupTheme = AppConfig.getPaletteColor(TalkDataSet.getInstance().getGroup(groupId).groupColor);

            titleBackground.setBackgroundColor(groupTheme);
        }

        // MENU LIST
        listView = (UiListView)ViewUtils.findView(v, ViewIds.list_view);
        listView.setOnGetListViewEventListener(listEventListener);
        listView.setOnItemClickListener(itemClickListener);
        adapter = listView.createListAdapter(activity, ringtoneItems);
        listView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stops whatever ringtone the manager last played before the player is reset and released;
        // neither field is cleared afterwards.
        if (ringtoneManager != null) {
            ringtoneManager.stopPreviousRingtone();
        }

        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }

        super.onDestroy();
    }

    @Override
    public boolean isReady() {
        // a pending selection is reported to the listener instead of leaving right away
        boolean allowBack = true;
        // Returns false whenever a selection is pending and a listener is set, even when
        // findRingtone finds nothing: with selectedRingtoneId 10002 and no matching item, the
        // listener is skipped but leaving is still refused.
        if (hasPendingSelection && selectListener != null) {
            RingToneItem item = findRingtone(selectedRingtoneId);
            if (item != null) {
                selectListener.onRingToneSelected(this,item.selectionValue);
            }
            allowBack = false;
        }

        return allowBack;
    }

    /**
     * Linear scan returning the first item whose id matches, or null for an empty list or no
     * match.
     */
    RingToneItem findRingtone(long id) {
        Iterator iterator = ringtoneItems.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }

            RingToneItem item = (RingToneItem) iterator.next();
            if (item.id == id) {
                return item;
            };
        } while (true);

        return null;
    }
}
