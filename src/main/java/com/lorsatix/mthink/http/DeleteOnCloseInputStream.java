/*
 * Wraps a stream over a TempFileBuffer's temporary file so that closing the stream also deletes
 * the file. If the inner close throws, the deletion is skipped.
 */
package com.lorsatix.mthink.http;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class DeleteOnCloseInputStream extends FilterInputStream {
	
    final TempFileBuffer owner;

    public DeleteOnCloseInputStream(TempFileBuffer owner, InputStream stream) {
        super(stream);
        this.owner = owner;
    }

    @Override public void close() throws IOException {
        super.close();
        owner.tempFile.delete();
    }
    
}
