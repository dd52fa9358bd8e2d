/*
 * Turns each report into one info log line holding the event name and its field map, with one
 * random session id for the whole process. params builds those maps: the ad's fields first, then
 * the caller's key/value pairs, all as strings in insertion order.
 */
package com.mimetec.app.deliver;

import android.util.Log;

import com.commonbusiness.v1.db.model.BaseAdBean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

// No stats server here: each event becomes one log line (tag "report"); params() builds the fields.
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    /**
     * Created once with the singleton, so it stays the same for the life of the process.
     */
    private final String sessionId = UUID.randomUUID().toString();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void reportStartup(int stage) {
        report("bb_startup", params(null, "stage", stage, "session", sessionId));
    }

    public void report(String event, Map<String, String> fields) {
        Log.i("report", event + " " + fields);
    }

    /**
     * Example: params(null, "code", 3, "msg", null) gives {code=3, msg=}. A later key equal to an
     * ad key overwrites that value but keeps its earlier place.
     */
    public static Map<String, String> params(BaseAdBean ad, Object... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        if (ad != null) {
            put(map, "pid", ad.getAds_pid(), "pidType", ad.getAds_pid_type(), "position", ad.getAds_position(),
                    "posId", ad.getAds_pos_id(), "viewId", ad.getView_id(), "creativeId", ad.getCreative_id(),
                    "source", ad.getSource());
        }
        return put(map, kv);
    }

    private static Map<String, String> put(Map<String, String> map, Object... kv) {
        // Stops at the last full pair, so an odd trailing key is dropped: three arguments yield
        // one entry.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
        }
        return map;
    }
}
