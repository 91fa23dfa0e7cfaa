/*
 * Role report body with app id, role name, version, device type, network type and platform. The
 * constructor takes deviceType before networkType and takes platform last.
 */
package com.lorriria.sdk.bean;

public class RoleBean {
    public String appId, roleName, version, networkType, platform;
    public int deviceType;

    public RoleBean(String appId, String roleName, String version, int deviceType, String networkType, String platform) {
        this.appId = appId;
        this.roleName = roleName;
        this.version = version;
        this.deviceType = deviceType;
        this.networkType = networkType;
        this.platform = platform;
    }
}
