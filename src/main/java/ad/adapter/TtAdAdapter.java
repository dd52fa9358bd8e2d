package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.acos.ad.ThirdSdkAdAssistant;
import com.acos.ad.ThridSdkAdBean;
import com.commonbusiness.v1.db.model.BaseAdBean;
import com.mimetec.app.ad.BaseAdSdk;
import com.mimetec.app.ad.DefaultRewardCallback;
import com.mimetec.app.global.AppGlobals;

import preload.PreloadListener;
import splash.SplashConfig;
import tt.TtSdkAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import video.yixia.tv.lab.utils.CollectionUtil;

public class TtAdAdapter extends BaseAdSdk {

    private TtSdkAdapter sdkAdapter;

    private ThirdSdkAdAssistant.RequestCallBack requestCallBack;

    // cached ads per position and ad id, keyed "position_adId"
    private Map<String, List<ThridSdkAdBean>> adCache;

    /**
     * The base initialisation runs before the SDK's own static init.
     */
    @Override
    public void initSdk(Context context) {
        super.initSdk(context);
        TtSdkAdapter.init(context);
    }

    @Override
    public void preloadAd(int adPos, Activity parent, PreloadListener listener, int loadNum) {

    }

    /**
     * Always reports 0, whatever the position.
     */
    @Override
    public int getAdStatus(int adPos) {
        return 0;
    }

    /**
     * Only pid type 1001 is shown here. The preload type 1002 is handled by loadRewardAd instead.
     */
    @Override
    public boolean showRewardAd(int adPos, int thirdAdType, String adId, ThirdSdkAdAssistant.SdkRewardADListener adListener) {
        boolean adStatus = false;
        // 1001: TT reward video pid type
        if (thirdAdType==1001){
            initAdapters();
            ThirdSdkAdAssistant.AdSdkConfig config = new ThirdSdkAdAssistant.AdSdkConfig();
            config.setOpen(true);
            config.setAppid(TtSdkAdapter.getAppId());
            config.setPid(adId);
            config.setPidType(thirdAdType);
            adStatus = sdkAdapter.showRewardAd(AppGlobals.getAppContext(),config, adPos, adListener, requestCallBack);
        }
        return adStatus;
    }

    /**
     * Uses pid type 1002, distinct from the 1001 show path. A 1001 id passed here returns false.
     */
    @Override
    public boolean loadRewardAd(int adPos, int thirdAdType, String adId, ThirdSdkAdAssistant.SdkRewardADListener adListener) {
        boolean adStatus = false;
        // 1002: TT preload reward video pid type
        if (thirdAdType==1002){
            initAdapters();
            ThirdSdkAdAssistant.AdSdkConfig config = new ThirdSdkAdAssistant.AdSdkConfig();
            config.setOpen(true);
            config.setAppid(TtSdkAdapter.getAppId());
            config.setPid(adId);
            config.setPidType(thirdAdType);
            adStatus = sdkAdapter.loadRewardAd(AppGlobals.getAppContext(),config, adPos, adListener, requestCallBack);
        }
        return adStatus;
    }

    @Override
    public boolean showExpressAd(Activity activity, int adPos, int thirdAdType, String adId, ThirdSdkAdAssistant.SdkExpressAdInteractionAd sdkExpressAdInteractionAdListener) {
        boolean adStatus = false;
        // 1003: TT express ad pid type
        if (thirdAdType==1003){
            initAdapters();
            ThirdSdkAdAssistant.AdSdkConfig config = new ThirdSdkAdAssistant.AdSdkConfig();
            config.setOpen(true);
            config.setAppid(TtSdkAdapter.getAppId());
            config.setPid(adId);
            config.setPidType(thirdAdType);
            adStatus = sdkAdapter.showExpressAd(activity,config, adPos, sdkExpressAdInteractionAdListener, requestCallBack);
        }
        return adStatus;
    }

    /**
     * This loads rather than shows. It hands loadFullScreenAd the per-id list and a request count
     * taken from asyncRequestNum.
     */
    @Override
    public boolean showFullScreenAd(Activity activity, int adPos, int thirdAdType, String adId, int asyncRequestNum) {
        boolean adStatus = false;
        // 1004: TT full screen ad pid type
        if (thirdAdType == 1004){
            initAdapters();
            ThirdSdkAdAssistant.AdSdkConfig config = new ThirdSdkAdAssistant.AdSdkConfig();
            config.setOpen(true);
            config.setAppid(TtSdkAdapter.getAppId());
            config.setPid(adId);
            config.setPidType(thirdAdType);
            config.setRequesetNum(asyncRequestNum);
            // adCache is non-null here because initAdapters just ran. The list is created once per
            // position and ad id, so later calls pass the same list that popCachedAd drains.
            String key = adPos + "_" + adId;
            if (adCache.get(key)==null) adCache.put(key,new ArrayList<>());
            adStatus = sdkAdapter.loadFullScreenAd(activity, adCache.get(key),config, adPos, requestCallBack);
        }
        return adStatus;
    }

    @Override
    public boolean showSplashAd(Activity activity,ViewGroup container,View skipContainer,View adsView, BaseAdBean ad, long csjLogoBottomHeight, ThirdSdkAdAssistant.SdkSplashADListener adListener) {
        int thirdAdType = ad.getAds_pid_type();
        int adPos = ad.getAds_position();
        String adId = ad.getAds_pid();
        // 1005: TT splash pid type
        if (thirdAdType==1005){
            initAdapters();
            ThirdSdkAdAssistant.AdSdkConfig config = new ThirdSdkAdAssistant.AdSdkConfig();
            config.setOpen(true);
            config.setAppid(TtSdkAdapter.getAppId());
            config.setPid(adId);
            config.setPidType(thirdAdType);
            return sdkAdapter.showSplashAd(activity,container, skipContainer,csjLogoBottomHeight, config, ad.getAds_pos_id(), adPos, adListener, SplashConfig.getSplashWidth(), SplashConfig.getSplashHeight(),requestCallBack);
        }
        return false;
    }

    /**
     * Returns null if no ad call has created adCache yet, or if building the JSON throws.
     * Otherwise it returns one entry keyed by the position: the count of ads cached for it.
     */
    @Override
    public JSONObject getAdParams(int position) {
        try {
            if (adCache != null) {
                JSONObject adParams = new JSONObject();
                int count = 0;
                for (Map.Entry<String, List<ThridSdkAdBean>> entry : adCache.entrySet()) {
                    if (entry.getKey().startsWith(position + "_")) count += entry.getValue().size();
                }
                adParams.put(String.valueOf(position),count);
                return adParams;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ThridSdkAdBean getAdBean(int position, String adId) {
        return popCachedAd(position,adId);
    }

    /**
     * Removes and returns the oldest cached ad for this position and ad id. It returns null when
     * the map does not exist yet, the pair has no list, or the list is empty.
     */
    protected ThridSdkAdBean popCachedAd(int adPos, String adId){
        if (adCache==null) return null;
        List<ThridSdkAdBean> ads = adCache.get(adPos + "_" + adId);
        if (!CollectionUtil.empty(ads)) {
            return ads.remove(0);
        }
        return null;
    }

    /**
     * Drops every cached ad and the map itself. The next full-screen request recreates an empty
     * map through initAdapters.
     */
    @Override
    public void release() {
        if (adCache!=null){
            adCache.clear();
            adCache = null;
        }
    }

    @Override
    public String getSdkVersion() {
        // Creates only the adapter, without the callback or cache, so the version can be read
        // before any ad request.
        if(sdkAdapter==null) sdkAdapter = new TtSdkAdapter();
        return "; \n tt: " + sdkAdapter.getSdkVersion();
    }

    /**
     * Each field is created only when null, so cached ads survive repeated calls until release.
     */
    private void initAdapters(){
        if(sdkAdapter==null) sdkAdapter = new TtSdkAdapter();
        if (requestCallBack == null) requestCallBack = new DefaultRewardCallback();
        if (adCache == null) adCache = new HashMap<>();
    }

}
