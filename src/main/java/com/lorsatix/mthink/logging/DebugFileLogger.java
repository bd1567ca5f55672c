package com.lorsatix.mthink.logging;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Debug file logging that the debug settings screen starts, stops and mails. While it runs, the
 * lines handed to write are appended to thingthingtalk_debug.log in the app's external cache
 * directory (the internal cache directory when no external storage is mounted).
 */
public class DebugFileLogger {

    /** Name of the log file inside getLogFile(context); the debug screen opens the same name. */
    static final String LOG_FILE_NAME = "thingthingtalk_debug.log";

    private static final String TAG = "DebugFileLogger";

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    private volatile boolean running = false;

    /** The directory last returned by getLogFile, or null before the first call. */
    private volatile File directory = null;

    private File logFile = null;

    DebugFileLogger() {
    }

    /**
     * Returns the directory that holds the debug log file: the app's external cache directory, or
     * its internal cache directory when external storage is unavailable.
     */
    public File getLogFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        directory = dir;
        return dir;
    }

    /**
     * Starts appending log lines to the debug log file. External file logging follows this state.
     */
    public synchronized void start(Context context) {
        File dir = getLogFile(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        logFile = new File(dir, LOG_FILE_NAME);
        running = true;
        ExternalFileLogger.enabled = true;
        write("debug logging started");
    }

    /**
     * Stops writing. The file stays in place so it can still be mailed.
     */
    public synchronized void stop() {
        if (running) {
            write("debug logging stopped");
        }
        running = false;
        ExternalFileLogger.enabled = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** The log directory, or null when getLogFile has not been called yet. */
    File getDirectory() {
        return directory;
    }

    /**
     * Appends one time-stamped line to the log file while running. Each line is written and closed
     * at once, so the file length is current whenever the debug screen checks it.
     */
    synchronized void write(String line) {
        if (!running || logFile == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(logFile, true);
            writer.write(timeFormat.format(new Date()) + " " + line + "\n");
        } catch (IOException e) {
            // Reported to logcat only; going through AppLogger would write to this file again.
            Log.e(TAG, "write - Exception=" + e.getMessage(), e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
