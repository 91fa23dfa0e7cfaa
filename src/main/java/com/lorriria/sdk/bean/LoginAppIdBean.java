/*
 * Login-by-app-id body carrying the Facebook id and app id, the expiry as a long, and the phone
 * model and OS version.
 */
package com.lorriria.sdk.bean;

public class LoginAppIdBean {
    public String facebookId, fbAppId, phoneModel, osVersion;
    public long fbExpires;

    public LoginAppIdBean(String facebookId, String fbAppId, long fbExpires, String phoneModel, String osVersion) {
        this.facebookId = facebookId;
        this.fbAppId = fbAppId;
        this.fbExpires = fbExpires;
        this.phoneModel = phoneModel;
        this.osVersion = osVersion;
    }
}
