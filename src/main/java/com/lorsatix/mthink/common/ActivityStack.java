/*
 * Tracks the app's open TTTalkActivity screens in push order so other code can find the top,
 * bottom, visible or given-type screen and finish groups of them. Callers add screens with push
 * and take them out with remove. Index 0 is treated as the root and the last element as the top.
 * The single shared instance is created lazily by getInstance, and every query reads the same
 * Vector. finishMatchingActivities and finishAllExceptRoot only call finish, so their entries stay
 * listed until remove or clear is called.
 */
package com.lorsatix.mthink.common;

import android.app.Activity;
import android.text.TextUtils;

import com.lorsatix.mthink.activity.TTTalkActivity;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.filter.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class ActivityStack {
    /**
     * Ordered bottom to top, so the last element is the top screen. Duplicates are possible
     * because push does no check.
     */
    private Vector<TTTalkActivity> activities;
    private static ActivityStack instance;

    private ActivityStack() {
        this.activities = new Vector();
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; the null check
     * is not synchronized.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public boolean hasActivities() {
        return !this.activities.isEmpty();
    }

    public void push( TTTalkActivity taskActivity) {
        this.activities.add( taskActivity);
    }

    public void remove( TTTalkActivity taskActivity) {
        this.activities.remove( taskActivity);
    }

    /**
     * Calls finish on every tracked screen from bottom to top, then empties the list. If a finish
     * throws, the loop stops and the error is logged. The list is then not cleared, so the
     * remaining screens stay tracked.
     */
    public void finishAll() {
        try {
            Iterator iterator = this.activities.iterator();
            while (iterator.hasNext()) {
                ((Activity)iterator.next()).finish();
            }
            this.activities.clear();
            return;
        }
        catch (Exception exception) {
            AppLogger.error( "TaskManager", "killAllTask - Exception=[".concat( String.valueOf(exception.getMessage())) + "]", exception);
            return;
        }
    }

    /**
     * Returns the top screen only when it is resumed and DisplayUtil reports the screen as on for
     * it. Otherwise, including when the stack is empty, it returns null.
     */
    public TTTalkActivity getVisibleActivity() {
        TTTalkActivity taskActivity = this.getTopActivity();
        return taskActivity != null && taskActivity.isResumed() && DisplayUtil.isScreenOn( taskActivity) ? taskActivity : null;
    }

    public TTTalkActivity getTopActivity() {
        TTTalkActivity taskActivity = this.activities.isEmpty() ? null : (TTTalkActivity)this.activities.get( this.activities.size() - 1);
        return taskActivity;
    }

    /**
     * Scans bottom to top and returns the first screen whose getId equals type, so when two
     * screens share an id the older one wins; returns null if none match.
     */
    public TTTalkActivity findActivityByType( int type) {
        TTTalkActivity taskActivity;
        Iterator iterator = this.activities.iterator();
        while (iterator.hasNext()) {
            taskActivity = (TTTalkActivity)iterator.next();
            if (type != taskActivity.getId()) continue;
            return taskActivity;
        }
        return null;
    }

    public TTTalkActivity getBottomActivity() {
        // The first pushed screen, which finishAllExceptRoot and finishMatchingActivities leave
        // alone; null when the stack is empty.
        TTTalkActivity taskActivity = this.activities.isEmpty() ? null : (TTTalkActivity)this.activities.get( 0);
        return taskActivity;
    }

    /**
     * Finishes every screen above index 0 without removing any entry. The size is read once, so
     * the loop covers exactly the screens present at the call.
     */
    public void finishAllExceptRoot() {
        int size = this.activities.size();
        int index = 0;
        while (index < size) {
            if (index != 0) {
                ((Activity)this.activities.get( index)).finish();
            }
            ++index;
        }
    }

    /**
     * Finishes a selection of screens above the root and returns how many were selected. A null or
     * empty title selects nothing and returns 0.
     */
    public int finishMatchingActivities( String title) {
        if (TextUtils.isEmpty( title)) {
            return 0;
        }
        ArrayList arrayList = new ArrayList();
        int size = this.activities.size();
        // Starts at 1 so the root screen is never selected.
        int index = 1;
        while (index < size) {
            TTTalkActivity ttTalkActivity = (TTTalkActivity)this.activities.get( index);
            // Ids 40, 50, 60, 130 and 132 are selected only when their title text equals title.
            // Ids 80 and 90 are always selected, and any other id is skipped.
            switch (ttTalkActivity.getId()) {
                default: {
                    break;
                }
                case 40: 
                case 50: 
                case 60: 
                case 130: 
                case 132: {
                    if (ttTalkActivity.getTitleText() != null && title.equals( ttTalkActivity.getTitleText())) {
                        arrayList.add( ttTalkActivity);
                    }
                    break;
                }
                case 80: {
                    arrayList.add( ttTalkActivity);
                    break;
                }
                case 90: {
                    arrayList.add( ttTalkActivity);
                }
            }
            ++index;
        }
        // Example: with [root, A(id 40, title "x"), B(id 80), C(id 40, title "y")] and title "x",
        // the list is [A, B]. A gets finish, B gets onBackPressed2, and the method returns 2.
        if (arrayList.isEmpty()) {
            return 0;
        }
        int lastIndex = arrayList.size() - 1;
        index = 0;
        do {
            if (index > lastIndex) {
                return arrayList.size();
            }
            TTTalkActivity ttTalkActivity = (TTTalkActivity)arrayList.get( index);
            // Screens that are no longer alive are skipped but still counted in the returned size.
            // Only the last selected screen goes through onBackPressed2 instead of finish.
            if (ttTalkActivity.isAlive()) {
                if (index != lastIndex) {
                    ttTalkActivity.finish();
                } else {
                    ttTalkActivity.onBackPressed2();
                }
            }
            ++index;
        } while (true);
    }

    public void clear() {
        this.activities.clear();
    }

    /**
     * True only while the given activity is the visible one (see getVisibleActivity): no other
     * app screen lies above it, it is resumed and the screen is on. SplashNavigateTask moves on
     * from the splash only then; otherwise the splash stays.
     */
    public boolean isReady(Activity activity) {
        // Compares by reference, so another instance of the same screen class does not count; a
        // null argument always yields false.
        return activity != null && getVisibleActivity() == activity;
    }
}
