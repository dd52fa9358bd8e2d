/*
 * Holds a list of ad beans. toString prints only the list size, or "null" when the list is unset.
 */
package com.mimetec.app.model;

import com.commonbusiness.v1.db.model.BbAdBean;

import java.util.List;

public class AdListData {
    private List<BbAdBean> adList;

    public List<BbAdBean> getAdList() {
        return adList;
    }

    @Override
    public String toString() {
        return "AdListData{adList=" + (adList == null ? "null" : adList.size()) + "}";
    }
}
