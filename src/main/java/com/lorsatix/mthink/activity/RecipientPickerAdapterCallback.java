/*
 * Binds rows of the recipient picker's cursor-backed list and reacts to query results, using state
 * held by the parent fragment. onNewView tags each new row with a RecipientPickerItemViewHolder.
 * onBindView reads that tag back, turns the cursor row into a FeedRecipient and fills the name,
 * department line, photo and selection mark. onQueryResult refreshes the adapter and returns the
 * list to its first row.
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
import com.lorsatix.mthink.ui.adapter.CursorAdapterBinder;
import com.lorsatix.mthink.ui.adapter.RecipientAdapter;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Cursor adapter callback object for the recipient list.
 *	</ul>
 */
class RecipientPickerAdapterCallback implements CursorAdapterBinder {

	/**
	 * Parent fragment.
	 */
	final RecipientPickerFragment fragment;
	
	/**
	 * Create a RecipientPickerAdapterCallback instance.<br>
	 */
	RecipientPickerAdapterCallback(RecipientPickerFragment fragment) {
		super();
		this.fragment = fragment;
	}

    @Override
    public void onNewView(Context context, View view, ViewGroup parent) {
        // The holder is stored as the view tag, so onBindView and the item click listener can
        // reach the row's views and recipient.
        RecipientPickerItemViewHolder holder = new RecipientPickerItemViewHolder(view);
        view.setTag(holder);
    }
    
    @Override
    public void onBindView(View view, Context context, Cursor cursor) {
    	// Get recipient information.
    	TTTalkContent.FeedRecipient recipient = (TTTalkContent.FeedRecipient) TTTalkContent.fromCursor(cursor,
    			TTTalkContent.FeedRecipient.class);

        // Bind data to the current view.
    	RecipientPickerItemViewHolder holder = (RecipientPickerItemViewHolder) view.getTag();
        if (holder == null) {
        	return;
        }
        holder.recipient = recipient;

        // Set recipient name.
        holder.name.setText(recipient.recipientName);
        
        //Set users department.
        if (recipient.recipientType == 10) {
        	// Type 10 and type 20 show a fixed string resource instead of a department; any other
        	// type shows recipientDept.
        	holder.dept.setText(StringResourceIds.group_base_group);
        	
        } else if (recipient.recipientType == 20) {
        	holder.dept.setText(StringResourceIds.group_work_group);
        	
        } else {
	        String recipientDept = recipient.recipientDept;
	        holder.dept.setText(recipientDept);
        }

        // Display the profile picture.
        if (recipient.recipientType == 0) {
        	// Type 0 goes through displayAvatar and every other type through displayImage, both
        	// with thumbUrl made absolute.
        	ImageLoader.displayAvatar(fragment.requestManager,
    				ServerAPIs.absoluteUrl(recipient.thumbUrl), holder.photo);
        	
        } else {
	        ImageLoader.displayImage(fragment.requestManager,
					ServerAPIs.absoluteUrl(recipient.thumbUrl), holder.photo);
        }

        // Display the current recipient state.
        if (fragment.isSelected(recipient)) {
        	// Rows the fragment reports as selected hide the selection icon, so the item click
        	// listener, which needs a visible icon, ignores them.
        	holder.showStatus();
        	
        } else {
	        // The icon shows on or off depending on whether the recipient is in the current
	        // selection.
	        boolean contains = fragment.containsRecipient(recipient);
	        holder.setSelected(contains);
        }
    }
    
    @Override
    public void onQueryResult(RecipientAdapter adapter, int status) {
    	if (AppLogger.enabled) {
    		AppLogger.log("RecipientPickerFragment", "onDataSetChanged - result=" + status);
    	}
    	
		fragment.adapter.notifyDataSetChanged();
    	
    	// Scroll to the top if necessary.
    	if (!fragment.memberList.isAtTop()) {
    		// Jumps to the first row only when the list is not already at the top.
    		fragment.memberList.setSelection(0);
    	}
    }
}
