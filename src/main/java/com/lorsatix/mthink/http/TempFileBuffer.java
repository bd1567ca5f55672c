/*
 * Buffers data through a temporary file. createOutputStream must run first to create the file;
 * createInputStream then reads it back through a stream that deletes the file on close.
 */
package com.lorsatix.mthink.http;

import android.content.Context;

import com.lorsatix.mthink.common.FileLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class TempFileBuffer {
	
    File tempFile;

    public TempFileBuffer() {
    }

    public OutputStream createOutputStream(Context context) throws IOException {
        tempFile = File.createTempFile("tttalk_cache", null, FileLoader.getOnceDir(context));
        // Removes the file at VM exit even if the reading stream is never closed.
        tempFile.deleteOnExit();
        return new FileOutputStream(tempFile);
    }

    public InputStream createInputStream() throws FileNotFoundException {
        return new DeleteOnCloseInputStream(this, new FileInputStream(tempFile));
    }
}
