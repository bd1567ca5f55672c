/*
 * Callback receiving how much of an upload has been written, as a percentage of the expected
 * total.
 */
package com.lorsatix.mthink.http;

public interface ProgressListener {

    void onProgress(float progress);
}
