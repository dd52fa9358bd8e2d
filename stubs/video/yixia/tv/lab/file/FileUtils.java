// Stand-in for the maker's lab library file helper: copies an asset to a file.
package video.yixia.tv.lab.file;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import video.yixia.tv.lab.logger.DebugLog;

public final class FileUtils {
    public static boolean copyAssetFile(Context context, String assetName, String destDir, String destName) {
        File dest = new File(destDir, destName);
        boolean writing = false;
        try (InputStream in = context.getAssets().open(assetName)) {
            File dir = dest.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            writing = true;
            try (OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            DebugLog.e("FileUtils", "copy " + assetName + " failed: " + e);
            if (writing) {
                dest.delete();
            }
            return false;
        }
    }
}
