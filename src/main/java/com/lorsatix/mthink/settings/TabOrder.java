/*
 * Supplies ordered lists of integer tab ids for two tab bars. It prefers lists cached by
 * DeviceInfo and falls back to built-in static orders. The lists are fetched on every call rather
 * than kept in the instance, so results follow whatever DeviceInfo holds at that moment. When
 * DeviceInfo reports notifications disabled, the id 1 is taken out of a cached list or out of a
 * copy of the secondary fallback. The position helpers build on the two list getters and return -1
 * past the end.
 */
package com.lorsatix.mthink.settings;

import com.lorsatix.mthink.environment.DeviceInfo;

import java.util.ArrayList;

public class TabOrder {
    private static TabOrder instance = null;

    /**
     * Returned as is by getPrimaryList, not copied, so a caller that modifies the result changes
     * every later result.
     */
    private static ArrayList defaultOrder = new ArrayList();
    private static ArrayList fallbackOrder;

    public static TabOrder getInstance() {
        if (instance == null)
            instance = new TabOrder();

        return instance;
    }

    private TabOrder() {
    }

    /**
     * Uses the cached friend list only when it is non-null and non-empty; otherwise it returns
     * defaultOrder, from which 1 is never removed.
     */
    public ArrayList getPrimaryList() {
        ArrayList list = null;

        if (DeviceInfo.getCachedFriendList() != null && !DeviceInfo.getCachedFriendList().isEmpty()) {
            if(DeviceInfo.isNotificationEnabled() == false) {
                list = DeviceInfo.getCachedFriendList();
                // indexOf(1) autoboxes to Integer and finds the value, then remove(int) deletes at
                // that position in the list the cache returned.
                if(list.contains(1))
                    list.remove(list.indexOf(1));
            }
            // Fetches the cached list again and returns that.
            list = DeviceInfo.getCachedFriendList();
        }
        else
            list = defaultOrder;

        return list;
    }

    public ArrayList getSecondaryList() {
        ArrayList list = null;

        if (DeviceInfo.getCachedMemberList() != null && !DeviceInfo.getCachedMemberList().isEmpty()) {
            if(DeviceInfo.isNotificationEnabled() == false) {
                list = DeviceInfo.getCachedMemberList();
                if(list.contains(1))
                    list.remove(list.indexOf(1));
            }
            list = DeviceInfo.getCachedMemberList();
        }
        else{
            // The 1 is removed from a copy, so the static fallbackOrder keeps it for later calls.
            list = fallbackOrder;
            // Example: with notifications off, [1, 3, 5, 4, 8] yields the copy [3, 5, 4, 8].
            if(DeviceInfo.isNotificationEnabled() == false && fallbackOrder.contains(1)) {
                list = new ArrayList(fallbackOrder);
                list.remove(list.indexOf(1));
            }
        }
        return list;
    }

    /**
     * Position of the tab id in the primary list, or -1 if it is absent. Example with
     * defaultOrder: indexOf2(3) returns 3.
     */
    public int indexOf2(int item) {
        ArrayList list = getPrimaryList();
        return list.indexOf(item);
    }

    /**
     * Only the upper bound is checked, so a negative i makes ArrayList.get throw. Example with
     * defaultOrder: i = 2 gives 2, and i = 5 gives -1.
     */
    public int getPrimaryAt(int i) {
        ArrayList list = getPrimaryList();
        if (list.size() > i)
            return ((Integer) list.get(i)).intValue();

        return -1;
    }

    /**
     * Example with the fallback and notifications off: the list is [3, 5, 4, 8], so i = 0 gives 3
     * and i = 4 gives -1.
     */
    public int getSecondaryAt(int i) {
        ArrayList list = getSecondaryList();
        if (list.size() > i)
            return ((Integer) list.get(i)).intValue();

        return -1;
    }

    static {
        // Runs after the field initializers above, so defaultOrder already exists here, while
        // fallbackOrder is created further down.
        defaultOrder.add(Integer.valueOf(0));
        defaultOrder.add(Integer.valueOf(1));
        defaultOrder.add(Integer.valueOf(2));
        defaultOrder.add(Integer.valueOf(3));
        defaultOrder.add(Integer.valueOf(4));

        fallbackOrder = new ArrayList();
        fallbackOrder.add(Integer.valueOf(1));
        fallbackOrder.add(Integer.valueOf(3));
        fallbackOrder.add(Integer.valueOf(5));
        fallbackOrder.add(Integer.valueOf(4));
        fallbackOrder.add(Integer.valueOf(8));
    }
}
