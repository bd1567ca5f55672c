/*
 * Supplies rows for a list of subjective poll answers, reading everything from the parent
 * fragment. The item count is the size of its questList. Each row is inflated with the fragment's
 * inflater and wrapped in a SubjectiveViewHolder. Binding copies the answer at the row's position
 * into that holder's text view.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;

/**
 * <b>Functional Description</b>
 * <ul>
 * <li>Adapter of the subjective poll answers.
 * </ul>
 */

class PollSubjectiveAdapter implements ParallaxItemAdapter {
    /**
     * The parent fragment.
     */
    final PollResultSubjectiveFragment fragment;

    PollSubjectiveAdapter(PollResultSubjectiveFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * The casts assume the holder came from onCreateViewHolder below and that each questList
     * element is a CharSequence.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SubjectiveViewHolder) holder).contentText.setText((CharSequence) fragment.questList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = fragment.inflater.inflate(Layout2.item_list_poll_subjective, null);

        return new SubjectiveViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return fragment.questList.size();
    }
}
