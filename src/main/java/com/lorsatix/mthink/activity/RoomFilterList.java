package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.filter.HangulChoseongMatcher;
import com.lorsatix.mthink.store.ChattRoom;

import java.util.ArrayList;
import java.util.Collection;

// Room list that exposes a filtered view while a filter is applied.
class RoomFilterList extends ArrayList {
    /**
     * The backing ArrayList always holds every room. While filtering, size and get use filteredRooms
     * instead, so positions are filtered positions; remove(Object) removes from both lists.
     */
    final ChattListFragment fragment;

    // filtering-defined list.
    private ArrayList filteredRooms = new ArrayList();

    // filtering flag
    private boolean filtering = false;
    // retain the previous filter condition.
    private String filterText = null;

    RoomFilterList(ChattListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public Object remove(int index) {
        // The index refers to the full backing list, even while filtering.
        return removeRoomAt(index);
    }

    @Override
    public boolean remove(Object item) {
        if (filtering)
            filteredRooms.remove(item);
        return super.remove(item);
    }

    @Override
    public Object get(int index) {
        return getRoom(index);
    }

    public ChattRoom getRoom(int index) {
        return filtering ? (ChattRoom) filteredRooms.get(index) : (ChattRoom) super.get(index);
    }

    @Override
    public int size() {
        return filtering ? filteredRooms.size() : super.size();
    }

    @Override
    public boolean addAll(Collection collection) {
        // reset super list
        super.clear();
        // Replaces all contents rather than appending, then re-runs the saved filter so the view
        // matches the new data.
        boolean result = super.addAll(collection);
        if (filtering)
            applyFilter(filterText);
        return result;
    }

    public ChattRoom removeRoomAt(int index) {
        ChattRoom room = (ChattRoom) super.remove(index);
        if (filtering)
            filteredRooms.remove(room);
        return room;
    }

    public boolean isFiltering() {
        return filtering;
    }

    public void applyFilter(String filter) {
        // save current filter condition.
        filterText = filter;

        // apply filtering.
        filteredRooms.clear();

        // An empty filter or "," turns filtering off and brings back the refresh gesture and the
        // FAB.
        if (TextUtils.isEmpty(filter) || filter.equals(",")) {
            // turn off filtering flag.
            filtering = false;
            // restore the ui.
            fragment.refreshLayout.setEnabled(true);
            fragment.setFabHidden(false);
            return;
        }

        // chatroom list filtering
        filtering = true;
        // off disturbance ui ...
        fragment.refreshLayout.setEnabled(false);
        fragment.setFabHidden(true);

        for (Object item : this) {
            ChattRoom room = (ChattRoom) item;
            // Rooms without a name never match.
            if (!TextUtils.isEmpty(room.getRoomName())) {
                String roomName = room.getRoomName();
                String roomNameNoCase = roomName.toLowerCase();
                // The filter itself is not lowercased. "Team" matches "Te" and "te" but not "TE";
                // choseong matching is tried on the lowercased name.
                if (roomName.contains(filter) || roomNameNoCase.contains(filter) || HangulChoseongMatcher.matchesChoseong(roomNameNoCase, filter)) {
                    filteredRooms.add(room);
                }
            }
        }
    }

}
