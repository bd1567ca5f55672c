/*
 * Fragment stack for a single pane. Pushes add fragments to the pane's container inside a
 * transaction, and pops remove them; each then records the change in the base list. findViews must
 * run before the first push, since pushes add to the container id read from the pane layout. pop
 * picks reverse animations from the position code the fragment got when it was pushed.
 */
package com.lorsatix.mthink.ui;

import android.support.v4.app.FragmentTransaction;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.activity.TTTalkActivity;
import com.lorsatix.mthink.activity.TTTalkFragment;

public class OnePaneStack extends FragmentStack {
    protected PaneOneLayout paneLayout;

    public OnePaneStack(TTTalkActivity activity) {
        super(activity);
    }

    public void findViews() {
        paneLayout = (PaneOneLayout) activity.findViewById(ViewIds.one_pane_layout);
    }

    public int getPaneId() {
        return Layout2.pane_one;
    }

    public void push(TTTalkFragment fragment, int enterAnim, int exitAnim) {
        TTTalkFragment top = peek();
        // Pushes when the stack is empty, when replaceAll is set, or when the fragment's default
        // index differs from the top's; otherwise nothing happens.
        if (top == null || replaceAll || top.getDefaultIndex() != fragment.getDefaultIndex()) {
            fragment.setPosition(transitionFor(enterAnim, exitAnim));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // If either animation is zero, the fragment is only added, with no show or hide of the
            // old top.
            if (enterAnim != 0 && exitAnim != 0) {
                transaction.setCustomAnimations(enterAnim, exitAnim);
                transaction.show(fragment);
                if (top != null) {
                    transaction.hide(top);
                }
            }
            transaction.add(paneLayout.getOnePaneId(), fragment);
            if (!transaction.isEmpty()) {
                transaction.commitAllowingStateLoss();
                // Executing at once attaches the fragment before it is recorded as the new top.
                fragmentManager.executePendingTransactions();
            }

            super.push(fragment, enterAnim, exitAnim);
        }
    }

    public TTTalkFragment pop() {
        TTTalkFragment top = peek();
        TTTalkFragment ret = null;
        // Needs a fragment on the stack. Position 3, from an exit of slide_zoom_out, pops with
        // slide_zoom_in and slide_to_right; positions 0 and 2 use hold and slide_to_bottom.
        switch (top.getPosition()) {
            case 1:    /* slide left-->right  */
                ret = popWithAnim(AnimRes.slide_from_left, AnimRes.slide_to_right);
                break;
            case 3:    /* from zoom  */
                ret = popWithAnim(AnimRes.slide_zoom_in, AnimRes.slide_to_right);
                break;
            default:
                ret = popWithAnim(AnimRes.hold, AnimRes.slide_to_bottom);
        }
        return ret;
    }

    @Override
    public TTTalkFragment popWithAnim(int enterAnim, int exitAnim) {
        TTTalkFragment top = peek();
        if (top != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            TTTalkFragment last = getFragmentAt(1);
            transaction.setCustomAnimations(enterAnim, exitAnim);
            transaction.hide(top);
            if (last != null) {
                transaction.show(last);
            }
            transaction.remove(top);
            if (!transaction.isEmpty()) {
                transaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }

            super.popWithAnim(enterAnim, exitAnim);
        }
        return top;
    }
}
