/*
 * Holds one group's metadata and an ordered list of list items, with linear lookups by member id
 * that consider only type-0 entries.
 */
package com.lorsatix.mthink.activity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lookups match only items whose getItemType() is 0. Those items must be PeriodItem, or the cast
 * fails.
 */
class MemberGroup {
    public final int groupId;
    public final long createTime;
    public final long updateTime;
    public final int state;
    public final String name;
    public int index;
    /**
     * getItems returns this same list, so anything a caller does to it changes the group.
     */
    public ArrayList<ListItem> items = new ArrayList<ListItem>();

    public MemberGroup(int groupId, long createTime, long updateTime, int state, String name) {
        this.groupId = groupId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.state = state;
        this.name = name;
    }

    /**
     * Returns the first matching item or null; memberId must not be null once the list holds any
     * type-0 item, because equals is called on it.
     */
    public ListItem findItem(String memberId) {
        Iterator localIterator = this.items.iterator();
        while (localIterator.hasNext()) {
            ListItem localObject = (ListItem) localIterator.next();
            if ((localObject.getItemType() == 0) && (memberId.equals(((PeriodItem) localObject).key))) {
                return localObject;
            }
        }
        return null;
    }

    /**
     * Same scan as findItem, stopping at the first match and reporting only whether one exists.
     */
    public boolean containsItem(String memberId) {
        Iterator localIterator = this.items.iterator();
        boolean bool = false;
        while (localIterator.hasNext()) {
            ListItem localItem = (ListItem) localIterator.next();
            if ((localItem.getItemType() == 0) && (memberId.equals(((PeriodItem) localItem).key))) {
                bool = true;
                break;
            }
        }
        return ((bool));
    }

    public boolean removeItem(String memberId) {
        Iterator localIterator = this.items.iterator();
        boolean bool = false;
        while (localIterator.hasNext()) {
            ListItem localItem = (ListItem) localIterator.next();
            if ((localItem.getItemType() == 0) && (memberId.equals(((PeriodItem) localItem).key))) {
                // Removing through the list instead of the iterator works only because the loop
                // breaks right after; advancing the iterator again would throw
                // ConcurrentModificationException. With duplicate ids only the first match is
                // removed.
                this.items.remove(localItem);
                bool = true;
                break;
            }
        }
        return ((bool));
    }

    public void addItem(ListItem item) {
        this.items.add(item);
    }

    public void clear() {
        // The isEmpty check just skips clearing an already empty list.
        if (!this.items.isEmpty())
            this.items.clear();
    }

    public ArrayList<ListItem> getItems() {
        return ((this.items));
    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }
}
