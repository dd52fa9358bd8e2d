// Stand-in for the ad server: answers POSTs to ApiUrls.Ad.COMMON_AD_URL in-process on loopback.
package com.acos.ad.server;

import api.ApiUrls;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class StubAdServer {
    private static HttpServer server;
    private static volatile JSONObject data = new JSONObject();
    private static volatile Map<String, String> lastParams = Collections.emptyMap();

    public static synchronized void start(String dataJson) {
        try {
            data = new JSONObject(dataJson);
            if (server != null) return;
            URL url = new URL(ApiUrls.Ad.COMMON_AD_URL);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort() < 0 ? 80 : url.getPort()), 0);
            server.createContext(url.getPath(), ex -> {
                Map<String, String> params = new HashMap<>();
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                            URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
                lastParams = Collections.unmodifiableMap(params);
                Object ads = data.optJSONArray(String.valueOf(params.get("ads_pos_id")));
                String json = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"adList\":" + (ads == null ? "[]" : ads) + "}}";
                byte[] out = json.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            });
            server.start();
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static Map<String, String> lastParams() {
        return lastParams;
    }
}
