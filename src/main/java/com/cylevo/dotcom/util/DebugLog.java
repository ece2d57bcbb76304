package com.cylevo.dotcom.util;

import app.util.FileLogger;

import java.io.IOException;

/**
 * The legacy shell's and push classes' log calls, joined to this version's FileLogger: each level
 * goes to FileLogger's hook of that level, and write appends the line to FileLogger's log file.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void d(String tag, String msg) {
        FileLogger.INSTANCE.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        FileLogger.INSTANCE.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        FileLogger.INSTANCE.logInfo(tag + ": " + msg);
    }

    public static void print(String msg) {
        FileLogger.INSTANCE.d(msg);
    }

    public static void printError(String msg) {
        FileLogger.INSTANCE.e(msg);
    }

    /** Writes the line to the log file; a file that can't be written only drops the line. */
    public static void write(String tag, String msg) {
        try {
            FileLogger.INSTANCE.writeLog(tag + ": " + msg, false);
        } catch (IOException e) {
            FileLogger.INSTANCE.logInfo("log file not written: " + e.getMessage());
        }
    }
}
