/*
 * Shows fragments over a content view inside a container, tracking them in its own list with index
 * 0 on top. show adds a fragment and hides the one below; when none is shown, it animates the
 * content view out instead. removeTop does the reverse and animates the content view back when the
 * last fragment goes. Showing a fragment disables an attached sliding menu, and removing the last
 * one enables it again. Each fragment keeps a position code from FragmentStack.transitionFor, so
 * removeTopDefault can pick reverse animations.
 */
package com.lorsatix.mthink.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.activity.TTTalkActivity;
import com.lorsatix.mthink.activity.TTTalkFragment;
import com.lorsatix.mthink.ui.view.slidingmenu.SlidingMenu;

import java.util.ArrayList;

public class FragmentSwitcher {

    /**
     * container gives the id fragments are added to; contentView is animated when no fragment lies
     * below.
     */
    private View container, contentView;
    private FragmentManager fragmentManager = null;
    private SlidingMenu slidingMenu;
    private ArrayList fragments = new ArrayList();

    public FragmentSwitcher(TTTalkActivity activity,
                            View container,
                            View contentView) {
        fragmentManager = activity.getSupportFragmentManager();
        this.container = container;
        this.contentView = contentView;
    }

    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    public boolean hasSlidingMenu() {
        return slidingMenu != null;
    }

    private void push(TTTalkFragment fragment) {
        fragments.add(0, fragment);
    }

    private TTTalkFragment pop() {
        TTTalkFragment top = null;
        if (!fragments.isEmpty()) {
            top = (TTTalkFragment) fragments.get(0);
            if (top != null) {
                fragments.remove(0);
            }
        }
        return top;
    }


    public boolean isEmpty() {
        return fragments.isEmpty();
    }

    public TTTalkFragment peek() {
        if (!fragments.isEmpty()) {
            return (TTTalkFragment) fragments.get(0);
        } else {
            return null;
        }
    }


    public TTTalkFragment getFragmentAt(int idx) {
        int size = fragments.size() - 1;
        return idx >= 0 && size >= idx ? (TTTalkFragment) fragments.get(idx) : null;
    }

    public void show(TTTalkFragment fragment, int enterAnim, int exitAnim) {
        TTTalkFragment top = peek();
        // A fragment with the same default index as the top is ignored, so showing the same kind
        // twice in a row does nothing.
        if (top == null || top.getDefaultIndex() != fragment.getDefaultIndex()) {
            fragment.setPosition(FragmentStack.transitionFor(enterAnim, exitAnim));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(enterAnim, exitAnim);
            transaction.show(fragment);
            if (top != null) {
                transaction.hide(top);
            } else if (exitAnim != 0) {
                Animation an = AnimationUtils.loadAnimation(TTTalkApplication.appContext, exitAnim);
                contentView.startAnimation(an);
            }
            transaction.add(container.getId(), fragment);
            if (!transaction.isEmpty()) {
                transaction.commitAllowingStateLoss();
                // Running the transaction at once attaches the fragment before the list and
                // sliding menu are updated.
                fragmentManager.executePendingTransactions();
            }

            push(fragment);
            if (hasSlidingMenu()) {
                slidingMenu.setSlidingMenuEnabled(false);
            }
        }
    }

    public TTTalkFragment removeTopDefault() {
        TTTalkFragment top = peek();
        TTTalkFragment ret = null;
        // Needs a shown fragment, since it reads the top one's position. Position 1, set by
        // slide_to_left with slide_from_right, removes with slide_from_left and slide_to_right.
        // Positions 0 and 2 use hold and slide_to_bottom.
        switch (top.getPosition()) {
            case 1:    /* slide left-->right  */
                ret = removeTop(AnimRes.slide_from_left, AnimRes.slide_to_right);
                break;
            case 3:    /* from zoom  */
                ret = removeTop(AnimRes.slide_zoom_in, AnimRes.slide_to_right);
                break;
            default:
                ret = removeTop(AnimRes.hold, AnimRes.slide_to_bottom);
        }
        return ret;
    }

    public TTTalkFragment removeTop(int enterAnim, int exitAnim) {
        TTTalkFragment top = peek();
        if (top != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The fragment beneath the top, shown again as the top leaves; null when only one is
            // shown.
            TTTalkFragment last = getFragmentAt(1);
            transaction.setCustomAnimations(enterAnim, exitAnim);
            transaction.hide(top);
            if (last != null) {
                transaction.show(last);
            } else if (enterAnim != 0) {
                Animation an = AnimationUtils.loadAnimation(TTTalkApplication.appContext, enterAnim);
                contentView.startAnimation(an);
            }
            transaction.remove(top);
            if (!transaction.isEmpty()) {
                transaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            pop();
            // The menu comes back only when the last fragment is removed.
            if (hasSlidingMenu() && isEmpty()) {
                slidingMenu.setSlidingMenuEnabled(true);
            }
        }
        return top;
    }
}
