package com.lorriria.sdk.bean;

/**
 * Reply of the purchase check; status 1 means the server accepted the purchase.
 */
public class GooglePayModel extends ModoBaseJson<Object> {
}
