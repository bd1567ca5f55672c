package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;

/**
 * Receives the whole text of a chat text file from the server for TextViewFragment.
 */
class TextLoadCallback implements ResultCallback {
    final TextViewFragment fragment;
    /** Written on the request thread, read in onSuccess on the main thread. */
    private volatile String text = null;

    TextLoadCallback(TextViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(int requestId, String requestUrl) {
    }

    @Override
    public ServerResponse parseText(int requestId, String requestUrl, String responseText) {
        // The body is the file itself, not JSON: it is kept as it is and no response object is made.
        text = responseText;
        return null;
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, ServerResponse responseBody) {
        fragment.showText(text);
    }

    @Override
    public void onFailure(int requestId, int statusCode, ErrorResponse errorBody) {
        // The preview text stays on screen.
    }
}
