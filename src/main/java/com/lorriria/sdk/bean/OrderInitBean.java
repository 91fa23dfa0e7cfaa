/*
 * Order creation request holding every order field in public form, filled by one 19-argument
 * constructor whose order differs from the field declarations: channelType follows chennelId, and
 * cpOrderId and amount sit between it and the ext fields.
 */
package com.lorriria.sdk.bean;

public class OrderInitBean {
    public String appId, out_trade_no, productId, productName, productDesc, currency, userId, tools, token, chennelId,
            cpOrderId, ext1, ext2, ext3, ext4, sign, callBack;
    public int channelType;
    /**
     * A boxed Long, so the amount can be null rather than zero.
     */
    public Long amount;

    public OrderInitBean(String appId, String out_trade_no, String productId, String productName, String productDesc,
                         String currency, String userId, String tools, String token, String chennelId, int channelType,
                         String cpOrderId, Long amount, String ext1, String ext2, String ext3, String ext4, String sign, String callBack) {
        this.appId = appId;
        this.out_trade_no = out_trade_no;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.currency = currency;
        this.userId = userId;
        this.tools = tools;
        this.token = token;
        this.chennelId = chennelId;
        this.channelType = channelType;
        this.cpOrderId = cpOrderId;
        this.amount = amount;
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.ext3 = ext3;
        this.ext4 = ext4;
        this.sign = sign;
        this.callBack = callBack;
    }
}
