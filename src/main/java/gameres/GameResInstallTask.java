/*
 * Installs a downloaded resource zip. install unzips it into a fresh staging folder under
 * files/gameres. unzip then moves each top-level folder into res, replacing any older copy, and
 * records it in GameResManager with the config's version. The staging folder is removed in every
 * case, and the int result goes to the optional listener and back to the caller.
 */
package gameres;

import com.mimetec.app.global.AppGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * Unpacks the config's zip into a staging folder, then moves each top-level folder to files/gameres/res.
 */
public class GameResInstallTask {
    /**
     * ExtraDownloadManager passes these codes unchanged to its own listener.
     */
    public static final int OK = 0;
    public static final int ERR_NO_FILE = 1;
    public static final int ERR_BAD_ZIP = 2;
    public static final int ERR_NO_RES = 3;
    public static final int ERR_IO = 4;
    private static final String TAG = "GameResInstallTask";

    public interface InstallListener {
        void onInstalled(int result);
    }

    private final GameResConfig cfg;
    private final InstallListener listener;

    public GameResInstallTask(GameResConfig cfg, InstallListener listener) {
        this.cfg = cfg;
        this.listener = listener;
    }

    public int install() {
        File base = new File(AppGlobals.getAppContext().getFilesDir(), "gameres");
        // nanoTime gives each install its own staging folder name.
        File tmp = new File(base, "tmp_" + System.nanoTime());
        int result;
        try {
            result = unzip(new File(cfg.getFilePath()), base, tmp);
        } finally {
            // In finally, so the staging folder is removed after early returns and exceptions
            // alike.
            delete(tmp);
        }
        DebugLog.i(TAG, "install " + cfg.getUrl() + " -> " + result);
        if (listener != null) {
            listener.onInstalled(result);
        }
        return result;
    }

    private int unzip(File zip, File base, File tmp) {
        if (!zip.isFile()) {
            return ERR_NO_FILE;
        }
        Set<String> names = new LinkedHashSet<>();
        try (ZipFile zf = new ZipFile(zip)) {
            tmp.mkdirs();
            // The trailing separator makes the prefix test exact: a path under tmp_1234 does not
            // start with tmp_123 followed by a separator.
            String root = tmp.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> en = zf.entries();
            while (en.hasMoreElements()) {
                ZipEntry e = en.nextElement();
                File out = new File(tmp, e.getName());
                String p = out.getCanonicalPath();
                // An entry whose name resolves outside the staging folder, such as ../x, fails the
                // whole install with ERR_BAD_ZIP.
                if (!p.startsWith(root)) {
                    return ERR_BAD_ZIP;
                }
                String rel = p.substring(root.length());
                int slash = rel.indexOf(File.separatorChar);
                // Plain files at the zip's top level are skipped; only folders become resources.
                if (slash < 0 && !e.isDirectory()) {
                    continue;
                }
                // Entry pkg/img/a.png adds pkg. Entry pkg/ is a directory whose canonical path has
                // no trailing separator, so rel is pkg and it is added too. The LinkedHashSet
                // keeps first-seen order without duplicates.
                names.add(slash < 0 ? rel : rel.substring(0, slash));
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zf.getInputStream(e); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            DebugLog.w(TAG, "unzip " + zip + ": " + e);
            // Any IOException, including a failed write, is reported as ERR_BAD_ZIP.
            return ERR_BAD_ZIP;
        }
        if (names.isEmpty()) {
            // Reached when the zip holds only top-level files or no entries at all.
            return ERR_NO_RES;
        }
        File res = new File(base, "res");
        res.mkdirs();
        for (String name : names) {
            File dst = new File(res, name);
            // The old copy is removed first so the rename target is free.
            delete(dst);
            if (!new File(tmp, name).renameTo(dst)) {
                // A failed rename returns at once; folders moved before it stay installed and
                // recorded.
                return ERR_IO;
            }
            // Each folder is recorded right after its move, with the package version from the
            // config.
            GameResManager.getInstance().putRes(name, dst.getPath(), cfg.getVersion());
        }
        return OK;
    }

    private static void delete(File f) {
        // listFiles returns null for a plain file or a missing path, so the recursion stops there
        // and only that path is deleted.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
