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
     * Orders by userSort, then userName. It returns 0 whenever any of the four fields is null, so
     * such users keep their relative order under the stable Collections.sort.
     */
    public int compareMembers(UserRecord user0, UserRecord user1) {
        if (user0.userSort != null && user0.userName != null && user1.userSort != null && user1.userName != null) {
            return user0.userSort.compareTo(user1.userSort) == 0 ? user0.userName.compareTo(user1.userName) : user0.userSort.compareTo(user1.userSort);
        } else {
            return 0;
        }
    }
}
