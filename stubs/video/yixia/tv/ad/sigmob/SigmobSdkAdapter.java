// Stand-in for the Sigmob ad SDK adapter.
package video.yixia.tv.ad.sigmob;

import android.content.Context;

import com.acos.ad.BaseSdkAdapter;
import com.acos.ad.ThirdSdkAdAssistant.AdSdkConfig;
import com.acos.ad.ThirdSdkAdAssistant.RequestCallBack;
import com.acos.ad.ThirdSdkAdAssistant.SdkRewardADListener;

public class SigmobSdkAdapter extends BaseSdkAdapter {

    public SigmobSdkAdapter() {
        super("sigmob");
    }

    public static String getAppId() {
        return "sigmob-app";
    }

    public boolean showRewardAd(Context context, AdSdkConfig config, int adPos, SdkRewardADListener l, RequestCallBack cb) {
        return requestReward(config, adPos, false, l, cb);
    }

    public void release() {
        lastAd = null;
    }
}
