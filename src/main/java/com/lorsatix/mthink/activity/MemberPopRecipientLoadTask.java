/*
 * Builds the member list for a set of recipient keys off the main thread and shows it. startLoad
 * runs the task on the parallel executor. doInBackground merges users from the store with records
 * made from the activity's recipientsById map, and onPostExecute then installs a new adapter on
 * the main thread.
 */
package com.lorsatix.mthink.activity;

import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.UserRecord;

import java.util.ArrayList;

/**
 * An AsyncTask class for gathering and loading the user information of the recipients
 * which are shown in the member list.
 */
public class MemberPopRecipientLoadTask extends AsyncTask<Void, Void, ArrayList<UserRecord>> {
    final MemberPopActivity activity;

    private ArrayList<String> recipientKeys = new ArrayList<String>();

    public MemberPopRecipientLoadTask(MemberPopActivity activity, ArrayList<String> keys) {
        this.activity = activity;
        // The keys are copied, so later changes to the caller's list do not affect this load.
        this.recipientKeys.addAll(keys);
    }

    public void startLoad() {
        AsyncTaskCompat.executeParallel(this);
    }

    @Override
    protected ArrayList<UserRecord> doInBackground(Void... param) {
        return buildRecipientList(param);
    }

    protected ArrayList<UserRecord> buildRecipientList(Void... param) {
        // The store's users come first, then one record per key found in recipientsById, in key
        // order. Keys with no recipient add nothing. E.g. keys [a, b] with only b in the map give
        // the store's users followed by a record for b.
        ArrayList<UserRecord> users = activity.store.takeUsersByIds(recipientKeys);
        for (String userKey : recipientKeys) {
            TTTalkContent.FeedRecipient recipient = (TTTalkContent.FeedRecipient)activity.recipientsById.get(userKey);
            if (recipient == null) {
                continue;
            }
            UserRecord info = new UserRecord();
            info.userId = recipient.recipientId;
            info.userName = recipient.recipientName;
            info.deptName = recipient.recipientDept;
            users.add(info);
        }
        return users;
    }

    @Override
    protected void onPostExecute(ArrayList<UserRecord> users) {
        showRecipients(users);
    }

    protected void showRecipients(ArrayList<UserRecord> users) {
        if (users != null) {
            activity.adapter = activity.listView.createListAdapter(activity, users);
            activity.listView.setAdapter(activity.adapter);
        }
    }
}
