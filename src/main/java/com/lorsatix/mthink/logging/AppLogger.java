package com.lorsatix.mthink.logging;

import android.util.Log;

/**
 * Static logging facade over android.util.Log. Every call is written to logcat; callers decide with
 * the flags below whether to call at all. While debug file logging runs (see getDebugLogger) and
 * fileEnabled is set, each line is also appended to the debug log file.
 * <p>Several names stand for one thing (debug/d/logDebug, error/e/logError, ...); they all delegate
 * to one method per level. The static initialization needs no Context.
 */
public class AppLogger {

    //--------------------------------------------------------------------------------
    // Build switches. The spellings of one switch always carry the same value.
    //--------------------------------------------------------------------------------

    /** Debug build: debug logging and the controls of the debug settings screen. */
    public static final boolean DEBUG = true;
    public static final boolean debugEnabled = DEBUG;
    public static final boolean isDebug = DEBUG;

    /** General switch for the log calls that callers guard. */
    public static final boolean enabled = DEBUG;
    public static final boolean isEnabled = enabled;
    public static final boolean logEnabled = enabled;
    public static final boolean infoEnabled = enabled;

    /** Verbose logging (cursor counts, load times, focus changes). */
    public static final boolean VERBOSE = false;
    public static final boolean verboseEnabled = VERBOSE;
    public static final boolean isVerbose = VERBOSE;
    public static final boolean verbose = VERBOSE;

    /** Dumps the unread part of a response that failed to parse. */
    public static final boolean responseDumpEnabled = VERBOSE;

    /** Build default of the trace switch below. */
    public static final boolean TRACE = false;

    //--------------------------------------------------------------------------------
    // Runtime switches. The debug settings screen turns them on when it starts debug file
    // logging and off when it stops it.
    //--------------------------------------------------------------------------------

    public static volatile boolean globalDebug = DEBUG;
    public static volatile boolean traceEnabled = TRACE;
    public static volatile boolean networkEnabled = false;
    public static volatile boolean uiEnabled = false;
    public static volatile boolean databaseEnabled = false;

    /** While set and the debug logger runs, log lines are also appended to the debug log file. */
    public static volatile boolean fileEnabled = false;

    private static final DebugFileLogger debugLogger = new DebugFileLogger();

    /**
     * The one debug file logger that the debug settings screen starts, stops and mails.
     */
    public static DebugFileLogger getDebugLogger() {
        return debugLogger;
    }

    //--------------------------------------------------------------------------------
    // Levels
    //--------------------------------------------------------------------------------

    public static void verbose(String tag, String msg) {
        println(Log.VERBOSE, tag, msg, null);
    }

    public static void trace(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        println(Log.DEBUG, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    /** General log call, written at debug level. */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        println(Log.INFO, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        println(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        println(Log.WARN, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        println(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        println(Log.ERROR, tag, msg, tr);
    }

    /** Logs only the stack trace of tr at error level. */
    public static void error(String tag, Throwable tr) {
        println(Log.ERROR, tag, null, tr);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void debugError(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    /**
     * Writes one entry to logcat and, while debug file logging is on, to the debug log file. A
     * throwable is appended as its stack trace; without a message only the stack trace is written.
     */
    private static void println(int priority, String tag, String msg, Throwable tr) {
        String text;
        if (tr == null) {
            text = String.valueOf(msg);
        } else if (msg == null) {
            text = Log.getStackTraceString(tr);
        } else {
            text = msg + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag, text);

        if (fileEnabled && debugLogger.isRunning()) {
            debugLogger.write(levelLetter(priority) + "/" + tag + ": " + text);
        }
    }

    /** The logcat letter of a priority: V, D, I, W, E or A. */
    private static char levelLetter(int priority) {
        switch (priority) {
            case Log.VERBOSE: return 'V';
            case Log.DEBUG:   return 'D';
            case Log.INFO:    return 'I';
            case Log.WARN:    return 'W';
            case Log.ERROR:   return 'E';
            default:          return 'A';
        }
    }
}
