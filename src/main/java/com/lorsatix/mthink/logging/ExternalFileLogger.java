package com.lorsatix.mthink.logging;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes traces and dumps to files on external storage. enabled is set while debug file logging
 * runs (DebugFileLogger.start / stop); callers check it before writing traces.
 */
public class ExternalFileLogger {

    public static volatile boolean enabled = false;

    /**
     * Appends a trace line to the debug log file. Nothing is written while debug file logging is
     * stopped.
     */
    public static void write(String text) {
        AppLogger.getDebugLogger().write(text);
    }

    /**
     * Writes text as the whole content of fileName, replacing an earlier file of that name. The
     * file goes to the debug log directory, or to the external storage root when the debug logger
     * has not resolved its directory yet.
     */
    public static void write(String fileName, String text) throws IOException {
        File dir = AppLogger.getDebugLogger().getDirectory();
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileWriter writer = new FileWriter(new File(dir, fileName), false);
        try {
            writer.write(text);
        } finally {
            writer.close();
        }
    }
}
