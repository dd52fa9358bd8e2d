/*
 * Measures time with elapsedRealtime, which keeps counting through deep sleep, and formats what
 * remains for display.
 */
package com.mimetec.app.util;

import android.os.SystemClock;

/**
 * Seconds left of the 5 s splash, counted from start().
 */
public class CountdownHelper {
    private static final long TOTAL_MS = 5000;
    private long startTime;

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public String getText() {
        // Rounds up to whole seconds: 4001 ms left shows 5, 4000 shows 4, and anything at or below
        // zero shows 0.
        long left = TOTAL_MS - (SystemClock.elapsedRealtime() - startTime);
        return String.valueOf(left <= 0 ? 0 : (left + 999) / 1000);
    }
}
