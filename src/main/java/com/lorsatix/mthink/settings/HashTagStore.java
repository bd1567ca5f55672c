package com.lorsatix.mthink.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Singleton holding the hash tags seen in synced, posted and received feeds; they feed the tag
 * suggestions of the compose field. addTag only changes memory, save writes the whole set to its
 * own SharedPreferences file.
 */
public class HashTagStore {
    private static HashTagStore instance = null;
    private SharedPreferences prefs;

    /**
     * Tags in the order they were first added; a tag is kept once.
     */
    private ArrayList<String> tags = new ArrayList<String>();

    public static synchronized HashTagStore getInstance(Context context) {
        if (instance == null) {
            instance = new HashTagStore(context);
        }
        return instance;
    }

    private HashTagStore(Context context) {
        // The application context is used, so the singleton never holds the caller's Activity.
        prefs = context.getApplicationContext().getSharedPreferences("TTTalkHashTagPreferences", Context.MODE_PRIVATE);
        tags.addAll(prefs.getStringSet("KEY_HASH_TAGS", new HashSet<String>()));
    }

    /**
     * Returns true only when the tag was not stored yet, so callers save once after a batch.
     */
    public synchronized boolean addTag(String tag) {
        if (tags.contains(tag)) {
            return false;
        }
        tags.add(tag);
        return true;
    }

    public synchronized void save() {
        prefs.edit().putStringSet("KEY_HASH_TAGS", new HashSet<String>(tags)).apply();
    }

    /**
     * A copy, so the caller may keep it while tags are added.
     */
    public synchronized ArrayList<String> getTags() {
        return new ArrayList<String>(tags);
    }
}
