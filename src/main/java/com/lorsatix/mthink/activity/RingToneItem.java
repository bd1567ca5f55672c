/*
 * One ringtone list row: its id for selection, display title, preview uri and the value stored
 * when chosen.
 */
package com.lorsatix.mthink.activity;

public class RingToneItem {
    public long id = 0l;
    public String title = null;
    public String uri = null;

    public String selectionValue = null;
}
