package com.mimetec.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the paused main looper, advancing its clock by a step at a time, while pool threads work.
 */
public final class Loopers {

    private Loopers() {
    }

    public static boolean runUntil(BooleanSupplier done, long stepMs, long maxRealMs) {
        long end = System.currentTimeMillis() + maxRealMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
