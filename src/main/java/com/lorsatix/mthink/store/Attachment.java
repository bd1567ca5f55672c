/*
 * Holds a title, subtitle, icon URL and timestamp as plain public fields.
 */
package com.lorsatix.mthink.store;

public class Attachment {
    public String title;
    public String subtitle;
    public String iconUrl;
	public long timestamp;
	
}
