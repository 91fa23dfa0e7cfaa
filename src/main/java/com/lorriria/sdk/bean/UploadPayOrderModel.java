/*
 * Reply to the order upload with untyped data; success is read through ModoBaseJson.isSuccess.
 */
package com.lorriria.sdk.bean;

public class UploadPayOrderModel extends ModoBaseJson<Object> {
}
