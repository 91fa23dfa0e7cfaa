/*
 * Carries a single agreement path string in a public field.
 */
package com.lorriria.sdk.bean;

public class AgreementBean {
    public String path;
}
