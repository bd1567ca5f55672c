/*
 * Callbacks through which the upload code reports an attachment upload's start, progress, success
 * and failure.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.ChattAttachment;

public interface FileUploadListener {
    void onUploadFailure(ChattAttachment p0);

    void onUploadProgress(ChattAttachment p0, float p1);

    void onUploadStart(ChattAttachment p0);

    void onUploadSuccess(ChattAttachment p0);
}
