package com.lorriria.driverlibrary.bean;

/**
 * One CDN probe: the address, the time it took in ms and the HTTP code (0 when no answer came).
 */
public class CdnBean {
    public String url;
    public long time;
    public int code;

    public CdnBean(String url) {
        this.url = url;
    }
}
