/*
 * Carries one URL string in a public field.
 */
package com.lorriria.sdk.bean;

public class OfficialUrlBean {
    public String url;
}
