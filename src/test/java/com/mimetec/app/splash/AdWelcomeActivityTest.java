/*
 * Runs the splash ad screen against a stub ad server answering position 401. launch() builds the
 * activity and runs the looper until an ad view appears or a request report is logged, then each
 * test advances the fake clock to check when the screen closes. The tests cover the five second
 * countdown, skipping by the countdown ring, a click keeping the screen through stop, stored
 * no-fill entries, and the three second close after an empty or failed request.
 */
package com.mimetec.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.acos.ad.server.StubAdServer;
import com.mimetec.app.Loopers;
import com.mimetec.app.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import prefs.CommonPrefs;

@RunWith(RobolectricTestRunner.class)
public class AdWelcomeActivityTest {
    /**
     * Both ads sit at position 401, TT first and GDT second by ads_position; only the first is
     * expected on screen.
     */
    private static final String TT = "{\"ads_pid\":\"tt-s\",\"ads_pid_type\":1005,\"ads_position\":1,\"ads_pos_id\":401}";
    private static final String GDT = "{\"ads_pid\":\"gdt-s\",\"ads_pid_type\":2005,\"ads_position\":2,\"ads_pos_id\":401}";

    private ActivityController<AdWelcomeActivity> controller;

    @After
    public void stopServer() {
        StubAdServer.stop();
    }

    private AdWelcomeActivity launch(String ads, boolean waitForAd) {
        StubAdServer.start("{\"401\":[" + ads + "]}");
        controller = Robolectric.buildActivity(AdWelcomeActivity.class).setup();
        AdWelcomeActivity activity = controller.get();
        // A step of 0 runs due tasks without moving the fake clock, so the later idle() calls time
        // the countdown from the moment the ad appeared.
        Loopers.runUntil(waitForAd ? () -> splash(activity) != null && splash(activity).getChildCount() > 0
                : () -> reported("bb_splash_request_"), 0, 10000);
        return activity;
    }

    private static ViewGroup splash(AdWelcomeActivity activity) {
        return activity.findViewById(R.id.splash_container);
    }

    private static boolean reported(String text) {
        return ShadowLog.getLogsForTag("report").stream().anyMatch(l -> l.msg.contains(text));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void showsFirstAdOfAnswerAndRingEndCloses() {
        AdWelcomeActivity activity = launch(TT + "," + GDT, true);
        assertEquals("401", StubAdServer.lastParams().get("ads_pos_id"));
        // Step 2 reports codes 8 and 1, and the success report carries the answer size, 2.
        assertTrue(reported("step=2, code=8") && reported("step=2, code=1"));
        assertTrue(reported("bb_splash_request_success {size=2") && reported("pid=tt-s"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trp_startup_ad_time_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trp_startup_ad_countdown_view).getVisibility());
        // The countdown lasts about 5 s: still open at 4.9 s, closed by 5.1 s.
        idle(4900);
        assertFalse(activity.isFinishing());
        idle(200);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ringTouchSkipsExceptForPidType2005() {
        AdWelcomeActivity activity = launch(TT, true);
        View ring = activity.findViewById(R.id.trp_startup_ad_countdown_view);
        touch(ring, MotionEvent.ACTION_DOWN);
        assertFalse(activity.isFinishing());
        // The skip fires on touch up, not on touch down.
        touch(ring, MotionEvent.ACTION_UP);
        assertTrue(activity.isFinishing());

        AdWelcomeActivity gdt = launch(GDT, true);
        ring = gdt.findViewById(R.id.trp_startup_ad_countdown_view);
        touch(ring, MotionEvent.ACTION_DOWN);
        touch(ring, MotionEvent.ACTION_UP);
        assertFalse(gdt.isFinishing());
    }

    @Test
    public void adClickKeepsScreenThroughStopAndResumeCloses() {
        AdWelcomeActivity activity = launch(TT, true);
        // Clicking the ad reports action 401, and the screen then stays open across pause and
        // stop, closing only on resume.
        splash(activity).getChildAt(0).performClick();
        assertTrue(reported("action=401"));
        controller.pause().stop();
        assertFalse(activity.isFinishing());
        controller.restart().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noFillClosesOnPositionOneElseShowsSecondAd() {
        String noFill = "{\"ads_pid\":\"\",\"ads_pid_type\":1005,\"ads_position\":%d,\"ads_pos_id\":401}";
        String invalid = "{\"ads_pid\":\"x\",\"ads_pid_type\":0}";
        // A stored list with a no-fill entry at position 1, while the server answers with an entry
        // of pid type 0 that is not used.
        CommonPrefs.getInstance().putString("bb_ad_request_show_401", "[" + String.format(noFill, 1) + "]");
        AdWelcomeActivity first = launch(invalid, false);
        // A no-fill at position 1 closes the screen with no timer running, since the clock is not
        // advanced while waiting.
        Loopers.runUntil(first::isFinishing, 0, 10000);
        assertTrue(first.isFinishing());

        // A no-fill at position 2 passes on to the next stored ad, so TT is shown as the one child
        // view.
        CommonPrefs.getInstance().putString("bb_ad_request_show_401", "[" + String.format(noFill, 2) + "," + TT + "]");
        AdWelcomeActivity other = launch(invalid, true);
        assertFalse(other.isFinishing());
        assertEquals(1, splash(other).getChildCount());
    }

    @Test
    public void emptyAnswerOrUnreachableServerReportsAndTimerCloses() {
        AdWelcomeActivity empty = launch("", false);
        // An empty list reports failure code 1 and closes on a 3 s timer: open at 2.9 s, closed by
        // 3.1 s.
        assertTrue(reported("bb_splash_request_failure {code=1"));
        idle(2900);
        assertFalse(empty.isFinishing());
        idle(200);
        assertTrue(empty.isFinishing());

        // With the server down the failure code is 3 and the report includes a status code; the
        // same timer closes the screen.
        StubAdServer.stop();
        controller = Robolectric.buildActivity(AdWelcomeActivity.class).setup();
        Loopers.runUntil(() -> reported("bb_splash_request_failure {code=3"), 0, 10000);
        assertTrue(reported("statusCode"));
        idle(3100);
        assertTrue(controller.get().isFinishing());
    }
}
