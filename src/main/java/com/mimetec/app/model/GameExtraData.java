/*
 * Describes one extra resource package: name, version, type, md5, download url and extra info.
 * ExtraDownloadManager copies url, type, version and extraInfo into a GameResConfig, and compares
 * md5 with the hash of the downloaded file. It implements Serializable, so it can be written with
 * Java serialization.
 */
package com.mimetec.app.model;

import java.io.Serializable;

public class GameExtraData implements Serializable {
    private String name;
    private int version;
    private String type;
    private String md5;
    private String url;
    private String extraInfo;

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
