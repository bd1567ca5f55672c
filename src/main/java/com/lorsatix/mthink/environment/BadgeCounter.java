/*
 * Keeps unread badge counts in a lazily created singleton. A key-to-count map, filled from
 * TalkDataSet, sits beside the scalar total, stored, new and pending counters, and every add
 * method clamps its result at zero. The saved badge count is the only value written to disk: it
 * lives in SettingStore, and reads and writes of it lock on the singleton.
 */
package com.lorsatix.mthink.environment;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.TalkDataSet;

import java.util.concurrent.ConcurrentHashMap;

public class BadgeCounter {

    private static BadgeCounter instance = null;
    /**
     * Maps a string key to an Integer count; reloadFromStore replaces its whole contents.
     */
    private ConcurrentHashMap countsByKey = new ConcurrentHashMap();

    /**
     * Separate from getTotalCount, which sums the map; this value is returned by
     * getTotalStoredCount and changed only by addTotalCount or a reload.
     */
    private int totalCount = 0;
    private int storedCount = 0;
    private int newCount = 0;
    private int pendingCount = 0;

    private TalkDataSet store = TalkDataSet.getInstance();

    private BadgeCounter() {
    }

    public static BadgeCounter getInstance() {

        if (instance == null) {

            instance = new BadgeCounter();
        }

        return instance;
    }

    /**
     * Resets totalCount to 0, takes storedCount from TalkDataSet's unread feed count, and swaps
     * the map for the stored unread message counts.
     */
    public void reloadFromStore() {

        totalCount = 0;
        storedCount = store.countUnreadFeeds();
        countsByKey.clear();
        countsByKey.putAll(store.getUnreadMessageCounts());
    }

    public void setCountForKey(final String akey, final int count) {

        // Null or empty keys are dropped without error; any count, including a negative one, is
        // stored as given.
        if (TextUtils.isEmpty(akey)) {

            return;
        }

        countsByKey.put(akey, count);
    }

    public void addCountForKey(final String akey, final int count) {

        Integer value = (Integer) countsByKey.get(akey);

        if (value == null) {

            // Results are clamped at zero, so an existing 3 with a delta of -5 stores 0.
            countsByKey.put(akey, count < 0 ? 0 : count);
        } else {

            int sum = value + count;
            countsByKey.put(akey, sum < 0 ? 0 : sum);
        }
    }

    public int getCountForKey(final String akey) {

        Integer value = (Integer) countsByKey.get(akey);

        // A negative count stored through setCountForKey reads back as 0.
        return value == null || value < 0 ? 0 : value;
    }

    public int getTotalCount() {

        int sum = 0;

        // Adds up raw values, negatives included, before clamping; {a:5, b:-2} gives 3.
        for (Object c : countsByKey.values()) {

            sum += (int) c;
        }

        return sum < 0 ? 0 : sum;
    }

    public int getTotalStoredCount() {

        return totalCount;
    }

    public void addTotalCount(final int delta) {

        // Only a delta of exactly 1 also raises storedCount; other deltas leave it unchanged.
        if (delta == 1) {

            addStoredCount(1);
        }

        totalCount = (totalCount + delta) < 0 ? 0 : (totalCount + delta);
    }

    public int getStoredCount() {

        return storedCount;
    }

    public void setStoredCount(final int newValue) {

        storedCount = newValue < 0 ? 0 : newValue;
    }

    public void addStoredCount(final int delta) {

        storedCount = (storedCount + delta) < 0 ? 0 : (storedCount + delta);
    }

    public int getNewCount() {

        return newCount;
    }

    public void setNewCount(final int newValue) {

        // Unlike addNewCount, this setter does not clamp, so a negative value can be stored.
        newCount = newValue;
    }

    public void addNewCount(final int delta) {

        newCount = (newCount + delta) < 0 ? 0 : (newCount + delta);
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(final int newValue) {

        // Unlike addPendingCount, this setter does not clamp.
        pendingCount = newValue;
    }

    public void addPendingCount(final int delta) {

        pendingCount = (pendingCount + delta) < 0 ? 0 : (pendingCount + delta);
    }

    public int getSavedBadgeCount() {

        SettingStore ss = SettingStore.getInstance(TTTalkApplication.appContext);
        // Locking on the singleton keeps this read from interleaving with the add and set updates
        // below.
        synchronized (instance) {

            return ss.getNotifiedNumber();
        }
    }

    public void addSavedBadgeCount(final int delta) {

        SettingStore ss = SettingStore.getInstance(TTTalkApplication.appContext);
        SharedPreferences.Editor edit = ss.edit();

        synchronized (instance) {

            // Read, add and commit happen under one lock; a stored 2 with a delta of -3 saves 0.
            int sum = ss.getNotifiedNumber() + delta;
            ss.setNotifiedNumber(edit, sum < 0 ? 0 : sum);

            ss.commitEditor(edit);
        }
    }

    public void setSavedBadgeCount(final int newValue) {

        SettingStore ss = SettingStore.getInstance(TTTalkApplication.appContext);
        SharedPreferences.Editor edit = ss.edit();

        synchronized (instance) {

            ss.setNotifiedNumber(edit, newValue < 0 ? 0 : newValue);

            ss.commitEditor(edit);
        }
    }
}
