package com.lorsatix.mthink.store;

import java.util.Comparator;

class RoomMemberComparator implements Comparator {

    final ChattRoom room;

    RoomMemberComparator(ChattRoom room) {
        this.room = room;
    }

    @Override
    public int compare(Object obj0, Object obj1) {
        UserRecord user0 = (UserRecord) obj0;
        UserRecord user1 = (UserRecord) obj1;
        return compareMembers(user0, user1);
    }

    /**
     * Orders by userSort, then userName. A null field sorts before any non-null value, and users
     * that compare equal keep their relative order under the stable Collections.sort.
     */
    public int compareMembers(UserRecord user0, UserRecord user1) {
        int bySort = compareNullable(user0.userSort, user1.userSort);
        return bySort != 0 ? bySort : compareNullable(user0.userName, user1.userName);
    }

    private static int compareNullable(Comparable a, Comparable b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }
}
