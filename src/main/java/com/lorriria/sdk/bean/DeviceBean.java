/*
 * Describes the device and package for a request in public fields. The short constructor leaves
 * attribution and sysLanguage null. The long one chains to it and then adds the Adjust attribution
 * and system language, so both paths set the same seven base fields.
 */
package com.lorriria.sdk.bean;

import com.adjust.sdk.AdjustAttribution;

public class DeviceBean {
    public String deviceName, platform, pkVersion, sdkVersion, networkType, ext, sysLanguage;
    public int deviceType;
    public AdjustAttribution attribution;

    public DeviceBean(String deviceName, String platform, String pkVersion, String sdkVersion, int deviceType, String networkType, String ext) {
        this.deviceName = deviceName;
        this.platform = platform;
        this.pkVersion = pkVersion;
        this.sdkVersion = sdkVersion;
        this.deviceType = deviceType;
        this.networkType = networkType;
        this.ext = ext;
    }

    public DeviceBean(String deviceName, String platform, String pkVersion, String sdkVersion, int deviceType, String networkType, String ext,
                      AdjustAttribution attribution, String sysLanguage) {
        this(deviceName, platform, pkVersion, sdkVersion, deviceType, networkType, ext);
        this.attribution = attribution;
        this.sysLanguage = sysLanguage;
    }
}
