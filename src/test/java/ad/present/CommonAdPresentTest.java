/*
 * Drives CommonAdPresent against a stub ad server whose JSON answer maps position ids to ad lists.
 * Each request goes through a fresh presenter whose callback writes its outcome into a shared
 * array, and the test then advances the main looper until that array fills. The first test covers
 * filtering, storage and the parameters sent. The second covers falling back to the stored list
 * when an answer is unusable or fails, the case with nothing stored, and silence after release.
 */
package ad.present;

import static org.junit.Assert.*;

import com.acos.ad.server.StubAdServer;
import com.commonbusiness.v1.db.model.BaseAdBean;
import com.commonbusiness.v1.db.model.BbAdBean;
import com.google.gson.Gson;
import com.mimetec.app.Loopers;
import com.mimetec.app.global.AppGlobals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prefs.CommonPrefs;
import tv.yixia.component.third.net.model.NetException;
import video.yixia.tv.lab.system.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class CommonAdPresentTest {
    private static final String OK = "{\"ads_pid\":\"p1\",\"ads_pid_type\":1001,\"ads_position\":1,\"view_id\":\"v1\"}";
    private static final String BAD = "{\"ads_pid\":\"\",\"ads_pid_type\":1001,\"view_id\":\"v2\"}";
    /**
     * Holds "ok" or "fail", then the callback's list, then its message or NetException; present()
     * nulls it so the wait in request() sees only the newest callback.
     */
    private final Object[] got = new Object[3];

    @After
    public void tearDown() {
        StubAdServer.stop();
    }

    private CommonAdPresent present() {
        Arrays.fill(got, null);
        return new CommonAdPresent(new CommonAdPresent.AdLoadCallback() {
            public void onSuccess(List<BaseAdBean> list, String msg) {
                got[0] = "ok"; got[1] = list; got[2] = msg;
            }

            public void onFailure(List<BaseAdBean> list, NetException t) {
                got[0] = "fail"; got[1] = list; got[2] = t;
            }
        });
    }

    private void request(int pos) {
        present().requestAds(pos);
        // Steps the main looper 10 ms at a time for up to 5 s of real time, since the answer
        // arrives off the test thread.
        assertTrue(Loopers.runUntil(() -> got[0] != null, 10, 5000));
    }

    @SuppressWarnings("unchecked")
    private BaseAdBean only() {
        List<BaseAdBean> l = (List<BaseAdBean>) got[1];
        assertEquals(1, l.size());
        return l.get(0);
    }

    @Test
    public void keepsValidAdStoresItAndSendsParams() {
        // Position 1000 answers with one valid ad and one with an empty pid, so only p1 should
        // survive.
        StubAdServer.start("{\"1000\":[" + OK + "," + BAD + "]}");
        CommonAdPresent p = present();
        p.setSourceInCache("s1");
        p.requestAds(1000);
        assertTrue(Loopers.runUntil(() -> got[0] != null, 10, 5000));
        assertEquals("ok", got[0]);
        // A fresh server answer reports an empty message, unlike the stored-list fallback.
        assertEquals("", got[2]);
        BaseAdBean ad = only();
        assertEquals("p1", ad.getAds_pid());
        // The answer carries no creative id, so the presenter must copy it from the pid.
        assertEquals("p1", ad.getCreative_id());
        assertTrue(ad.isNeedReport());
        // Kept ads are saved as a JSON array under bb_ad_request_show_ plus the position, the list
        // the fallbacks later return.
        BbAdBean[] stored = new Gson().fromJson(
                CommonPrefs.getInstance().getString("bb_ad_request_show_1000", ""), BbAdBean[].class);
        assertEquals(1, stored.length);
        assertEquals("p1", stored[0].getCreative_id());
        assertTrue(stored[0].isNeedReport());
        Map<String, String> sent = StubAdServer.lastParams();
        assertEquals("1000", sent.get("ads_pos_id"));
        assertEquals("s1", sent.get("sourceInCache"));
        assertNotNull(sent.get("webViewUserAgent"));
        assertEquals(CommonUtils.getUserAgent(AppGlobals.getAppContext()), sent.get("webViewUserAgent"));
    }

    @Test
    public void fallsBackToStoredAdsAndReleaseStopsCallback() {
        StubAdServer.start("{\"2000\":[" + OK + "]}");
        request(2000);
        // no valid ad: the stored list, with a detail naming the result and list size
        StubAdServer.start("{\"2000\":[" + BAD + "]}");
        request(2000);
        assertEquals("ok", got[0]);
        assertEquals("p1", only().getAds_pid());
        String detail = (String) got[2];
        assertTrue(detail, detail.contains("msg='ok'") && detail.endsWith("adBeanList size : 1"));
        // failed request: the stored list and the NetException
        StubAdServer.stop();
        request(2000);
        assertEquals("fail", got[0]);
        assertEquals("p1", only().getAds_pid());
        NetException e = (NetException) got[2];
        assertEquals(NetException.ERROR_IO, e.getErrorCode());
        assertEquals(0, e.getStatusCode());
        assertNotNull(e.getMessage());
        // nothing stored for this position: null
        request(2001);
        assertEquals("fail", got[0]);
        assertNull(got[1]);
        // release: no callback after the server has answered
        StubAdServer.start("{\"2002\":[" + OK + "]}");
        CommonAdPresent p = present();
        p.requestAds(2002);
        // Releasing right after requesting: the server still receives the call, but no callback
        // may arrive within the next 300 ms.
        p.release();
        assertTrue(Loopers.runUntil(() -> "2002".equals(StubAdServer.lastParams().get("ads_pos_id")), 10, 5000));
        assertFalse(Loopers.runUntil(() -> got[0] != null, 10, 300));
    }
}
