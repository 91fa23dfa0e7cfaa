package com.lorriria.sdk.bean;

/**
 * Reply of orderInit: the server order number and the store product to buy.
 */
public class OrderInitModel extends ModoBaseJson<OrderInitModel.Data> {
    public static class Data {
        public String orderNo, productId;
    }
}
