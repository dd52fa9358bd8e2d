// Stand-in for the maker's networking library: real HTTP POST through HttpURLConnection.
package tv.yixia.component.third.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import video.yixia.tv.lab.thread.ThreadPools;

public final class NetGo {
    private static final Set<PostRequest<?>> LIVE = ConcurrentHashMap.newKeySet();

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static void cancel(Object tag, int requestType) {
        LIVE.removeIf(r -> Objects.equals(r.tag, tag) && r.requestType == requestType);
    }

    public static class PostRequest<T> {
        private final String url;
        private final StringBuilder form = new StringBuilder();
        private Object tag;
        private int requestType;

        PostRequest(String url) {
            this.url = url;
        }

        public PostRequest<T> addParams(String key, Object value) {
            if (value != null) {
                form.append(form.length() > 0 ? "&" : "").append(enc(key)).append('=').append(enc(String.valueOf(value)));
            }
            return this;
        }

        public PostRequest<T> tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequest<T> requestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public void enqueue(JavaBeanCallback<T> cb) {
            LIVE.add(this);
            Handler main = new Handler(Looper.getMainLooper());
            ThreadPools.getInstance().post(() -> {
                Runnable result = execute(cb);
                main.post(() -> {
                    if (LIVE.remove(this)) {
                        result.run();
                    }
                });
            });
        }

        private Runnable execute(JavaBeanCallback<T> cb) {
            NetException error;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
                int status = conn.getResponseCode();
                if (status / 100 != 2) {
                    error = new NetException(NetException.ERROR_HTTP, status, status + " " + conn.getResponseMessage());
                } else {
                    String body = read(conn.getInputStream());
                    try {
                        T bean = cb.convert(body);
                        return () -> cb.onSuccess(new NetResponse<>(bean));
                    } catch (RuntimeException e) {
                        error = new NetException(NetException.ERROR_PARSE, status, String.valueOf(e));
                    }
                }
            } catch (IOException | RuntimeException e) {
                error = new NetException(NetException.ERROR_IO, 0, String.valueOf(e));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            NetException e = error;
            return () -> cb.onFailure(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
