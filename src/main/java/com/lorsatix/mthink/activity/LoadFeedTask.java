/*
 * Reads the stored feed list off the main thread, shows it, then asks for fresh feeds.
 * doInBackground first updates the state of pending feeds and then reads the list for the
 * fragment's type; onPostExecute runs on the main thread, adds the rows to the fragment's adapter
 * and keeps the result of requestFeedList in owner.httpTask.
 */
package com.lorsatix.mthink.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;
import android.view.View;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;

import java.util.ArrayList;

class LoadFeedTask extends AsyncTask<Void, Void, ArrayList>
{
    final FeedListFragment owner;
    
    LoadFeedTask(FeedListFragment listFragment)
    {
        this.owner = listFragment;
    }
    
    @Override
    protected ArrayList doInBackground(Void... params)
    {
        // feeds without a matching entry are set to state 2
        ArrayList droppedFeeds = owner.store.getPendingFeedIds();
        // Each pending row id is checked on its own and updated through the content resolver only
        // when getPostById returns null for it; an empty list skips the resolver entirely.
        if (!droppedFeeds.isEmpty())
        {
            ContentResolver resolver = owner.activity.getContentResolver();
            ContentValues values = null;
            
            for (Long feedRowId : (ArrayList<Long>) droppedFeeds)
            {
                if (owner.eventBus.getPostById(feedRowId.longValue()) == null)
                {
                    values = new ContentValues();
                    values.put("state", Integer.valueOf(2));
                    resolver.update(
                            ContentUris.withAppendedId(Feed.feedUri,
                                    feedRowId.longValue()), values, null, null);
                }
            }
        }
        
        return owner.getFeedsForType();
    }
    
    @Override
    protected void onPostExecute(ArrayList array)
    {
        onFeedsLoaded(array);
        
        owner.httpTask = owner.requestFeedList(0, 1, 80);
    }
    
    public void execute()
    {
        // executeParallel runs the task on the shared thread pool instead of the serial AsyncTask
        // queue.
        AsyncTaskCompat.executeParallel(this, new Void[0]);
    }
    
    protected void onFeedsLoaded(ArrayList feedItems)
    {
        // Rows are appended to owner.feeds rather than replacing it, and the loading view is
        // removed only if still attached. When nothing came back, the empty state is shown only
        // for list type 2; otherwise the loading view stays.
        if (!feedItems.isEmpty())
        {
            if (AppLogger.debugEnabled)
            {
                AppLogger.log("FeedListFragment",
                        "LoadFeedTask - has feed data, size=" + feedItems.size());
            }
            
            owner.feeds.addAll(feedItems);
            owner.feedAdapter.notifyDataSetChanged();
            
            // check and remove loading layout
            if (owner.isLoadingViewAttached())
            {
                owner.statusContainer.removeView(owner.loadingView);
                
                owner.setWriteButtonVisibility(View.VISIBLE);
            }
        }
        else if (owner.feedListType == 2 && owner.isLoadingViewAttached())
        {
            owner.statusContainer.removeView(owner.loadingView);
            
            owner.loadState.setVisibility(View.VISIBLE);
            owner.loadState.showEmpty();
        }
    }
}
