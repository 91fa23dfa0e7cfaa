/*
 * Holds one fan page URL, which getUrl returns unchanged, null included.
 */
package com.lorriria.driverlibrary.bean;

public class ModoEnterFanPageBean {
    public String url;

    public String getUrl() {
        return url;
    }
}
