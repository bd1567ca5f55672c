package com.lorsatix.mthink.ui.view.recycler.animator;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

/**
 * Item animator for lists whose rows change height in place (expandable rows, upload progress).
 * Changed rows are not cross-faded: the row is rebound in place and the rows below move. Added
 * rows grow open from their top edge while fading in, for getAddDuration() ms. Removals, moves and
 * changes are the DefaultItemAnimator ones.
 */
public class ExpandAnimator extends DefaultItemAnimator {

    private final ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<RecyclerView.ViewHolder>();
    private final ArrayList<RecyclerView.ViewHolder> runningAdditions = new ArrayList<RecyclerView.ViewHolder>();

    public ExpandAnimator() {
        setSupportsChangeAnimations(false);
    }

    /**
     * Puts an added row into its start state: here shrunk to no height at its top edge, and
     * transparent.
     */
    protected void prepareAdd(View view) {
        ViewCompat.setPivotY(view, 0f);
        ViewCompat.setScaleY(view, 0f);
        ViewCompat.setAlpha(view, 0f);
    }

    /**
     * Sets the end values of an added row on its animation.
     */
    protected void animateAddTo(ViewPropertyAnimatorCompat animation) {
        animation.scaleY(1f).alpha(1f);
    }

    /**
     * Restores every property prepareAdd may have changed.
     */
    private static void resetAdd(View view) {
        ViewCompat.setScaleY(view, 1f);
        ViewCompat.setTranslationY(view, 0f);
        ViewCompat.setAlpha(view, 1f);
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        prepareAdd(holder.itemView);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        if (pendingAdditions.isEmpty()) {
            return;
        }
        // As in DefaultItemAnimator, rows appear after the other rows have made room for them.
        long delay = super.isRunning() ? getRemoveDuration() + getMoveDuration() : 0;
        ArrayList<RecyclerView.ViewHolder> additions = new ArrayList<RecyclerView.ViewHolder>(pendingAdditions);
        pendingAdditions.clear();
        for (RecyclerView.ViewHolder holder : additions) {
            startAdd(holder, delay);
        }
    }

    private void startAdd(final RecyclerView.ViewHolder holder, long delay) {
        final View view = holder.itemView;
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        runningAdditions.add(holder);
        animateAddTo(animation);
        animation.setDuration(getAddDuration()).setStartDelay(delay).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View v) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationCancel(View v) {
                resetAdd(v);
            }

            @Override
            public void onAnimationEnd(View v) {
                animation.setListener(null).setStartDelay(0);
                resetAdd(v);
                runningAdditions.remove(holder);
                dispatchAddFinished(holder);
                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }
            }
        }).start();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        if (pendingAdditions.remove(holder)) {
            resetAdd(holder.itemView);
            dispatchAddFinished(holder);
        }
        if (runningAdditions.contains(holder)) {
            // The listener resets the row and reports it finished.
            ViewCompat.animate(holder.itemView).cancel();
        }
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = pendingAdditions.remove(i);
            resetAdd(holder.itemView);
            dispatchAddFinished(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<RecyclerView.ViewHolder>(runningAdditions)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !pendingAdditions.isEmpty() || !runningAdditions.isEmpty() || super.isRunning();
    }
}
