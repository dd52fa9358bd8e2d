// Stand-in for the TT (Pangle / CSJ) ad SDK adapter.
package tt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.acos.ad.BaseSdkAdapter;
import com.acos.ad.ThirdSdkAdAssistant.AdSdkConfig;
import com.acos.ad.ThirdSdkAdAssistant.RequestCallBack;
import com.acos.ad.ThirdSdkAdAssistant.SdkExpressAdInteractionAd;
import com.acos.ad.ThirdSdkAdAssistant.SdkRewardADListener;
import com.acos.ad.ThirdSdkAdAssistant.SdkSplashADListener;
import com.acos.ad.ThridSdkAdBean;

import java.util.List;

public class TtSdkAdapter extends BaseSdkAdapter {
    private static Context appContext;
    private static boolean initialized;

    public TtSdkAdapter() {
        super("tt");
    }

    public static String getAppId() {
        return "tt-app";
    }

    /**
     * This stub only records the application context and a flag and starts no ad SDK, unlike a
     * real init, which sets the SDK up before ads are requested.
     */
    public static synchronized void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
        initialized = true;
    }

    public String getSdkVersion() {
        return "3.9.0.5";
    }

    public boolean showRewardAd(Context context, AdSdkConfig config, int adPos, SdkRewardADListener l, RequestCallBack cb) {
        return requestReward(config, adPos, false, l, cb);
    }

    public boolean loadRewardAd(Context context, AdSdkConfig config, int adPos, SdkRewardADListener l, RequestCallBack cb) {
        return requestReward(config, adPos, true, l, cb);
    }

    public boolean showExpressAd(Activity activity, AdSdkConfig config, int adPos, SdkExpressAdInteractionAd l, RequestCallBack cb) {
        return requestExpress(config, adPos, l, cb);
    }

    public boolean loadFullScreenAd(Activity activity, List<ThridSdkAdBean> list, AdSdkConfig config, int adPos, RequestCallBack cb) {
        return requestFullScreen(list, config, adPos, cb);
    }

    public boolean showSplashAd(Activity activity, ViewGroup container, View skipView, long logoBottomHeight, AdSdkConfig config,
                                int posId, int adPos, SdkSplashADListener l, int width, int height, RequestCallBack cb) {
        return requestSplash(activity, container, config, adPos, l, cb);
    }
}
