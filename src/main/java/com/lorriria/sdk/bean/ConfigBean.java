/*
 * Config holder with setters only. The private fields have no getters, so code outside the class
 * can read them only by reflection, as JSON libraries such as Gson do.
 */
package com.lorriria.sdk.bean;

public class ConfigBean {
    private String appId, platform, version;
    private int area, clid;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setClid(int clid) {
        this.clid = clid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
