/*
 * Holds the game info parsed from the init server's answer, with the game's ids, its load URL and
 * its load mode nested in DataBean. The getters return the fields as stored, except the load page
 * URL, which is never null.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Game info from the init server.
 */
public class InitBean {
    public DataBean data;
    public String url;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String appId;
        public String gameId;
        public String url;
        // "zip" or "html"
        public String loadMode;
        public String app_load_page_url;

        public String getAppId() {
            return appId;
        }

        public String getUrl() {
            return url;
        }

        public String getApp_load_page_url() {
            // A missing page URL reads as "", so one isEmpty test covers both the null and the
            // empty case.
            return app_load_page_url == null ? "" : app_load_page_url;
        }
    }
}
