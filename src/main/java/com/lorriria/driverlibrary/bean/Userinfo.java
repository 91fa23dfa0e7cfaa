/*
 * Holds the user's profile as thirteen public string fields. Each field also has a plain setter
 * that stores the value unchecked, null included. There are no getters, so readers use the fields
 * directly.
 */
package com.lorriria.driverlibrary.bean;

/**
 * The logged-in user as handed to the game and to the game info query.
 */
public class Userinfo {
    /**
     * userId and userDeviceId are independent; nothing here requires either one to be set.
     */
    public String userId;
    public String userDeviceId;
    public String userName;
    public String birthday;
    public String country;
    public String gender;
    /**
     * Times are kept as text, so no format or time zone is parsed or checked here.
     */
    public String registerTime;
    public String nickName;
    public String headImage;
    public String updateTime;
    public String userBind;
    /**
     * appIdList is one string, not a collection; any splitting of it is left to its readers.
     */
    public String appIdList;
    public String userValue;

    /**
     * Setters and direct field writes change the same storage, so either way gives the same
     * result.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserBind(String userBind) {
        this.userBind = userBind;
    }

    public void setAppIdList(String appIdList) {
        this.appIdList = appIdList;
    }

    public void setUserValue(String userValue) {
        this.userValue = userValue;
    }
}
