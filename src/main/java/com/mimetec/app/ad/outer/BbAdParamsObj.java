/*
 * Immutable pair of position id and show type that goes with an ad into show callbacks and
 * AdRequestManager.reportAdAction.
 */
package com.mimetec.app.ad.outer;

public class BbAdParamsObj {
    private final int posId;
    private final int showAdType;

    public BbAdParamsObj(int posId, int showAdType) {
        this.posId = posId;
        this.showAdType = showAdType;
    }

    public int getPosId() {
        return posId;
    }

    public int getShowAdType() {
        return showAdType;
    }
}
