/*
 * Runs each submitted DownloadTask on a pool thread and passes an int result to the task's
 * listener on that same thread. run builds a GameResConfig from the extra and streams the url to
 * the config's zip path while hashing it. A file whose hash matches is handed to
 * GameResInstallTask. Because run is synchronized on the single instance, downloads and installs
 * happen one at a time.
 */
package dr;

import com.mimetec.app.model.GameExtraData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import gameres.GameResConfig;
import gameres.GameResInstallTask;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.ThreadPools;

/**
 * Downloads an extra's zip on a pool thread, checks its md5 and installs it; the listener gets
 * the install code, or ERR_DOWNLOAD / ERR_MD5.
 */
public class ExtraDownloadManager {
    /**
     * These codes do not overlap GameResInstallTask's codes 0 to 4, so a listener can tell
     * download failures apart from install results.
     */
    public static final int ERR_DOWNLOAD = 10;
    public static final int ERR_MD5 = 11;
    private static final String TAG = "ExtraDownloadManager";
    private static final ExtraDownloadManager INSTANCE = new ExtraDownloadManager();

    public static ExtraDownloadManager getInstance() {
        return INSTANCE;
    }

    public void submit(DownloadTask task) {
        ThreadPools.getInstance().post(() -> {
            int code = run(task.mode, task.extra);
            DebugLog.i(TAG, "download result " + code);
            // The listener is optional; the result is logged either way.
            if (task.listener != null) {
                task.listener.onResult(code);
            }
        });
    }

    private synchronized int run(int mode, GameExtraData extra) {
        GameResConfig cfg = new GameResConfig.Builder(extra.getUrl()).setType(extra.getType()).setVersion(extra.getVersion()).setUrl(extra.getUrl()).setMode(mode).setTag(null).setExtraInfo(extra.getExtraInfo()).build();
        File file = new File(cfg.getFilePath());
        String md5;
        try {
            URLConnection conn = new URL(extra.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any non-2xx status, such as 404, becomes an IOException and so returns ERR_DOWNLOAD.
            if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + ((HttpURLConnection) conn).getResponseCode());
            }
            file.getParentFile().mkdirs();
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The digest sees exactly the bytes written to the file, so no second read is needed
            // to hash it.
            try (InputStream in = new DigestInputStream(conn.getInputStream(), md); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // %032x restores leading zeros that BigInteger drops, so the hex string is always 32
            // characters.
            md5 = String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            DebugLog.w(TAG, "download " + extra.getUrl() + ": " + e);
            // Removes any partial file, so a failed download leaves nothing at the cached path.
            file.delete();
            return ERR_DOWNLOAD;
        }
        // Case is ignored, so an upper-case expected hash still matches. A null expected md5 never
        // matches and gives ERR_MD5.
        if (!md5.equalsIgnoreCase(extra.getMd5())) {
            DebugLog.w(TAG, "md5 mismatch " + md5 + " != " + extra.getMd5());
            file.delete();
            return ERR_MD5;
        }
        return new GameResInstallTask(cfg, null).install();
    }
}
