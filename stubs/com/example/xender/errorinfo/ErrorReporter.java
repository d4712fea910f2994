/*
 * Stand-in for the crash-report SDK the Application starts (com.example.xender.errorinfo).
 * It installs an uncaught-exception handler that writes each crash, with its stack trace, to a
 * file under AppState.crashLogDir (the folder that feedback zips), then hands the crash on to the
 * handler that was there before.
 */
package com.example.xender.errorinfo;

import android.content.Context;

import com.pelnemex.browser.util.AppState;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class ErrorReporter implements Thread.UncaughtExceptionHandler {
    private static final ErrorReporter INSTANCE = new ErrorReporter();
    private Thread.UncaughtExceptionHandler previous;

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            File dir = new File(AppState.crashLogDir);
            dir.mkdirs();
            PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".txt")));
            out.println("thread: " + thread.getName());
            error.printStackTrace(out);
            out.close();
        } catch (Exception ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
