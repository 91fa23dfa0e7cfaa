/*
 * Drives a WeChat login: wxLogin sends an auth request through an IWXAPI, and WeChat later
 * launches this activity, whose onCreate or onNewIntent passes the intent to handleIntent, which
 * calls back onReq or onResp. A successful auth response carries a one-time code, which
 * requestToken trades for a token over HTTP on an OkHttp thread. Every outcome goes out through
 * post as an android.os.Message on the default EventBus. The activity finishes as soon as it has
 * handled the callback, so the token result is posted after it has gone; only the static methods
 * run past that point.
 */
package com.duige.hzw.multilingual.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信回调入口: sends the login request and turns WeChat's answer into EventBus
 * 100009 (JSON with openid, access_token, unionid) or 100010 (error text).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static String BASE_URL = "https://api.weixin.studio.example/";
    private IWXAPI mApi;

    /**
     * Builds and registers a new API object on each call; onCreate calls it once per launch, so
     * each activity instance has its own.
     */
    public static IWXAPI getIWXAPIInstance(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        return api;
    }

    /**
     * Reports failures only; a successful send shows up later in onResp of this activity, launched
     * by WeChat. Both failure posts happen at once on the caller's thread.
     */
    public static void wxLogin(Context context, IWXAPI api) {
        if (!api.isWXAppInstalled()) {
            post(100010, "WeChat is not installed");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        // When sendReq returns false the request never reached WeChat and no onResp will follow,
        // so this post is the caller's only answer.
        if (!api.sendReq(req)) {
            post(100010, "WeChat request failed");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = getIWXAPIInstance(this);
        // A false result means the intent is not a WeChat callback; finishing here stops an empty
        // activity from staying open, while the handler methods finish it otherwise.
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this callback rather than
        // the one that first launched the activity.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both tests are needed because only SendAuth.Resp carries the code; any other response,
        // even one with ERR_OK, takes the error branch.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            requestToken(((SendAuth.Resp) resp).code);
        } else {
            // Falls back to the numeric code when errStr is empty, e.g. errCode 5 with no text
            // gives "WeChat login failed: 5".
            post(100010, TextUtils.isEmpty(resp.errStr) ? "WeChat login failed: " + resp.errCode : resp.errStr);
        }
        // Runs straight after requestToken only enqueues the call, so the token reply arrives
        // after finish; post needs no activity, so that still works.
        finish();
    }

    // 用code换取access_token
    private static void requestToken(String code) {
        // BASE_URL is public and not final, so whatever it holds when this runs decides which host
        // receives the code exchange.
        String url = BASE_URL + "sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, so EventBus
        // delivers there unless the subscriber asks for another thread mode.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(100010, "WeChat token request failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject object = new JSONObject(body);
                    // Success is judged only by an access_token key, not by HTTP status; a reply
                    // without it gives 100010 with errmsg, or the whole body when errmsg is absent
                    // too.
                    if (object.has("access_token")) {
                        post(100009, body);
                    } else {
                        post(100010, object.optString("errmsg", body));
                    }
                } catch (Exception e) {
                    // Covers bodies that are not a JSON object, such as an HTML error page, which
                    // is passed on as text.
                    post(100010, "WeChat token reply unreadable: " + body);
                }
            }
        });
    }

    /**
     * Subscribers receive the Message itself and tell the result apart by what; obj is always a
     * String here.
     */
    private static void post(int what, String obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        EventBus.getDefault().post(message);
    }
}
