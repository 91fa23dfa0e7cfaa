/*
 * Hosts the React Native "login" screen and passes its events to a static login callback. A static
 * open method stores the callback, and optionally app data, in static fields before it starts the
 * activity, so open must run before the activity is created. getLanchBundle gives the RN side the
 * last saved user, the device name and the account history as launch options. Type 17 messages
 * carry a JSON "event" that onEvenMainThread routes to third-party login starters, user
 * persistence, agreement download or closing. finish only closes the screen once mClose is true.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorriria.driverlibrary.bean.InitQueryAppBean;
import com.lorriria.driverlibrary.util.DeviceUtil;
import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.AgreementBean;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.RNBean;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.presenter.ModoMainPresenter;
import com.lorriria.sdk.rn.NativeToRNModule;
import com.lorriria.sdk.ump.AdmobUmp;
import com.lorriria.sdk.util.LoadingUtil;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.util.SaveLoginUtil;
import com.lorriria.sdk.util.ToastUtil;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.partials.ReactNativeNetworkBridge;
import com.safedk.android.utils.Logger;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class ModoReactLoginActivity extends ModoReactBaseActivity implements ModoMainPresenter.ModoMainCallback{
    private ModoMainPresenter mPresenter;
    /**
     * Gate for finish. Paths that really leave the screen set this to true before they call
     * finish.
     */
    protected boolean mClose;
    /**
     * Static, so every instance shares it and the most recent open call decides which callback
     * receives the login result.
     */
    protected static ModoMainActivity.ModoLoginCallback mModoLoginCallback;
    /**
     * Set only by the three-argument open.
     */
    private static InitQueryAppBean.DataDTO mRnData;

    /**
     * The callback travels through the static field, not the Intent, because the Intent carries no
     * extras.
     */
    public static void open(Context activity, ModoMainActivity.ModoLoginCallback modoLoginCallback) {
        Intent intent = new Intent(activity, ModoReactLoginActivity.class);
        mModoLoginCallback = modoLoginCallback;
        safedk_ModoReactLoginActivity_startActivity(activity, intent);
    }

    public static void open(Context activity, InitQueryAppBean.DataDTO data, ModoMainActivity.ModoLoginCallback modoLoginCallback) {
        Intent intent = new Intent(activity, ModoReactLoginActivity.class);
        mModoLoginCallback = modoLoginCallback;
        mRnData = data;
        safedk_ModoReactLoginActivity_startActivity(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A ClassCastException from the base onCreate is caught and shown as the version_lower
        // toast string. Setup then continues, so the presenter is created and the activity is
        // registered with AppManager either way. onDestroy removes it again.
        try {
            super.onCreate(savedInstanceState);
        } catch (ClassCastException e) {
            e.printStackTrace();
            ToastUtil.showMsg(this, getResources().getString(R.string.version_lower));
        }
        mPresenter = new ModoMainPresenter(this, this);
        AppManager.addActivity(this);
    }

    @Override
    public String getMainComponentName() {
        // Must match the component name the RN bundle registers, because the delegate below starts
        // this component.
        return "login";
    }

    @Override
    public Bundle getLanchBundle() {
        // Starts from the base bundle. A stored "local_user" is used only when it is non-empty and
        // not the literal text "null", which is what gets stored when a null object is serialized.
        Bundle bundle = super.getLanchBundle();

        String userinfo = SPUtil.getInstance(mActivity).getString("local_user");
        Bundle minfobundle = new Bundle();
        if (!TextUtils.isEmpty(userinfo) && !"null".equals(userinfo)) {

            ModoUserinfo info = JSON.parseObject(userinfo, ModoUserinfo.class);
            minfobundle.putString("nickName", info.getNickName());
            minfobundle.putString("username", info.getUserName());
            minfobundle.putString("openId", info.getOpenId());
            minfobundle.putString("phone", info.getPhone());
            minfobundle.putString("headImgUrl", info.getHeadImgUrl());
            minfobundle.putString("password", info.getPassword());
            minfobundle.putString("token", info.getToken());
            minfobundle.putString("loginType", info.getLoginType());
            minfobundle.putString("signature", info.getSignature());
            minfobundle.putString("timestamp", info.getTimestamp());
            minfobundle.putString("userId", info.getUserId());
            // isNameAuth is turned into a String by concatenation, so a value such as 1 arrives on
            // the RN side as "1".
            minfobundle.putString("isNameAuth", info.getIsNameAuth() + "");
            minfobundle.putString("unionId", info.unionId);

            minfobundle.putString("deviceId", info.getDeviceId());

            bundle.putBundle("lastLoginInfo", minfobundle);
            // While "isSwitchAccount" is "1", no top-level token is passed. The RN side still
            // receives the full lastLoginInfo, token included. loginSuccess and verifyTokenSuccess
            // reset the flag to "0".
            if (!"1".equals(SPUtil.getInstance(mActivity).getString("isSwitchAccount"))) {
                bundle.putString("token", info.getToken());
            }

        }


        bundle.putString("deviceName", DeviceUtil.getPhoneBrandModel());
        // Serializes the shared SaveLoginUtil.arraySaveLogin list as JSON text, because a Bundle
        // cannot hold the list directly.
        bundle.putString("accountHistory", JSON.toJSONString(SaveLoginUtil.arraySaveLogin));
        return bundle;

    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // Routes the launch options through getLanchBundle and uses a gesture-handler root view,
        // so the options are built fresh each time the React view launches.
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                return getLanchBundle();
            }

            @Override
            protected ReactRootView createRootView() {
                return new RNGestureHandlerEnabledRootView(ModoReactLoginActivity.this);
            }
        };
    }

    @Override
    protected void onEvenMainThread(int type, Object obj) {
        // Type 17 handling expects obj.toString() to be a JSON object with a string "event". An
        // unknown event falls through without action, and the whole block is skipped when no
        // callback is stored. For type 96 obj is cast to int, so it must be an Integer.
        switch (type) {
            case 17:
                if (mModoLoginCallback != null) {
                    /*接受RN回传事件对应处理*/
                    JsonElement child = new JsonParser().parse(obj.toString());
                    switch (child.getAsJsonObject().get("event").getAsString()) {
                        case "requestFbData"://请求Fb,google数据回传 isLogin
                            // The Facebook/Google login is started only while the activity is not
                            // already finishing.
                            if (!isFinishing()) {
                                fbLogin("requestFbData");
                            }
                            break;
                        case "requestWechatData"://请求wechat数据回传 isLogin

                            wechatLogin("requestWechatData");

                            break;
                        case "requestTwitterData":

                            twitterLogin("requestTwitterData");
                            break;

                        case "requestVKData":

                            vkLogin("requestVKData");
                            break;
                        case "requestLineData":

                            lineLogin("requestLineData");
                            break;

                        case "toSetting"://跳转到modo通用设置
                            toSetting(mActivity);

                            break;

                        // Every provider's success event shares loginSuccess, because they all
                        // carry the same RNBean<ModoUserinfo> payload.
                        case"lineLogin"://line登录成功
                        case "wechatLogin"://wechat登录成功
                        case "VKLogin"://VK登录成功
                        case "twitterLogin"://twitter 登录成功
                        case "fbLogin"://Fb,google登录成功
                        case "modoLogin"://modo登录成功
                        case "deviceLogin"://设备登录
                            loginSuccess(obj);

                            break;


                        case "verifyTokenSuccess"://token登录成功
                            verifyTokenSuccess(obj);
                            break;
                        case "showCustomerService"://跳转到在线客服
                            showCustomerService(obj);
                            break;
                        case "successofficialUrl"://跳转到modo官网
                            successofficialUrl(obj);
                            break;
                        case "showUMP":
                            AdmobUmp.getInstance(mActivity).showUmp(mActivity,2);
                            break;

                        case "initError"://rn 初始化失败，rn回调
                            // mClose is set first so that finish really closes the screen, and the
                            // callback is told about the failure afterwards.
                            mClose = true;
                            finish();
                            mModoLoginCallback.loginInitFail();
                            break;

                        case "protocolReject": // 用户拒绝协议
                            // The choice is persisted before finish is called. mClose is not set
                            // here, so finish only ends the screen if an earlier path already set
                            // it.
                            SPUtil.getInstance(mActivity).putBoolean("isAgreePolicy", false); // 拒绝协议
                            finish();
                            break;

                        case "protocolAgree": // 用户同意协议
                            SPUtil.getInstance(mActivity).putBoolean("isAgreePolicy", true); // 同意协议
                            finish();
                            break;
                        case "agreementDownload": // 下载协议文件
                            // The anonymous TypeToken subclass keeps the generic type
                            // RNBean<AgreementBean>, so Gson can fill the nested data field.
                            Type agreementBeanType = new TypeToken<RNBean<AgreementBean>>() {
                            }.getType();
                            RNBean<AgreementBean> agreementBean = new Gson().fromJson(obj.toString(), agreementBeanType);
                            downloadAgreementFile(agreementBean.data.path);//下载覆盖更新最新协议文件

                            break;
                    }

                }


                break;
            case 100009:
                wechatLoginSuccess(obj.toString());
                break;

            case 100010:
                wechatLoginFailure(obj.toString());
                break;
            case 96:
                if((int) obj == 2){
                    AdmobUmp.getInstance(mActivity).showUmp(mActivity,0);
                }
                break;

        }
    }
    /**
     * Persists the user as "local_user", which getLanchBundle reads on the next launch. It also
     * clears "isFBBind", resets "isSwitchAccount" to "0" and publishes the token through ModoUtil
     * before the callback is told of the success.
     */
    private void loginSuccess(Object obj) {
        Type type = new TypeToken<RNBean<ModoUserinfo>>() {
        }.getType();
        RNBean<ModoUserinfo> beanLogin = mGson.fromJson(obj.toString(), type);
        Gson gson = new Gson();

        SPUtil.getInstance(mActivity).putString("local_user", gson.toJson(beanLogin.data));
        SPUtil.getInstance(mActivity).putString("isFBBind", "");
        SPUtil.getInstance(mActivity).putString("isSwitchAccount", "0");
        ModoUtil.setToken(beanLogin.data.getToken());
        mModoLoginCallback.success(beanLogin.data);
        if (!beanLogin.event.equals("verifyTokenSuccess")) { // token登录不保存账密
            SaveLoginUtil.savePwd(mActivity, beanLogin.data.username, beanLogin.data.password, beanLogin.data.loginType);
        }
        mClose = true;
        finish();
    }

    /**
     * When a saved user exists it is kept and only its token and platform are replaced. Otherwise
     * the incoming user is stored as is. Unlike loginSuccess, this path also calls showUmp on the
     * callback and saves no password.
     */
    private void verifyTokenSuccess(Object obj) {
        Type type = new TypeToken<RNBean<ModoUserinfo>>() {
        }.getType();
        RNBean<ModoUserinfo> beanLogin = mGson.fromJson(obj.toString(), type);
        Gson gson = new Gson();
        ModoUtil.setToken(beanLogin.data.getToken());
        String modoUser = SPUtil.getInstance(mActivity).getString("local_user");
        ModoUserinfo modoUserinfo = new ModoUserinfo();
        if (!TextUtils.isEmpty(modoUser) && !"null".equals(modoUser)) {
            modoUserinfo = JSON.parseObject(modoUser, ModoUserinfo.class);
            modoUserinfo.setToken(beanLogin.data.getToken());
            modoUserinfo.setPlatform(beanLogin.data.getPlatform());
        } else {
            modoUserinfo = beanLogin.data;
        }

        SPUtil.getInstance(mActivity).putString("local_user", gson.toJson(modoUserinfo));
        SPUtil.getInstance(mActivity).putString("isFBBind", "");
        SPUtil.getInstance(mActivity).putString("isSwitchAccount", "0");
        mModoLoginCallback.success(modoUserinfo);
        mModoLoginCallback.showUmp();
        mClose = true;
        finish();
    }

    @Override
    public void finish() {
        // super.finish runs only when mClose is true. overridePendingTransition(0, 0) runs on
        // every call and turns off the transition animation.
        if (mClose) {
            super.finish();
        }
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.removeActivity(this);
    }

    /**
     * These presenter callbacks do nothing here; login results arrive through the RN events
     * instead.
     */
    @Override
    public void loginFail(String errorStr) {

    }

    @Override
    public void wxLoginSuccess(ModoUserinfo modoUserinfo) {

    }

    @Override
    public void fbLoginSuccess(ModoUserinfo modoUserinfo) {

    }

    @Override
    public void ggLoginSuccess(ModoUserinfo modoUserinfo) {

    }

    @Override
    public void anonymousSuccess(ModoUserinfo modoUserinfo) {

    }

    @Override
    public void showLoading() {
        LoadingUtil.showLoading(mActivity);
    }

    @Override
    public void dismissLoading() {
        // finish is called after the loading dialog closes, but it only closes the screen if
        // mClose is already true.
        LoadingUtil.dismiss(mActivity);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is reported to DetectTouchUtils under the "com.facebook.react" tag before
        // normal dispatch runs.
        DetectTouchUtils.activityOnTouch("com.facebook.react", event);
        return super.dispatchTouchEvent(event);
    }

    public static void safedk_ModoReactLoginActivity_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/lorriria/sdk/activity/ModoReactLoginActivity;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        // A null intent returns without starting anything. Otherwise the intent is passed to
        // BrandSafetyUtils and then started.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.facebook.react");
        context.startActivity(intent);
    }

    /**
     * 下载最新协议文件到应用目录
     */
    private void downloadAgreementFile(String url) {
        if(TextUtils.isEmpty(url)) return;
        File file = new File(getFilesDir().getPath() +  "/" + url.substring(url.lastIndexOf("/") + 1));
        String agreementUrl = SPUtil.getInstance(mActivity).getString("agreementUrl");
        // The cache is used only when the file exists and the URL matches the one recorded after
        // the last complete download. A changed URL with the same file name is downloaded again
        // and overwrites the old file.
        if (file.exists() && agreementUrl.equals(url)) {
            downloadAgreementComplete(file.getPath()); // 给rn返回已下载协议文件地址
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = new OkHttpClient().newCall(request);
        // The request runs asynchronously. On failure the error is only printed and RN receives no
        // reply.
        ReactNativeNetworkBridge.okhttp3CallEnqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    if (!response.isSuccessful()) {
                        // A non-success status returns early, but the finally block still closes
                        // the response.
                        return;
                    }
                    File file = new File(ModoReactLoginActivity.this.getFilesDir().getPath(), url.substring(url.lastIndexOf("/") + 1));
                    // 保存File
                    sink = Okio.buffer(Okio.sink(file));
                    // Writes the whole body into the file under the app's files directory,
                    // replacing any earlier copy.
                    sink.writeAll(response.body().source());
                    sink.close();
                    // The URL is recorded only after the write finishes. Because of this, an
                    // interrupted download does not count as cached the next time.
                    SPUtil.getInstance(mActivity).putString("agreementUrl", url);
                    downloadAgreementComplete(file.getPath()); // 给rn返回已下载协议文件地址
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (sink != null) sink.close();
                    response.close();
                }
            }
        });
    }

    /**
     * 成功后通知rn 协议下载地址
     */
    private void downloadAgreementComplete(String filePath) {
        // Sends {event: "agreementDownload", status: "success", data: {path}} to the current React
        // context. Both the cached path and the fresh-download path end here.
        WritableMap data = Arguments.createMap();
        data.putString("event", "agreementDownload");
        data.putString("status", "success");
        WritableMap dataMap = Arguments.createMap();
        dataMap.putString("path", filePath);
        data.putMap("data", dataMap);
        NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), data);
    }

}
