/*
 * Thin wrapper over the Adjust SDK: each method builds an AdjustEvent from a fixed event token and
 * sends it with Adjust.trackEvent, so one call records one occurrence. The enable/disable pairs
 * are fired by CheckInitHttp according to whether each probed host answered with HTTP 200, pay
 * adds revenue and an order id, and sessionACallback adds identity parameters to later sessions.
 * The class keeps no state, so any instance behaves the same.
 */
package com.qualevia.gf.global.adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

public class AdjustUtil {
    /**
     * Adjust统计sdk的上报
     */
    public static final String ADJUST_TOKEN = "YOUR_ADJUST_APP_TOKEN";

    public void register(){
        AdjustEvent adjustEvent = new AdjustEvent("kizjn0");
        Adjust.trackEvent(adjustEvent);
    }

    public void activate(){
        AdjustEvent adjustEvent = new AdjustEvent("hnsm3m");
        Adjust.trackEvent(adjustEvent);
    }

    public void roleLogin(){
        AdjustEvent adjustEvent = new AdjustEvent("8h25ly");
        Adjust.trackEvent(adjustEvent);
    }

    public void createRole(){
        AdjustEvent adjustEvent = new AdjustEvent("it1ttq");
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Revenue is always reported in USD. The order id lets Adjust drop duplicate revenue events.
     */
    public void pay(double revenue, String orderId){
        AdjustEvent adjustEvent = new AdjustEvent("tvh7zm");
        adjustEvent.setRevenue(revenue, "USD");
        adjustEvent.setOrderId(orderId);
        Adjust.trackEvent(adjustEvent);
    }

    public void netDisable(){
        AdjustEvent adjustEvent = new AdjustEvent("qq2axs");
        Adjust.trackEvent(adjustEvent);
    }

    public void netEnable(){
        AdjustEvent adjustEvent = new AdjustEvent("fogqnv");
        Adjust.trackEvent(adjustEvent);
    }

    public void egretGoogleDisable(){
        AdjustEvent adjustEvent = new AdjustEvent("i03xdb");
        Adjust.trackEvent(adjustEvent);
    }

    public void egretGoogleEnable(){
        AdjustEvent adjustEvent = new AdjustEvent("ng9pfl");
        Adjust.trackEvent(adjustEvent);
    }

    public void modoCnDisable(){
        AdjustEvent adjustEvent = new AdjustEvent("8m8nl9");
        Adjust.trackEvent(adjustEvent);
    }

    public void modoCnEnable(){
        AdjustEvent adjustEvent = new AdjustEvent("w7yf3q");
        Adjust.trackEvent(adjustEvent);
    }

    public void modoCnIndexDisable(){
        AdjustEvent adjustEvent = new AdjustEvent("u02i1o");
        Adjust.trackEvent(adjustEvent);
    }

    public void modoCnIndexEnable(){
        AdjustEvent adjustEvent = new AdjustEvent("3nulj2");
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Sends an event under whatever token the caller passes, for events with no dedicated method
     * here.
     */
    public void sdk2Adjust(String token){
        AdjustEvent adjustEvent = new AdjustEvent(token);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Adjust sdk获取uid和roleId
     * @param uid 该游戏下获取的用户id
     * @param roleId 该游戏下中当前登录的角色id
     */
    public void sessionACallback(String uid, String roleId){
        // Example: uid "42" and roleId "7" give mo_user_id "109_42" and mo_role_id "109_42_7".
        // Adjust attaches session callback parameters to the sessions and events tracked
        // afterwards.
        Adjust.addSessionCallbackParameter("mo_user_id", "109_" + uid);
        Adjust.addSessionCallbackParameter("mo_role_id", "109_" + uid + "_" + roleId);
    }
}
