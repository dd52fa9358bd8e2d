/*
 * Bundles a download mode, the extra to fetch and an optional result listener.
 * ExtraDownloadManager.submit reads the package-private fields.
 */
package dr;

import com.mimetec.app.model.GameExtraData;

public class DownloadTask {

    /**
     * Receives either a GameResInstallTask code or an ExtraDownloadManager error code.
     */
    public interface Listener {
        void onResult(int code);
    }

    final int mode;
    final GameExtraData extra;
    final Listener listener;

    private DownloadTask(int mode, GameExtraData extra, Listener listener) {
        this.mode = mode;
        this.extra = extra;
        this.listener = listener;
    }

    public static DownloadTask make(int mode, GameExtraData extra, Listener listener) {
        return new DownloadTask(mode, extra, listener);
    }
}
