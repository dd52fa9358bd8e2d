/*
 * Posts an ad request for one position and hands the listener either the usable ads from the
 * response or, when there are none, the ads last stored for that position. Usable ads are stored
 * in CommonPrefs as JSON under a key built from the position id. setRequestType and
 * setSourceInCache must be called before requestAds to take effect. cancelRequest and release
 * rebuild the network tag from the current posId and requestType, so they match only the most
 * recent request.
 */
package ad.present;

import api.ApiUrls;

import com.commonbusiness.v1.db.model.BaseAdBean;
import com.commonbusiness.v1.db.model.BbAdBean;
import com.google.gson.reflect.TypeToken;
import com.mimetec.app.global.AppGlobals;
import com.mimetec.app.model.AdListData;
import com.mimetec.app.model.ResponseData;

import prefs.CommonPrefs;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * Fetches ads for one position. When the response yields no usable ad or the request fails, the
 * listener receives the ads last stored for this position in CommonPrefs instead, which may be null.
 */
public class CommonAdPresent {
    private static final String TAG = "BbCommonAdPresent";
    public static final int POS_KIND_301 = 301;
    public static final int POS_KIND_401 = 401;

    /**
     * Joined with posId, this gives each position its own network tag, so cancelling one position
     * leaves the others running.
     */
    private String tagPrefix = "task_request_common_ad";

    AdLoadCallback listener;

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * The same value goes to the request and to the cancel call. If it changes in between, the
     * cancel uses the new value.
     */
    int requestType = 0;

    String sourceInCache;

    int posId;

    public interface AdLoadCallback{
        void onSuccess(List<BaseAdBean> list,String msg);
        void onFailure(List<BaseAdBean> list,NetException t);
    }

    public CommonAdPresent(AdLoadCallback listener){
        this.listener = listener;
    }

    public void requestAds(final int posId){
        // The field is set first because buildTag and loadCachedAds read it. Inside the callback,
        // the bare name refers to the final parameter instead.
        this.posId = posId;
         NetGo.<ResponseData<AdListData>>post(ApiUrls.Ad.COMMON_AD_URL)
                .addParams("ads_pos_id",posId)
                .addParams("sourceInCache",sourceInCache)
                 .addParams("webViewUserAgent", CommonUtils.getUserAgent(AppGlobals.getAppContext()))
                .tag(buildTag())
                .requestType(requestType)
                .enqueue(new JavaBeanCallback<ResponseData<AdListData>>() {

                    @Override
                    public void onSuccess(NetResponse<ResponseData<AdListData>> response) {
                        // A null response, body or data at any step ends with a null adList.
                        ResponseData<AdListData> result = response == null ? null : response.getBody();
                        AdListData data = result!=null && result.getData()!=null? result.getData() : null;
                        List<BbAdBean> adList = data!=null? data.getAdList() : null;
                        String detail = "";
                        List<BaseAdBean> validList = null;
                        // A null or empty list leaves validList null rather than empty.
                        if (adList!=null && !adList.isEmpty()){
                            validList = new ArrayList<>();
                            for (BaseAdBean item : adList){
                                // For example, three items with one null and one unavailable give
                                // a list of one. Each kept item gets its creative id set and is
                                // marked for reporting.
                                if (item!=null && item.checkAvailable()){
                                    item.setVaildCreativeId();
                                    item.setNeedReport(true);
                                    validList.add(item);
                                }
                            }
                        }
                        // Stored ads are overwritten only when at least one ad is valid. Otherwise
                        // the previous value stays and detail describes the response.
                        if (!CollectionUtil.empty(validList)){
                            CommonPrefs.getInstance().putString("bb_ad_request_show_"+posId, GsonUtils.toJson(validList));
                        }else {
                            // If the list existed but every item was filtered out, detail is the
                            // result text plus the list size. Otherwise it is the result text, or
                            // "data = null" when there is no result.
                            detail = adList!=null? (result!=null? result.toString() : "") +"，"+"adBeanList size : "+adList.size() : (result!=null? result.toString() : "data = null");
                        }
                        if (listener!=null) {
                            List<BaseAdBean> ads = validList;
                            // Falls back to stored ads even on a successful response, so
                            // onSuccess can still get null.
                            if (validList==null || validList.isEmpty()){
                                ads = loadCachedAds();
                            }
                            // msg is an empty string whenever valid ads came from the response.
                            listener.onSuccess(ads,detail);
                        }
                    }

                    @Override
                    public void onFailure(NetException t) {
                        if (listener!=null) {
                            // A failed request also hands over whatever ads were stored for the
                            // position.
                            listener.onFailure(loadCachedAds(),t);
                        }
                    }
                });
    }

    private List<BaseAdBean> loadCachedAds() {
        // An empty string is read when nothing has been stored for the position. A null or empty
        // parse result makes this method return null.
        List<BbAdBean> stored = GsonUtils.fromJson(CommonPrefs.getInstance().getString("bb_ad_request_show_"+posId,""), new TypeToken<List<BbAdBean>>(){}.getType());
        List<BaseAdBean> ads = null;
        if (stored!=null && !stored.isEmpty()){
            ads = new ArrayList<>();
            // The items are copied one by one because a List<BbAdBean> cannot be passed as a
            // List<BaseAdBean>.
            for (BaseAdBean item : stored){
                ads.add(item);
            }
        }
        return ads;
    }

    public void cancelRequest(){
        NetGo.cancel(buildTag(),requestType);
    }

    public void release(){
        // The listener is cleared before cancelling, so any callback that still arrives is dropped
        // by the listener null checks.
        listener = null;
        cancelRequest();
    }

    private String buildTag(){
        return tagPrefix+"_"+posId;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setSourceInCache(String sourceInCache) {
        this.sourceInCache = sourceInCache;
    }

    public String getSourceInCache() {
        return sourceInCache;
    }

    public int getPosId() {
        return posId;
    }
}
