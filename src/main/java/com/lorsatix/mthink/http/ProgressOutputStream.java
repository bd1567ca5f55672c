/*
 * Output stream that passes every byte through and counts them, calling the listener with the
 * percentage written when the count reaches the total or has grown by at least 30 KiB since the
 * last report.
 */
package com.lorsatix.mthink.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class ProgressOutputStream extends FilterOutputStream {

    private final ProgressListener listener;

    /**
     * Count of bytes written at the last report; starts at 0.
     */
    private long lastReported;
    private long written;
    private long total;

    ProgressOutputStream(final OutputStream out, final ProgressListener listener, long total) {
        super(out);
        this.listener = listener;
        this.written = 0;
        this.total = total;
    }

    private boolean shouldReport() {
        // With 10 KiB writes and a 100 KiB total, reports fire at 30, 60, 90 and 100 KiB;
        // lastReported moves only when a report fires.
        if ((written == total) || written - lastReported >= 30 * 1024) {
            lastReported = written;
            return true;
        }
        return false;
    }

    @Override
    public void write(final byte[] buffer, final int offset, final int length) throws IOException {
        // The bytes are written before counting, so a failed write throws without changing the
        // count.
        out.write(buffer, offset, length);
        written += length;
        if (shouldReport()) {
            listener.onProgress(getPercent());
        }
    }

    @Override
    public void write(final int oneByte) throws IOException {
        out.write(oneByte);
        written++;
        if (shouldReport()) {
            listener.onProgress(getPercent());
        }
    }

    private float getPercent() {
        // Converted to float before dividing so partial progress is not truncated: 30 KiB of 100
        // KiB gives 30.0.
        return (written / (float)total) * 100f;
    }
}
