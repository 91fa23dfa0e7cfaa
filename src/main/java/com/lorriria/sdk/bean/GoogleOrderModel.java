/*
 * Reply with untyped Object data; status and message handling come from ModoBaseJson.
 */
package com.lorriria.sdk.bean;

public class GoogleOrderModel extends ModoBaseJson<Object> {
}
