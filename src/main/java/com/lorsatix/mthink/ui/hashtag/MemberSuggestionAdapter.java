/*
 * Supplies member suggestions for '@' terms from a cursor returned by the user store. The query is
 * built from the compose view's searchText, not from the filter argument. Each row is drawn into a
 * ProfileViewHolder kept as the view tag. A chosen row becomes the member name carrying a
 * ThingRefBadgeSpan, which the view's replaceText inserts. The compose view closes the cursor
 * through closeCursor when it is detached.
 */
package com.lorsatix.mthink.ui.hashtag;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;

class MemberSuggestionAdapter extends SimpleCursorAdapter implements SuggestionSource {
    final EditTextTagCompose tagCompose;
    private TalkDataSet userStore = TalkDataSet.getInstance();
    private LayoutInflater inflater = null;

    public MemberSuggestionAdapter(EditTextTagCompose tagCompose, Context context) {
        // Starts with no cursor and empty column mappings, so nothing is bound automatically;
        // bindView fills each row.
        super(context, Layout2.item_list_member_auto_complete, null, new String[]{}, new int[]{}, 0);

        this.tagCompose = tagCompose;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 1: member (thing reference) suggestions
    @Override
    public int getSuggestionType() {
        // 1 tells the text watcher this is the member adapter.
        return 1;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = super.newView(context, cursor, parent);
        // Falls back to inflating the row layout directly if the parent returns no view.
        if (v == null) {
            v = inflater.inflate(Layout2.item_list_member_auto_complete, null);
        }

        ProfileViewHolder holder = new ProfileViewHolder(v);
        v.setTag(holder);

        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ProfileViewHolder holder = (ProfileViewHolder) view.getTag();

        // Maps the current cursor row into a UserRecord to read the name, department and thumbnail
        // path.
        UserRecord userRec = (UserRecord) TTTalkContent.fromCursor(cursor, UserRecord.class);

        holder.nameText.setText(userRec.userName);
        holder.deptText.setText(userRec.deptName);

        ImageLoader.loadInto(tagCompose.requestManager, ServerAPIs.absoluteUrl(userRec.thumbUrl), holder.photo);
    }

    public boolean isCursorClosed() {
        Cursor c = getCursor();
        return (null == c || c.isClosed());
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        CharSequence result = null;

        // Checks the adapter's own cursor, not the argument. If it is closed or missing, or the id
        // or name is empty, null is returned.
        if (!isCursorClosed()) {
            // Column 1 holds the user id and column 2 the name.
            String userId = cursor.getString(1);
            String userName = cursor.getString(2);

            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
                SpannableString spanString = new SpannableString(userName);

                ThingRefBadgeSpan s = new ThingRefBadgeSpan(userId, userName);
                // The badge spans the whole name and carries the id that getTagText later writes
                // as the user_id attribute.
                spanString.setSpan(s, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextUtils.copySpansFrom(SpannableString.valueOf(userName), 0, userName.length(), Object.class, spanString, 0);

                result = spanString;
            }
        }

        return result;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence word) {
        Cursor result = null;

        final CharSequence searchText = tagCompose.searchText;
        // Only '@' terms query. E.g. "@kim" searches for "kim", while a bare "@" leaves filter
        // empty and returns no cursor.
        if (!TextUtils.isEmpty(searchText) && normalizeTrigger(searchText.charAt(0)) == '@') {
            String filter = String.valueOf(searchText.subSequence(1, searchText.length()));

            if (!TextUtils.isEmpty(filter)) {
                AppLogger.error("EditTextTagCompose", "runQueryOnBackgroundThread - mSearchWord=" +
                        String.valueOf(searchText) + ", filter=" + filter);

                tagCompose.setDropDownBackgroundResource(DrawableIds.bg_auto_complete_popup);

                result = userStore.searchActiveUsersCursor(filter, false);
            }
        }

        return result;
    }

    public void closeCursor() {
        Cursor c = getCursor();
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    /**
     * Returns '@' for the member trigger char, otherwise 0.
     * @param trigger the char to check
     * @return '@' or 0
     */
    private char normalizeTrigger(char trigger) {
        char result;

        switch (trigger) {
            case '@':
                result = '@';
                break;

            default:
                result = 0;
        }

        return result;
    }
}
