package com.lorsatix.mthink.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Recipient loader.
 *	</ul>
 */
class RecipientLoadTask extends AsyncTask<Void, Void, Cursor> {

	/**
	 * Parent fragment.
	 */
	final RecipientPickerFragment fragment;

	/**
	 * Create a RecipientLoadTask instance.<br>
	 */
	RecipientLoadTask(RecipientPickerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected Cursor doInBackground(Void... params) {
		return loadRecipients(params);
	}

	@Override
	protected void onPostExecute(Cursor cursor) {
		onRecipientsLoaded(cursor);
	}

	// ==================== Task methods ====================

	/**
	 * Query recipients in background thread.
	 */
	protected Cursor loadRecipients(Void... params) {
		Cursor cursor = null;
		// groupOnly wins over showAll. queryAll is the only query not limited to accountId.
		if (fragment.groupOnly) {
			cursor = fragment.dataStore.getGroupRecipientsCursor(fragment.accountId);
			
		} else if (fragment.showAll) {
			cursor = fragment.dataStore.getAllRecipientsCursor();
			
		} else {
			cursor = fragment.dataStore.getRecipientsCursor(fragment.accountId);
		}
		return cursor;
	}

	/**
	 * Execute on query finished.
	 */
	protected void onRecipientsLoaded(Cursor cursor) {
		// Apply the loaded cursor.
		if (cursor != null) {
			// A null cursor keeps the current one. The footer is still removed and helper is still
			// cleared below.
			fragment.adapter.swapCursor(cursor);
			fragment.adapter.notifyDataSetChanged();
		}

		// Remove footer.
		fragment.memberList.removeFooterView(fragment.loadState);

		// Clear task.
		fragment.helper = null;

	}

    /**
     * Start executing and keep performing in parallel.<br>
     */
    public void execute() {
        // Uses the parallel executor, so this query is not queued behind other tasks on the
        // default serial executor.
        AsyncTaskCompat.executeParallel(this);
    }
}
