/*
 * Test helpers that advance the paused Robolectric main looper, either by a fixed span or in 20 ms
 * steps until a condition holds.
 */
package com.pelnemex.browser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the main looper (and its clock) for the tests, where the app's work lands on it. */
public final class MainLooper {
    private MainLooper() {
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, for at most 20 s; false if it never does. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Each round sleeps 20 ms of real time so off-main threads such as network calls can
        // progress, and advances the looper clock 20 ms so their posted results run; after the
        // deadline, one last check decides.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle(20);
            if (condition.call()) {
                return true;
            }
        }
        return condition.call();
    }
}
