package com.lorriria.driverlibrary.bean;

/**
 * App config from the init server.
 */
public class InitQueryAppBean {
    public int status;
    public String msg;
    public DataDTO data;

    // The SDK values for the login page and the update prompt (ModoUtil.setQueryAppBean).
    public static class DataDTO {
        public int clid;
        public Integer sdkclId;
        public Integer gameId;
        public String gameVersion;
        public String userInitAgreementUrl;
        public boolean forceUpdate;
        public boolean weakUpdate;
    }
}
