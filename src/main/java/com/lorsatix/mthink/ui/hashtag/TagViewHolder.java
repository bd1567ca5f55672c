/*
 * Keeps one hash tag row's label view and the tag last shown in it; TagSuggestionAdapter stores it
 * as the row's tag for reuse.
 */
package com.lorsatix.mthink.ui.hashtag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;

class TagViewHolder extends RecyclerView.ViewHolder {
    public String tagText = null;
    public TextView tagLabel;

    public TagViewHolder(View view) {
        super(view);

        tagLabel = (TextView) ViewUtils.findView(view, ViewIds.hashtag_text);
    }
}
