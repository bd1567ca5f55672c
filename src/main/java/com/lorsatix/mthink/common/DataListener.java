/*
 * Callback for a ChattFile: onDataProgress reports a progress value and onDataChanged reports a
 * change.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.ChattFile;

public interface DataListener {
    public void onDataProgress( ChattFile file, int progress);

    public void onDataChanged( ChattFile file);
}
