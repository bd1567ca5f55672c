/*
 * Holds the single text view of a subjective poll answer row, found by id in the constructor, so
 * PollSubjectiveAdapter can set the answer text when binding.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;

/**
 * <b>Functional Description</b>
 * <ul>
 * <li>SubjectiveViewHolder.
 * </ul>
 */

class SubjectiveViewHolder extends RecyclerView.ViewHolder {
    /**
     * Content TextView
     */
    public TextView contentText = null;

    public SubjectiveViewHolder(View view) {
        super(view);

        // Find views.
        contentText = (TextView) ViewUtils.findView(view, ViewIds.content_text);

    }
}
