/*
 * Callback receiving an event type and the row id it concerns.
 */
package com.lorsatix.mthink.store;

public interface OnItemChangedListener {

    public void onItemChanged(int eventType, long rowId);
}
