/*
 * Plain holder for a labelled value with an index range and an enabled flag.
 */
package com.lorsatix.mthink.store;

public class ContentSummary {

    public int index;
    public String label, value;
    public int startIndex, endIndex;
    public boolean enabled;
}
