/*
 * Turns the HTTP events of one attachment transfer into listener notices posted to the uploader's
 * handler. Each event carries the request code, which is the attachment's key in pendingUploads:
 * start and progress only read the entry, while failure and success remove it. On success the
 * parsed ChatUploadResponse supplies the remote URLs, and the message is passed on to uploadFile.
 */
package com.lorsatix.mthink.common;

import java.util.Set;

import com.lorsatix.mthink.http.ProgressCallback;
import com.lorsatix.mthink.response.ChatUploadResponse;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattAttachment;
import com.lorsatix.mthink.store.ChattFile;
import com.lorsatix.mthink.store.ChattPhoto;
import com.lorsatix.mthink.store.ChatVideo;

class UploadHttpCallback implements ProgressCallback {
    final ChatFileUploader uploader;
    private final Set recipients;

    UploadHttpCallback(final ChatFileUploader uploader, final Set recipients) {
        super();
        this.uploader = uploader;
        this.recipients = recipients;
    }

    @Override
    public ServerResponse parseText(final int reqCode, final String url, final String responseText) {
        // Every body is parsed as ChatUploadResponse whatever the request code or URL; onSuccess
        // casts the result back to that type.
        return ServerResponse.parseResponse(ChatUploadResponse.class, responseText);
    }

    @Override
    public void onFailure(final int reqCode, final int statusCode, final ErrorResponse errorResponse) {
        try {
            // If the key is absent, remove returns null and isSaved throws; the catch only logs,
            // so no failure notice is posted.
            final ChattAttachment chattAttachment = (ChattAttachment) this.uploader.pendingUploads.remove(reqCode);
            if (chattAttachment.isSaved()) {
                // State 5 is the same value upload() sets when the local path is empty.
                chattAttachment.setMsgState(5);
            }
            this.uploader.handler.post(new UploadFailureNotifier(this, chattAttachment));
        } catch (Exception ex) {
            AppLogger.debug("ChattFileUploader", "onHttpSendFailure - Exception=" + ex.getMessage(), ex);
        } finally {
            // Runs even after an exception, so the key is freed and a later upload of the same row
            // can start.
            this.uploader.pendingUploads.remove(reqCode);
        }
    }

    @Override
    public void onProgress(final int reqCode, final String url, final float progress) {
        if (AppLogger.enabled) {
            AppLogger.debug("ChattFileUploader", "onHttpSendProgress - reqCode=" + reqCode + ", pregress=" + progress);
        }
        // get, not remove, because the entry must remain for the final result; a progress event
        // after removal posts a null attachment.
        this.uploader.handler.post(new UploadProgressNotifier(this, (ChattAttachment) this.uploader.pendingUploads.get(reqCode), progress));
    }

    @Override
    public void onStart(final int reqCode, final String url) {
        // Start leaves pendingUploads untouched; a missing key posts a null attachment.
        final ChattAttachment chattAttachment = (ChattAttachment) this.uploader.pendingUploads.get(reqCode);
        this.uploader.handler.post(new UploadStartNotifier(this, chattAttachment));
    }

    @Override
    public void onSuccess(final int reqCode, final String url, final ServerResponse httpResponse) {
        try {
            // The cast comes before the remove, so a response of another type throws into the
            // catch and leaves the entry pending.
            final ChatUploadResponse chatUploadResponse = (ChatUploadResponse) httpResponse;
            if (AppLogger.enabled) {
                AppLogger.debug("ChattFileUploader", "onHttpSendSuccess - reqCode=" + reqCode + ", End Of Uploading...");
            }
            final ChattAttachment chattAttachment = (ChattAttachment) this.uploader.pendingUploads.remove(reqCode);
            if (chattAttachment == null) {
                AppLogger.error("ChattFileUploader", "onHttpSendSuccess - reqCode=" + reqCode + ", chatt is NULL");
                return;
            }
            // Posted before the fields change, so listeners see progress reach 100.0 ahead of the
            // success notice.
            this.uploader.handler.post(new UploadDoneProgressNotifier(this, chattAttachment));
            // Every succeeding attachment of one upload() call gets the same recipients set.
            chattAttachment.setRecipients(this.recipients);
            // Codes 2, 3 and 4 cast to ChattPhoto, ChatVideo and ChattFile; any other code updates
            // nothing and skips uploadFile, yet success is still posted.
            switch (chattAttachment.contentType) {
                case 2: {
                    final ChattPhoto chattPhoto = (ChattPhoto) chattAttachment;
                    // URLs and state 4 are written only for saved messages, but uploadFile runs
                    // either way.
                    if (chattPhoto.isSaved()) {
                        chattPhoto.thumbUrl = chatUploadResponse.thumbUrl;
                        chattPhoto.remoteUrl = chatUploadResponse.webUrl;
                        chattPhoto.setMsgState(4);
                        // toLocalJson is called after the URL fields are assigned, so the content
                        // is built from the new values.
                        chattPhoto.setContent(chattPhoto.toLocalJson());
                    }
                    this.uploader.uploadFile(chattAttachment);
                    break;
                }
                case 3: {
                    final ChatVideo chatVideo = (ChatVideo) chattAttachment;
                    if (chatVideo.isSaved()) {
                        chatVideo.remoteThumbUrl = chatUploadResponse.thumbUrl;
                        chatVideo.remotePathUrl = chatUploadResponse.webUrl;
                        chatVideo.setMsgState(4);
                        chatVideo.setContent(chatVideo.toLocalJson());
                    }
                    this.uploader.uploadFile(chattAttachment);
                    break;
                }
                case 4: {
                    final ChattFile chattFile = (ChattFile) chattAttachment;
                    if (chattFile.isSaved()) {
                        // Files take only webUrl; the response's thumbUrl is ignored here.
                        chattFile.remoteUrl = chatUploadResponse.webUrl;
                        chattFile.setMsgState(4);
                        chattFile.setContent(chattFile.toLocalJson());
                    }
                    this.uploader.uploadFile(chattAttachment);
                    break;
                }
            }
            // Skipped if anything above throws, since the catch only logs.
            this.uploader.handler.post(new UploadSuccessNotifier(this, chattAttachment));
        } catch (Exception ex) {
            AppLogger.debug("ChattFileUploader", "onHttpSendSuccess - Exception=" + ex.getMessage(), ex);
        }
    }
}
