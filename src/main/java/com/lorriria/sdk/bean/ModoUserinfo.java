/*
 * Holds a user record in public fields that also have getters. Only token and platform have
 * setters, so code can update those two after the record has been parsed.
 */
package com.lorriria.sdk.bean;

/**
 * The logged-in SDK user, as the RN login page and the server send it (Gson and fastjson).
 */
public class ModoUserinfo {
    /**
     * userName and username are separate fields, and only userName has a getter, so the lowercase
     * one is reachable only through the public field. headImgUrl and headImage are likewise
     * separate values.
     */
    public String userId, userName, username, nickName, openId, phone, headImgUrl, password, token, loginType,
            signature, timestamp, isNameAuth, unionId, deviceId, platform, birthday, country, gender,
            registerTime, headImage, updateTime, userValue;
    /**
     * Typed as Object, so their shape is whatever the parser produced (with Gson, a map or a
     * list); callers must check and cast.
     */
    public Object userBind, appIdList;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    /**
     * Lets a refreshed token replace the login one without rebuilding the record.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * A string, not a boolean, so callers compare its text.
     */
    public String getIsNameAuth() {
        return isNameAuth;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCountry() {
        return country;
    }

    public String getGender() {
        return gender;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserValue() {
        return userValue;
    }

    public Object getUserBind() {
        return userBind;
    }

    public Object getAppIdList() {
        return appIdList;
    }
}
