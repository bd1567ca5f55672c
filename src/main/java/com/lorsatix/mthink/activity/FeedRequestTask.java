package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.settings.HashTagStore;

/**
 * Adds the hash tags of a sent feed to the stored tag list that the compose auto-completion
 * offers. Runs off the main thread because saving writes the store.
 */
class FeedRequestTask implements Runnable {
    final FeedComposeActivity activity;
    private final String[] hashTags;

    FeedRequestTask(FeedComposeActivity activity, String[] hashTags) {
        this.activity = activity;
        this.hashTags = hashTags;
    }

    @Override
    public void run() {
        HashTagStore store = HashTagStore.getInstance(activity);
        boolean changed = false;
        for (String tag : hashTags) {
            if (!TextUtils.isEmpty(tag)) {
                // Non-short-circuit | so every tag is added; the store is saved once.
                changed = store.addTag(tag) | changed;
            }
        }
        if (changed) {
            store.save();
        }
    }
}
