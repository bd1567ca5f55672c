/*
 * Base for a pane's stack of fragments, kept in a list whose index 0 is the top. Subclasses must
 * find their views and name their pane. OnePaneStack overrides push and popWithAnim to run the
 * fragment transactions, then calls these base versions to record the change. transitionFor turns
 * an enter and exit animation pair into a position code that the fragment keeps, so a later pop
 * can choose matching reverse animations.
 */
package com.lorsatix.mthink.ui;

import android.support.v4.app.FragmentManager;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.activity.TTTalkActivity;
import com.lorsatix.mthink.activity.TTTalkFragment;

import java.util.ArrayList;

public abstract class FragmentStack {
    protected final FragmentManager fragmentManager;
    protected final TTTalkActivity activity;
    protected final ArrayList fragments = new ArrayList();
    /**
     * When true, OnePaneStack pushes even a fragment whose default index matches the top one's.
     */
    protected boolean replaceAll = false;

    public abstract int getPaneId();

    public abstract void findViews();

    public FragmentStack(TTTalkActivity activity) {
        this.activity = activity;
        fragmentManager = activity.getSupportFragmentManager();
    }


    public void setReplaceAll(boolean b) {
        replaceAll = b;
    }

    /**
     * The checks run in order. slide_to_left with slide_from_right gives 1. Otherwise an exit of
     * slide_zoom_out gives 3, an exit of slide_from_bottom gives 2, and anything else gives 0. So
     * slide_to_left with slide_zoom_out gives 3.
     */
    public static int transitionFor(int enterAnim, int exitAnim) {
        int pos = 0;
        if (enterAnim == AnimRes.slide_to_left && exitAnim == AnimRes.slide_from_right) {
            pos = 1;
        } else if (exitAnim == AnimRes.slide_zoom_out) {
            pos = 3;
        } else if (exitAnim == AnimRes.slide_from_bottom) {
            pos = 2;
        }
        return pos;
    }

    public int getFragmentCount() {
        return fragments.size();
    }

    public boolean isSingle() {
        return fragments.size() <= 1;
    }

    /**
     * Records the fragment as the new top; the animations matter only in overrides.
     */
    public void push(TTTalkFragment fragment, int enterAnim, int exitAnim) {
        fragments.add(0, fragment);
    }

    /**
     * Removes and returns the top entry; a null entry is returned but stays in the list.
     */
    public TTTalkFragment popWithAnim(int enterAnim, int exitAnim) {
        TTTalkFragment top = null;
        if (!fragments.isEmpty()) {
            top = (TTTalkFragment) fragments.get(0);
            if (top != null) {
                fragments.remove(0);
            }
        }
        return top;
    }

    public TTTalkFragment pop() {
        TTTalkFragment top = null;
        if (!fragments.isEmpty()) {
            top = (TTTalkFragment) fragments.get(0);
            if (top != null) {
                fragments.remove(0);
            }
        }
        return top;
    }

    public TTTalkFragment peek() {
        if (!fragments.isEmpty()) {
            return (TTTalkFragment) fragments.get(0);
        } else {
            return null;
        }
    }


    /**
     * Index 0 is the top and 1 the fragment beneath it; out of range gives null.
     */
    public TTTalkFragment getFragmentAt(int idx) {
        int size = fragments.size() - 1;
        return idx >= 0 && size >= idx ? (TTTalkFragment) fragments.get(idx) : null;
    }

    public TTTalkFragment findFragmentById(int id) {
        TTTalkFragment ret = null;
        for (final Object item : fragments) {
            final TTTalkFragment f = (TTTalkFragment) item;
            if (f.getDefaultIndex() == id) {
                ret = f;
                break;
            }
        }
        return ret;
    }
}
