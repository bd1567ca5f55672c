/*
 * Wraps an HTTP entity so that writing it reports progress through a listener, using the entity's
 * content length as the total.
 */
package com.lorsatix.mthink.http;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressHttpEntity extends HttpEntityWrapper {

    private final ProgressListener listener;

    public ProgressHttpEntity(final HttpEntity wrapped, final ProgressListener listener) {
        super(wrapped);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        OutputStream progressOut = out;
        // A stream that already reports progress is not wrapped again, which would report the same
        // bytes twice.
        if (!(out instanceof ProgressOutputStream)) {
            progressOut = new ProgressOutputStream(out, listener, getContentLength());
        }
        wrappedEntity.writeTo(progressOut);
    }
}
