/*
 * Holds the device and package details that ConversationBean takes as its extra block. The eight
 * string fields are set one by one through setters and none is read back here, so a field left
 * unset stays null. Memory state and system version are strings, not numbers.
 */
package com.lorriria.sdk.bean;

public class ExtraBean {
    private String packageId, packageVersion, deviceId, deviceName, memoryState, networkType, phoneSystemLang, phoneSystemVersion;

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMemoryState(String memoryState) {
        this.memoryState = memoryState;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPhoneSystemLang(String phoneSystemLang) {
        this.phoneSystemLang = phoneSystemLang;
    }

    public void setPhoneSystemVersion(String phoneSystemVersion) {
        this.phoneSystemVersion = phoneSystemVersion;
    }
}
