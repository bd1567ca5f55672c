/*
 * Carries settings values in package-private fields that code in this package reads directly and
 * writes through the setters. Nothing here reads them back or acts on them.
 */
package com.lorsatix.mthink.activity;

/**
 * Holds a start and end time, two flags and four counters next to the owning activity. The setters
 * only assign and never check ranges.
 */
class SettingsSnapshot {
    
    /**
     * Nothing here requires startTime to come before endTime, or gives either a unit.
     */
    long startTime;
    long endTime;
    
    boolean feedAllWithChannel;
    boolean noDisturbRepeat;
    
    int imageQuality;
    int previewLine;
    int sideMenuGroupCount;
    int sideMenuChannelCount;
    
    /**
     * Set once at construction; it is the only field that never changes.
     */
    final SettingsActivity activity;
    
    public SettingsSnapshot(SettingsActivity activity) {
        this.activity = activity;
    }
    
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    
    public void setFeedAllWithChannel(boolean feedAllWithChannel) { this.feedAllWithChannel = feedAllWithChannel; }
    public void setNoDisturbRepeat(boolean noDisturbRepeat) { this.noDisturbRepeat = noDisturbRepeat; }

    public void setImageQuality(int imageQuality) { this.imageQuality = imageQuality;}
    public void setPreviewLine(int previewLine) { this.previewLine = previewLine;}
    public void setSideMenuGroupCount(int sideMenuGroupCount) { this.sideMenuGroupCount = sideMenuGroupCount;}
    public void setSideMenuChannelCount(int sideMenuChannelCount) { this.sideMenuChannelCount = sideMenuChannelCount;}
}
