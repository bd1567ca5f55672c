/*
 * Hosts group screens in a single-pane fragment stack, showing a group's feed, a group list, or a
 * group list with the group-creation screen on top. The choice comes from an int extra set by the
 * three static start methods. getLayoutId creates the OnePaneStack, and onCreate depends on it
 * already existing when it calls findViews and push. The sync callback is registered with
 * SyncDataController in onCreate and again in onResume. Back handling pops fragments, finishes
 * when only one is left, or posts a runnable when the top fragment reports editing.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.SyncListener;
import com.lorsatix.mthink.ui.FragmentStack;
import com.lorsatix.mthink.ui.OnePaneStack;

/**
 * 그루빠 Activity
 */
public class GroupActivity extends TTTalkActivity
{
    /** 실행종류: 0 통보칸, 9 그루빠목록, 10 그루빠생성 */
    private static String key_launch_group = "group_launch_group";

    /**
     * Values of mode. openMembersOrSettings acts only on these two, and any other mode, including
     * the initial 0, does nothing.
     */
    static int settingsMode = 10;
    static int memberMode   = 20;

    FragmentStack pageStack        = null; /* 페지스택 */
    SyncDataController listenerHub = null;
    Context context                = null;

    String groupId = null;
    int mode       = 0;

    boolean exiting = false; /* 상위 Activity에 복귀하는 과정 */

    private GroupListCallback groupListListener = new GroupListListener(this);
    FeedListCallback feedListener               = new GroupActivityFeedListListener(this);
    GroupMakeFragmentListener makeListener             = new GroupMakeListener(this);

    private SyncListener stateListener = new GroupLoadCallback(this);

    /**
     * 그루빠목록현시에 대한 입구매개변수 지정
     */
    public static void startGroupList(Activity caller, int mode)
    {
        Intent startIntent = new Intent(caller, GroupActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 9 selects the group list in onCreate, and mode becomes the list type, which defaults to
        // 10 there if missing.
        startIntent.putExtra(key_launch_group, 9);
        startIntent.putExtra("tttalk_fragment_group_type", mode);
        caller.startActivity(startIntent);
        caller.overridePendingTransition(AnimRes.slide_to_left,
                                         AnimRes.slide_from_right);
    }

    /**
     * 그루빠 통보칸현시에 대한 입구매개변수 지정
     */
    public static void startGroupFeed(Activity caller, String groupId)
    {
        Intent startIntent = new Intent(caller, GroupActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 0 selects the feed, which needs the group id extra. Without it the feed fragment is
        // built with null.
        startIntent.putExtra(key_launch_group, 0);
        startIntent.putExtra("tttalk_fragment_group_id", groupId);
        caller.startActivity(startIntent);
        caller.overridePendingTransition(AnimRes.slide_to_left,
                                         AnimRes.slide_from_right);
    }

    /**
     * 그루빠생성창 현시에 대한 입구매개변수 지정
     */
    public static void startGroupMake(Activity caller)
    {
        Intent startIntent = new Intent(caller, GroupActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 10 takes no other extras. onCreate builds a list of type 20 and puts the creation screen
        // over it.
        startIntent.putExtra(key_launch_group, 10);
        caller.startActivity(startIntent);
        caller.overridePendingTransition(AnimRes.slide_to_left,
                                         AnimRes.slide_from_right);
    }

    private void adjustSoftInput()
    {
        // The window neither resizes nor shows the keyboard. onBackPressed reapplies this, because
        // a fragment such as GroupInviteOutsideFragment switches the window to ADJUST_RESIZE.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                                     SOFT_INPUT_ADJUST_NOTHING |
                                     WindowManager.LayoutParams.
                                     SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public int getId()
    {
        return 30;
    }

    public String getCurrentGroupId()
    {
        String groupId = null;
        // A group id is returned only when the top fragment is added and reports default index 0,
        // which is taken to be a FeedListFragment. Otherwise the result is null.
        TTTalkFragment currentFragment = pageStack.peek();
        if ((currentFragment != null) && currentFragment.isAdded() &&
            (currentFragment.getDefaultIndex() == 0))
        {
            groupId = ((FeedListFragment) currentFragment).getGroupId();
        }
        return groupId;
    }

    @Override
    protected int getLayoutId()
    {
        // The stack is created here rather than in onCreate because the pane layout id comes from
        // it.
        pageStack = new OnePaneStack(this);
        return pageStack.getPaneId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context      = this;
        /** 동기화 콜백 등록 */
        listenerHub  = SyncDataController.getInstance(this);
        listenerHub.setCallback(stateListener);
        adjustSoftInput();
        // Runs after super.onCreate, so the pane's views exist to be found.
        pageStack.findViews();
        Intent intent = getIntent();
        // A missing launch extra falls back to 9, the group list.
        int launchType = intent.getIntExtra(key_launch_group, 9);
        switch (launchType)
        {
            case 0:
            {
                /** 그루빠통보칸목록 현시 */
                groupId = intent.getStringExtra("tttalk_fragment_group_id");
                FeedListFragment fragment = FeedListFragment.newInstanceForGroup(groupId);
                fragment.setFeedListCallback(feedListener);
                pageStack.push(fragment, 0, 0);
                break;
            }
            case 9:
            {
                // push list onto stack
                int type = intent.getIntExtra("tttalk_fragment_group_type", 10);
                GroupListFragment fragment = GroupListFragment.newInstance(type);
                fragment.setCallback(groupListListener);
                pageStack.push(fragment, 0, 0);
                break;
            }
            case 10:
            {
                /** 그루빠목록 위에 생성화면을 올린다 */
                GroupListFragment fragment = GroupListFragment.newInstance(20);
                fragment.setCallback(groupListListener);
                pageStack.push(fragment, 0, 0);
                // add group fragment
                GroupMakeFragment editFragment = GroupMakeFragment.newInstance();
                editFragment.setListener(makeListener);
                // The creation screen is pushed second so it is on top, and back pops it to show
                // the list beneath.
                pageStack.push(editFragment, 0, 0);
                break;
            }
            // An unknown launch value leaves the stack empty.
            default:
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A screen opened from here (the group chat) takes the sync callback; it comes back here.
        listenerHub.setCallback(stateListener);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    final void popAllFragments()
    {
        // max is taken before popping, so it bounds the loop. The loop stops once one fragment is
        // left, so the bottom one is never popped. With 3 fragments it pops two and breaks at the
        // third pass.
        int max = pageStack.getFragmentCount();
        for (int i = 0; i < max; ++i)
        {
            if (pageStack.isSingle())
            {
                break;
            }
            TTTalkFragment fragment = pageStack.peek();
            // Fragments with default index 0 are popped plainly, and all others through
            // popWithAnim with zero animations.
            if (fragment.getDefaultIndex() == 0)
            {
                pageStack.pop();
            } else
            {
                pageStack.popWithAnim(0, 0);
            }
        }
    }

    @Override
    public void onBackPressed2()
    {
        finish();
        // Reverses the slide animations used by the start methods.
        this.overridePendingTransition(AnimRes.slide_from_left,AnimRes.slide_to_right);
    }

    @Override
    public void onBackPressed()
    {
        exiting = false;
        TTTalkFragment peek = pageStack.peek();
        // The press is ignored when the stack is empty or the top fragment is not ready.
        if ((peek != null) && peek.isReady())
        {
            if (pageStack.isSingle())
            {
                // With one fragment left, back closes the whole activity through a runnable on the
                // UI thread.
                runOnUiThread(new GroupActivityFinishRunnable(this));
            } else
            {
                adjustSoftInput();
                // isEditable is evaluated first and may do work, as in GroupInviteOutsideFragment,
                // which hides the keyboard there. That fragment's isReady already calls isEditable
                // and clears its flag, so the call here then returns false and the fragment is
                // popped.
                if (peek.isEditable() &&
                    (peek.getPosition() != 2))
                {
                    MainHandler.postToMain(new GroupFragmentRunnable(this));
                } else
                {
                    pageStack.pop();
                }
            }
        }
    }

    final void openMembersOrSettings()
    {
        if (mode == memberMode)
        {
            // member fragment
            MemberListFragment addFrag = MemberListFragment.newInstance(groupId);
            addFrag.setListener(new MemberListListener(this));
            // Members open as a fragment sliding up over this stack, while settings open in a
            // separate activity.
            pageStack.push(addFrag, AnimRes.slide_from_bottom, AnimRes.hold);
        } else if (mode == settingsMode)
        {
            SettingsActivity.startNotificationSettings(this, groupId);
        }
    }
}
