/*
 * Tests the reward video ad manager singleton end to end against a stub ad server, with
 * MainActivity as host. Each show call gets fresh params and a shared listener that logs every
 * show result and close to a list, and the test waits until that log holds an expected word.
 * codes() reduces the report lines to their status types and event actions, so a test can compare
 * the whole sequence of reports for one show. Later tests cover stored candidate lists, permission
 * and repeat refusals, interaction ads and the TT and Sigmob adapters' caches.
 */
package com.mimetec.app.ad.outer;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.acos.ad.server.StubAdServer;
import com.commonbusiness.v1.db.model.BaseAdBean;
import com.mimetec.app.Loopers;
import com.mimetec.app.MainActivity;

import ad.adapter.GdtAdAdapter;
import ad.adapter.SigmobAdAdapter;
import ad.adapter.TtAdAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import prefs.CommonPrefs;

@RunWith(RobolectricTestRunner.class)
public class BbRewardVideoAdManagerTest {
    /**
     * The manager is a singleton shared across tests, so setUp and tearDown reset its requesting
     * flag.
     */
    private final BbRewardVideoAdManager m = BbRewardVideoAdManager.getInstance();
    private final List<String> calls = new ArrayList<>();
    /**
     * The params of the latest show; the log records whether a callback got this same object back.
     */
    private BbAdParamsObj p;
    private Activity act;
    /**
     * When set, the next show result fakes a user skip and close through the manager's own reward
     * listener, then clears itself so later shows play normally.
     */
    private boolean skip;
    private final AdShowListener l = new AdShowListener() {
        public void onShowResult(BaseAdBean ad, BbAdParamsObj o, boolean ok) {
            calls.add("show " + (ad == null ? null : ad.getAds_pid() + " " + ad.getSource()) + " " + (o == p) + " " + ok);
            if (skip) { // the user skips the video as it plays
                skip = false;
                m.rewardAdListener.onSkippedVideo(null);
                m.rewardAdListener.onADClose(null);
            }
        }

        public void onAdClosed(BaseAdBean ad, BbAdParamsObj o, boolean r) {
            calls.add("closed " + ad.getAds_pid() + " " + (o == p) + " " + r);
        }
    };

    private static String ad(String pid, int type) {
        return "{\"ads_pid\":\"" + pid + "\",\"ads_pid_type\":" + type + ",\"view_id\":\"v" + pid + "\"}";
    }

    @Before
    public void setUp() {
        // Position 1000 answers with t1 of type 1001 and position 1003 with e1 of type 1003; other
        // positions rely on stored lists.
        StubAdServer.start("{\"1000\":[" + ad("t1", 1001) + "],\"1003\":[" + ad("e1", 1003) + "]}");
        m.setRequesting(false);
        // Without this permission the manager refuses to show, as the lone 102 report in
        // permissionAndInFlightRefusals shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        StubAdServer.stop();
        m.setRequesting(false);
    }

    private void show(int pos, int type, String last) {
        m.showAd(act, p = new BbAdParamsObj(pos, type), l);
        // Waits up to 5 s of real time and fails with the log as its message if the expected word
        // never appears.
        assertTrue(calls.toString(), Loopers.runUntil(() -> calls.toString().contains(last), 10, 5000));
    }

    // status types and event actions reported, in order; clears the log
    private String codes() {
        StringBuilder b = new StringBuilder();
        // The greedy .* makes each match take the last type= or action= on its line; for example a
        // line bb_ad_event x action=903 adds 903.
        Pattern re = Pattern.compile("^(bb_reward_video_ad_status .*\\btype|bb_ad_event .*\\baction)=(\\d+)");
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("report")) {
            Matcher x = re.matcher(i.msg);
            if (x.find()) b.append(x.group(2)).append(' ');
        }
        ShadowLog.clear();
        calls.clear();
        return b.toString().trim();
    }

    @Test
    public void rewardAdPlaysToCloseThenAgainThenSkipped() {
        show(1000, 1000, "closed");
        assertEquals("[show t1 null true true, closed t1 true true]", calls.toString());
        assertEquals("100 103 903 907 902", codes());

        // the ended show lets the next one in, and its first report carries no id of the last ad
        m.showAd(act, p = new BbAdParamsObj(1000, 1000), l);
        // codes() cleared the log, so entry 0 is this new show's first report, read before the
        // looper runs.
        String first = ShadowLog.getLogsForTag("report").get(0).msg;
        assertTrue(first, first.contains("type=100") && !first.contains("t1"));
        assertTrue(Loopers.runUntil(() -> calls.toString().contains("closed"), 10, 5000));
        assertEquals("[show t1 null true true, closed t1 true true]", calls.toString());
        assertEquals("100 103 903 907 902", codes());

        skip = true;
        show(1000, 1000, "closed");
        assertEquals("[show t1 null true true, closed t1 true false]", calls.toString());
        assertTrue(codes().startsWith("100 103 906 902")); // then the stand-in's own play reaches no listener
    }

    @Test
    public void nothingLeftThenNextCandidate() {
        // stored lists skip checkAvailable: an empty pid gets no fill, 9999 no adapter takes
        CommonPrefs.getInstance().putString("bb_ad_request_show_1002", "[" + ad("", 1002) + "]");
        show(1002, 1000, "false");
        assertEquals("[show null true false]", calls.toString());
        assertEquals("100 101", codes());
        assertEquals("哎呀，你的网络好像有点问题哦，检查一下吧！", ShadowToast.getTextOfLatestToast());
        show(1000, 1001, "false"); // candidates whose show type no SDK request takes fail too
        assertEquals("[show null true false]", calls.toString());
        assertEquals("100 101", codes());

        CommonPrefs.getInstance().putString("bb_ad_request_show_1001",
                "[" + ad("", 3001) + "," + ad("x", 9999) + "," + ad("g1", 2001) + "]");
        // The empty pid and the type 9999 are passed over, so g1 from the third candidate is
        // shown.
        show(1001, 1000, "closed");
        assertEquals("[show g1 null true true, closed g1 true true]", calls.toString());
        assertEquals("100 103 903 907 902", codes());
    }

    @Test
    public void permissionAndInFlightRefusals() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_PHONE_STATE);
        m.showAd(act, new BbAdParamsObj(1000, 1000), l);
        shadowOf(Looper.getMainLooper()).idle();
        // With the permission denied, the only report is 102.
        assertEquals("102", codes());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        m.showAd(act, new BbAdParamsObj(1000, 1000), l);
        // A second call while the first is in flight is refused with a toast; the single report
        // sequence below shows it started nothing.
        m.showAd(act, new BbAdParamsObj(1000, 1000), l);
        assertEquals("操作过于频繁，请稍后再试！", ShadowToast.getTextOfLatestToast());
        Loopers.runUntil(() -> calls.size() == 2, 10, 5000);
        assertEquals("100 103 903 907 902", codes());
    }

    @Test
    public void interactionAd() {
        show(1003, 1002, "closed");
        // The interaction ad reports its show result twice before the close, with source tt.
        assertEquals("[show e1 tt true true, show e1 tt true true, closed e1 true true]", calls.toString());
        assertEquals("100 104", codes());
        show(1003, 1002, "closed"); // a dismissed ad lets the next show in
        assertEquals("100 104", codes());
    }

    @Test
    public void ttCacheVersionsAndRelease() {
        TtAdAdapter tt = new TtAdAdapter();
        assertNull(tt.getAdParams(5));
        // The last argument is a copy count: f1 gets 2 plus 1 and f2 gets 1, so slot 5 counts 4,
        // while an unused slot reads 0 once anything is cached.
        assertTrue(tt.showFullScreenAd(act, 5, 1004, "f1", 2));
        assertTrue(tt.showFullScreenAd(act, 5, 1004, "f2", 1));
        assertTrue(tt.showFullScreenAd(act, 5, 1004, "f1", 1));
        assertEquals(4, tt.getAdParams(5).optInt("5"));
        assertEquals(0, tt.getAdParams(6).optInt("6", -1));
        // Each lookup consumes one f1 copy, so the fourth lookup finds none.
        for (int i = 0; i < 3; i++) assertEquals("f1", tt.getAdBean(5, "f1").getPid());
        assertNull(tt.getAdBean(5, "f1"));
        // Release empties the cache, so f2 and the counts are gone.
        tt.release();
        assertNull(tt.getAdBean(5, "f2"));
        assertNull(tt.getAdParams(5));
        assertEquals("; \n tt: 3.9.0.5", tt.getSdkVersion());
        assertEquals("; \ngdt : 4.110.980", new GdtAdAdapter().getSdkVersion());
        SigmobAdAdapter sg = new SigmobAdAdapter();
        // Sigmob reward shows still succeed after release, even a second time.
        sg.release();
        assertTrue(sg.showRewardAd(0, 3001, "s", null));
        sg.release();
        assertTrue(sg.showRewardAd(0, 3001, "s", null));
        assertEquals("; \n sigmob : 2.15.4", sg.getSdkVersion());
    }
}
