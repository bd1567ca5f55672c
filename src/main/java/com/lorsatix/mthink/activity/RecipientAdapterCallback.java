/*
 * Binds recipient search results from a cursor into list rows of the share screen and reacts when
 * a query finishes. onNewView stores a holder in the row tag, onBindView reads a FeedRecipient
 * from the current cursor row into that holder, and onQueryResult shows or hides the result list
 * and scrolls it to the top.
 */
package com.lorsatix.mthink.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TTTalkContent.FeedRecipient;
import com.lorsatix.mthink.ui.adapter.CursorAdapterBinder;
import com.lorsatix.mthink.ui.adapter.RecipientAdapter;

class RecipientAdapterCallback implements CursorAdapterBinder
{
    final FeedShareActivity activity;
    
    RecipientAdapterCallback(FeedShareActivity activity2)
    {
        activity = activity2;
    }
    
    @Override
    public void onNewView(Context ctx, View view, ViewGroup viewGroup)
    {
        // One holder is made per new row and kept in its tag. onBindView and
        // FeedShareRecipientItemClickListener read it back from there.
        view.setTag(new FeedShareRecipientViewHolder(view));
    }
    
    @Override
    public void onBindView(View view, Context ctx, Cursor cursor)
    {
        // A new FeedRecipient is built on each bind and replaces the one the holder had, so a
        // reused row never keeps its old recipient.
        FeedRecipient recipient = (FeedRecipient) TTTalkContent.fromCursor(
                cursor, FeedRecipient.class);
        
        FeedShareRecipientViewHolder holder = (FeedShareRecipientViewHolder) view.getTag();
        // A row without a holder in its tag is left unbound.
        if (holder != null)
        {
            holder.recipient = recipient;
            
            holder.nameText.setText(recipient.recipientName);
            // The second line depends on recipientType: 10 and 20 show fixed group labels and any
            // other type shows the department, so type 20 shows group_work_group.
            if (recipient.recipientType == 10)
            {
                holder.deptText.setText(StringResourceIds.group_base_group);
            }
            else if (recipient.recipientType == 20)
            {
                holder.deptText.setText(StringResourceIds.group_work_group);
            }
            else
            {
                holder.deptText.setText(recipient.recipientDept);
            }
            
            // Only type 0 loads as a user photo; every other type, 10 and 20 included, uses the
            // group photo loader, and thumbUrl is made absolute first.
            if (recipient.recipientType == 0)
            {
                ImageLoader.loadUserPhoto(
                        activity.imageLoader,
                        ServerAPIs.absoluteUrl(recipient.thumbUrl),
                        holder.photoImage);
            }
            else
            {
                ImageLoader.loadGroupPhoto(
                        activity.imageLoader,
                        ServerAPIs.absoluteUrl(recipient.thumbUrl),
                        holder.photoImage);
            }
        }
    }
    
    @Override
    public void onQueryResult(RecipientAdapter adapter, int curResult)
    {
        if (AppLogger.debugEnabled)
        {
            AppLogger.log("FeedShareActivity",
                    "onDataSetChanged - result="
                            + curResult);
        }
        
        // Any positive result count shows the list and 0 hides it; the list then moves to its
        // first row unless already at the top.
        activity.setSearchVisible(curResult > 0);
        
        activity.recipientAdapter.notifyDataSetChanged();
        if (!activity.searchList.isAtTop())
        {
            activity.searchList.setSelection(0);
        }
    }
}
