// Stand-in for the GDT (Tencent YLH) ad SDK adapter.
package gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.acos.ad.BaseSdkAdapter;
import com.acos.ad.ThirdSdkAdAssistant.AdSdkConfig;
import com.acos.ad.ThirdSdkAdAssistant.RequestCallBack;
import com.acos.ad.ThirdSdkAdAssistant.SdkRewardADListener;
import com.acos.ad.ThirdSdkAdAssistant.SdkSplashADListener;

public class GdtSdkAdapter extends BaseSdkAdapter {

    public GdtSdkAdapter() {
        super("gdt");
    }

    public static String getAppId() {
        return "gdt-app";
    }

    public boolean showRewardAd(Context context, AdSdkConfig config, int adPos, SdkRewardADListener l, RequestCallBack cb) {
        return requestReward(config, adPos, false, l, cb);
    }

    public boolean showSplashAd(Activity activity, ViewGroup container, View skipView, AdSdkConfig config, int posId,
                                int adPos, SdkSplashADListener l, RequestCallBack cb) {
        return requestSplash(activity, container, config, adPos, l, cb);
    }
}
