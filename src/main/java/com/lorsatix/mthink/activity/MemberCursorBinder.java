/*
 * Creates and fills the rows of the member search list from a user cursor. newView attaches a
 * SearchResultViewHolder as the view's tag. bindView reads it back, decodes the current cursor row
 * to a UserRecord and chooses between a status label and the selection icon.
 */
package com.lorsatix.mthink.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.adapter.CursorEventListener;

class MemberCursorBinder implements CursorEventListener {

    final MemberPickerFragment fragment;

    MemberCursorBinder(MemberPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void close() {

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflating against parent without attaching keeps the row's layout params.
        View view = fragment.inflater.inflate( Layout2.item_list_member_picker, parent, false);
        SearchResultViewHolder viewHolder = new SearchResultViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        SearchResultViewHolder viewHolder = (SearchResultViewHolder)view.getTag();
        if (viewHolder != null) {
            UserRecord user = (UserRecord) TTTalkContent.fromCursor(cursor, UserRecord.class);
            viewHolder.member = user;
            viewHolder.nameText.setText(user.userName);
            viewHolder.deptText.setText(user.deptName);
            // The checks run in order, so an already added user shows the added label even in mode
            // 4. Only the last branch shows the selection icon, and that is the only row state
            // MemberPickerSelectionToggleListener acts on.
            if (fragment.addedMembers.contains(user.userId)) {
                viewHolder.showStatus(StringResourceIds.state_added);
            } else if (fragment.mode == 4 && !user.appInstall) {
                viewHolder.showStatus(StringResourceIds.state_uninstalled);
            } else if (fragment.mode == 4 && !user.chattAllow) {
                viewHolder.showStatus(StringResourceIds.state_chatt_not_allow);
            } else {
                viewHolder.setSelected(fragment.isMember(user));
            }
            ImageLoader.load(fragment.requestManager, ServerAPIs.absoluteUrl(user.thumbUrl), viewHolder.photoImage);
        }
    }
}
