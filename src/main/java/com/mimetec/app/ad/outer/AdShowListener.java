/*
 * Callbacks for an ad's show result and its close; the close callback tells whether the reward was
 * verified.
 */
package com.mimetec.app.ad.outer;

import com.commonbusiness.v1.db.model.BaseAdBean;

public interface AdShowListener {
    void onShowResult(BaseAdBean ad, BbAdParamsObj params, boolean success);

    void onAdClosed(BaseAdBean ad, BbAdParamsObj params, boolean rewardVerified);
}
