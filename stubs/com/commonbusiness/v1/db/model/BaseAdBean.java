// Stand-in for the maker's shared ad entry model: one ad as the ad server sends it.
package com.commonbusiness.v1.db.model;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseAdBean implements Serializable {
    String ads_pid;
    int ads_pid_type;
    int ads_position;
    int ads_pos_id;
    String view_id;
    String source;
    String creative_id;
    boolean needReport;

    public String getAds_pid() {
        return ads_pid;
    }

    public int getAds_pid_type() {
        return ads_pid_type;
    }

    public int getAds_position() {
        return ads_position;
    }

    public int getAds_pos_id() {
        return ads_pos_id;
    }

    public String getView_id() {
        return view_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreative_id() {
        return creative_id;
    }

    public boolean isNeedReport() {
        return needReport;
    }

    public void setNeedReport(boolean needReport) {
        this.needReport = needReport;
    }

    public boolean checkAvailable() {
        return !TextUtils.isEmpty(ads_pid) && ads_pid_type > 0;
    }

    public void setVaildCreativeId() {
        if (TextUtils.isEmpty(creative_id)) {
            creative_id = ads_pid;
        }
    }
}
