// Stand-in for the maker's lab library UI handler: runs work on the main thread.
package video.yixia.tv.lab.thread;

import android.os.Handler;
import android.os.Looper;

public final class UIHandlerUtils {
    private static final UIHandlerUtils INSTANCE = new UIHandlerUtils();

    public static UIHandlerUtils getInstance() {
        return INSTANCE;
    }

    public void executeInMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
