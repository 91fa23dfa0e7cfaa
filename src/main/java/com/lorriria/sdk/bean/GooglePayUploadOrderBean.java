/*
 * Upload body for unconsumed purchases: four identifiers beside a list of OrderBean entries. The
 * list reference is stored as given, so later changes to that list show here.
 */
package com.lorriria.sdk.bean;

import java.util.ArrayList;

public class GooglePayUploadOrderBean {
    public String pUid, mPlayerId, productId, pCp_orderid;
    public ArrayList<OrderBean> orders;

    public GooglePayUploadOrderBean(String pUid, String mPlayerId, String productId, String pCp_orderid, ArrayList<OrderBean> orders) {
        this.pUid = pUid;
        this.mPlayerId = mPlayerId;
        this.productId = productId;
        this.pCp_orderid = pCp_orderid;
        this.orders = orders;
    }
}
