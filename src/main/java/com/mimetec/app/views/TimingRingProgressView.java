/*
 * Draws a progress ring advanced by a main-thread Handler. setTotalTime resets the clock and posts
 * tick. tick recomputes the fraction, redraws, and reposts itself until the time is up, then calls
 * the listener. stop, also run on detach, removes pending ticks, so a detached view stops
 * redrawing and will not call the listener.
 */
package com.mimetec.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise over the total time, then tells its listener once.
 */
public class TimingRingProgressView extends View {

    public interface TimingListener {
        void onTimingFinished();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimingListener listener;
    private long startTime;
    private long totalTime;
    private float progress;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // Capped at 1 so the arc never sweeps past a full circle.
            progress = Math.min(1f, (float) elapsed / totalTime);
            invalidate();
            // Once finished, tick does not repost, so the listener runs at most once per
            // setTotalTime.
            if (elapsed >= totalTime) {
                if (listener != null) {
                    listener.onTimingFinished();
                }
            } else {
                // Waits at most 50 ms, and less near the end so the last tick lands on time: with
                // 5000 total and 4980 elapsed it waits 20 ms.
                handler.postDelayed(this, Math.min(50, totalTime - elapsed));
            }
        }
    };

    public TimingRingProgressView(Context context) {
        this(context, null);
    }

    public TimingRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // Two density-independent pixels; on a density-3 screen the stroke is 6 px wide.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setTimingProgressListener(TimingListener listener) {
        this.listener = listener;
    }

    public void setTotalTime(long ms) {
        // Stopping first drops any pending tick from an earlier run, so two loops never drive the
        // view at once.
        stop();
        // At least 1 ms, which keeps the division in tick from dividing by zero.
        totalTime = Math.max(ms, 1);
        startTime = SystemClock.uptimeMillis();
        progress = 0;
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the whole line inside the padded area.
        float half = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // -90 degrees starts the arc at the top, and the sweep grows clockwise with progress.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
