/*
 * Keeps a thread-safe set of ads currently marked exposed, and logs exposure changes and ad
 * actions through ReportManager.
 */
package com.mimetec.app.request

import com.commonbusiness.v1.db.model.BaseAdBean
import com.mimetec.app.ad.outer.BbAdParamsObj
import com.mimetec.app.deliver.ReportManager

import java.util.Collections

/**
 * Keeps which ads were really exposed (by view id, else pid) and reports ad actions.
 */
class AdRequestManager private constructor() {

    companion object {
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdRequestManager() }
    }

    /**
     * Wrapped with Collections.synchronizedSet, so concurrent add and remove calls do not corrupt
     * the set.
     */
    private val exposedAds: MutableSet<String> = Collections.synchronizedSet(HashSet())

    fun markAdExposed(exposed: Boolean, ad: BaseAdBean?) {
        ad ?: return
        // An ad with a view id is keyed by it even if it also has a pid. If both are null, the
        // call returns before logging anything.
        val key = ad.getView_id() ?: ad.getAds_pid() ?: return
        if (exposed) exposedAds.add(key) else exposedAds.remove(key)
        ReportManager.getInstance().report("bb_ad_exposed", ReportManager.params(ad, "exposed", exposed))
    }

    fun reportAdAction(action: Int, ad: BaseAdBean?, params: BbAdParamsObj?) {
        // A null params logs paramsPosId and showAdType as empty strings.
        ReportManager.getInstance().report("bb_ad_action", ReportManager.params(ad, "action", action,
            "paramsPosId", params?.getPosId(), "showAdType", params?.getShowAdType()))
    }
}
