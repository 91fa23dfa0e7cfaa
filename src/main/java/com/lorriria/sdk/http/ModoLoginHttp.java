/*
 * Wraps the SDK's server endpoints as asynchronous Retrofit calls whose results reach the caller's
 * Callback on the main thread. The singleton lazily builds one Retrofit on ModoUtil.getBaseUrl()
 * with the client from BaseHttp, then one ModoLoginService from it, and every public method
 * reaches that service through getService. Most methods add the platform string, the SDK version
 * string and values such as appId, clid or the login token from ModoUtil before enqueuing.
 * Requests go out as separate fields, a bean or a hand-built JSON body. Most methods ending in RN
 * send a bean rather than separate fields.
 */
package com.lorriria.sdk.http;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.lorriria.driverlibrary.bean.AccountBean;
import com.lorriria.driverlibrary.bean.ModoConfigBean;
import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.bean.AddRoleLoginBean;
import com.lorriria.sdk.bean.CommonBean;
import com.lorriria.sdk.bean.ConfigBean;
import com.lorriria.sdk.bean.DeviceBean;
import com.lorriria.sdk.bean.GoogleInitModel;
import com.lorriria.sdk.bean.GoogleOrderInitBean;
import com.lorriria.sdk.bean.GoogleOrderModel;
import com.lorriria.sdk.bean.GooglePayModel;
import com.lorriria.sdk.bean.GooglePayUploadOrderBean;
import com.lorriria.sdk.bean.GooglePlayBean;
import com.lorriria.sdk.bean.LoginAppIdBean;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.OrderBean;
import com.lorriria.sdk.bean.OrderInitBean;
import com.lorriria.sdk.bean.OrderInitModel;
import com.lorriria.sdk.bean.ReportEventBean;
import com.lorriria.sdk.bean.RoleBean;
import com.lorriria.sdk.bean.TokenCheckModel;
import com.lorriria.sdk.bean.UploadPayOrderModel;
import com.lorriria.sdk.bean.VersionBean;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.BASE64Encoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ModoLoginHttp {
    public static final String mPlatform = "Android";
    private Retrofit mRetrofit;
    /**
     * Held statically. getInstance creates it on first use and returns the same object afterwards.
     */
    private static ModoLoginHttp mInstance;
    /**
     * Created from mRetrofit on first use and then kept, so a later setRetrofit alone does not
     * change where requests go. To move a live instance to another URL, call reSetRetrofit and
     * then setRetrofit. reSetRetrofit alone makes the next request rebuild on
     * ModoUtil.getBaseUrl().
     */
    private ModoLoginService mModoLoginService;

    private ModoLoginHttp() {

    }

    public static ModoLoginHttp getInstance() {
        ModoLoginHttp api = mInstance;
        if (api == null) {
            api = new ModoLoginHttp();
        }
        mInstance = api;
        return api;
    }

    /**
     * Lazily builds Retrofit on the configured base URL unless setRetrofit already stored one.
     */
    private Retrofit getRetrofit(Context context) {
        if (null == mRetrofit) {
            mRetrofit = setRetrofit(context, ModoUtil.getBaseUrl());
        }
        return mRetrofit;
    }

    /**
     * Replaces the cached Retrofit unconditionally. The callback executor posts every Callback to
     * the main Looper, so onResponse and onFailure can update the UI directly.
     */
    public Retrofit setRetrofit(Context context, String url) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(BaseHttp.getOkHttpClient(context))
                .callbackExecutor(r -> new android.os.Handler(android.os.Looper.getMainLooper()).post(r))
                .build();

        return mRetrofit;
    }

    private ModoLoginService getService(Context context) {
        if (null == mModoLoginService) {
            mModoLoginService = getRetrofit(context).create(ModoLoginService.class);
        }
        return mModoLoginService;
    }

    /**
     * Both fields are rebuilt lazily by the next getService call, using ModoUtil.getBaseUrl() and
     * not any URL passed earlier to setRetrofit.
     */
    public void reSetRetrofit(){
        mModoLoginService=null;
        mRetrofit=null;
    }

    /**
     * 发送短信验证码
     *
     * @param context
     * @param phone   手机号
     * @param back    回调
     */
    public void sendSms(Context context, String phone, Callback<ModoBaseJson> back) {
        // The appId comes from ModoUtil.getAppid() rather than from a parameter, and the platform
        // and version strings are fixed here.
        getService(context).sendSms("Android", "v1.3.8", phone, ModoUtil.getAppid())
                .enqueue(back);
    }


    /**
     * 手机号验证码登陆
     *
     * @param context
     * @param phone      手机号
     * @param code       验证码
     * @param userId     服务器自定义分配的
     * @param back       回调
     */
    public void loginByPhone(Context context, String phone, String code, String t, String userId, Callback<ModoBaseJson<ModoUserinfo>> back) {
        // If UTF-8 is reported unsupported, the raw userId is sent unchanged; Java platforms are
        // required to support UTF-8. With encoding, a userId of "a b" becomes "a+b". A null userId
        // makes URLEncoder.encode throw before any request is made.
        String enUserId = userId;
        try {
            enUserId = URLEncoder.encode(userId, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        getService(context).loginByPhone("Android", "v1.3.8", phone, code, t, enUserId, ModoUtil.getClid()).enqueue(back);
    }

    /**
     * 注册
     *
     * @param context
     * @param username
     * @param password
     * @param nickName
     * @param userId
     * @param back
     */
    public void registerByAccount(Context context, String username, String password, String nickName, String userId, Callback<ModoBaseJson<ModoUserinfo>> back) {
        // The password goes out Base64-encoded by BASE64Encoder from its bytes in the platform
        // default charset. A null password throws NullPointerException here, and no call is made.
        String newPwd = new BASE64Encoder().encode(password.getBytes());
        getService(context).registerByAccount("Android", "v1.3.8", username, newPwd, nickName, ModoUtil.getClid(), userId).enqueue(back);
    }

    /**
     * 密码登陆
     *
     * @param context
     * @param username 账号
     * @param password 密码
     * @param nickName 昵称
     * @param userId   服务器自定义分配的
     * @param back     回调
     */
    public void loginByAccount(Context context, String username, String password, String nickName, String userId, Callback<ModoBaseJson<ModoUserinfo>> back) {
        // Uses the same password encoding as registerByAccount. The two differ only in which
        // service endpoint is called.
        String newPwd = new BASE64Encoder().encode(password.getBytes());
        getService(context).loginByAccount("Android", "v1.3.8", username, newPwd, nickName, ModoUtil.getClid(), userId).enqueue(back);
    }

    /**
     * anonymous
     *
     * @param context
     * @param appId
     * @param back
     */
    public void anonymous(Context context, String appId, Callback<ModoBaseJson<ModoUserinfo>> back) {
        // The device id here comes from ModoMainActivity.getDeviceId, while the deviceId header
        // added in BaseHttp comes from ModoUtil.getDeviceId.
        String deviceID = ModoMainActivity.getDeviceId(context);
        getService(context).anonymous("Android", "v1.3.8", appId, ModoUtil.getClid(), deviceID).enqueue(back);
    }

    /**
     * 查询登陆设置
     *
     * @param context
     * @param appid
     * @param back
     */
    public void queryConfig(Context context, String appid, Callback<ModoConfigBean> back) {
        // Sends the values as separate fields. queryConfigRN sends the same values packed in a
        // ConfigBean.
        getService(context).queryConfig("Android", appid, "v1.3.8", ModoUtil.getmArea(), ModoUtil.getClid()).enqueue(back);
    }

    public void queryConfigRN(Context context, String appId, Callback<ModoConfigBean> back) {
        // The bean gets appId from the caller and area and clid from ModoUtil, with the platform
        // and version strings fixed.
        ConfigBean configBean = new ConfigBean();
        configBean.setAppId(appId);
        configBean.setArea(ModoUtil.getmArea());
        configBean.setPlatform("Android");
        configBean.setClid(ModoUtil.getClid());
        configBean.setVersion("v1.3.8");
        getService(context).queryConfigRN(configBean).enqueue(back);
    }

    /**
     * 校验token
     *
     * @param context
     * @param appId
     * @param token
     * @param tools
     * @param back
     */
    public void auth(Context context, String appId, String token, String tools, Callback<ModoBaseJson> back) {
        getService(context).auth("Android", "v1.3.8", appId, token, tools).enqueue(back);
    }

    public void wxLogin(Context context, String code, String thirdAppid, String openid, String nickName, String token, String subToken, Callback<ModoBaseJson<ModoUserinfo>> back) {
        getService(context).wxLogin("Android", "v1.3.8", code, thirdAppid, openid, nickName, token, subToken, ModoUtil.getClid()).enqueue(back);
    }

    /**
     * facebook Login
     *
     * @param context
     * @param appId
     * @param nickName
     * @param accessToken
     * @param userId
     * @param back
     */
    public void fbLogin(Context context, String appId, String nickName, String accessToken, String userId, Callback<ModoBaseJson<ModoUserinfo>> back) {
        // Built by hand as JSON and sent as the raw request body. If a put throws, the exception
        // is only printed, and the object filled so far is still sent.
        JSONObject params = new JSONObject();
        try {
            params.put("userId", userId);
            params.put("appId", appId);
            params.put("clid", ModoUtil.getClid());
            params.put("nickName", nickName);
            params.put("platform", "Android");
            params.put("pkVersion", "v1.3.8");
            params.put("accessToken", accessToken);
            // Phone model and OS version come from the driver library's CommonUtil, the one this
            // file imports, not com.lorriria.sdk.util.CommonUtil used by BaseHttp.
            params.put("phoneModel", CommonUtil.getPhoneModel());
            params.put("osVersion", CommonUtil.getSystemVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toString());
        getService(context).fbLogin(body).enqueue(back);
    }

    /**
     * google Login
     *
     * @param context
     * @param appId
     * @param userId
     * @param openid
     * @param nickName
     * @param accessToken
     * @param back
     */
    public void googleLogin(Context context, String appId, String userId, String openid, String nickName, String accessToken, Callback<ModoBaseJson<ModoUserinfo>> back) {
        // Here appId comes before the platform string, unlike most other calls, following the
        // service method's parameter order.
        getService(context).googleLogin(appId, "Android", "v1.3.8", userId, openid, nickName, accessToken, ModoUtil.getClid()).enqueue(back);
    }

    /**
     * 登陆设备上报
     *
     * @param context
     * @param appId
     * @param deviceName
     * @param deviceType
     * @param networkType
     * @param token
     * @param back
     */
    public void postDevice(Context context, String appId, String deviceName, int deviceType, String networkType, String token,
                           Callback<ModoBaseJson> back) {
        getService(context).postDevice(appId, "Android", "v1.3.8", deviceName, deviceType, networkType, token).enqueue(back);
    }
    public void postDeviceRN(Context context, String deviceName, String token, int deviceType, String networkType, String ext,
                           Callback<ModoBaseJson> back) {
        // The version string fills two DeviceBean slots. The token goes to the service as its own
        // argument and is not part of the bean.
        getService(context).postDeviceRN(new DeviceBean(deviceName, "Android", "v1.3.8", "v1.3.8",deviceType, networkType, ext), token).enqueue(back);


    }

    /**
     * 登陆角色角色上报
     *
     * @param context
     * @param appId
     * @param roleName
     * @param deviceType
     * @param networkType
     * @param token
     * @param back
     */
    public void addRole(Context context, String appId, String roleName, int deviceType, String networkType, String token, Callback<ModoBaseJson> back) {
        // The fields go out separately with the platform last. addRoleRN packs the same values
        // into a RoleBean and passes the token apart.
        getService(context).addRole(appId, roleName, "v1.3.8", deviceType, networkType, token, "Android").enqueue(back);
    }

    public void addRoleRN(Context context, String appId, String roleName, int deviceType, String networkType, String token, Callback<ModoBaseJson> back) {
        getService(context).addRoleRN(new RoleBean(appId, roleName, "v1.3.8", deviceType, networkType, "Android"), token).enqueue(back);
    }

    /**
     * 设备安装激活
     *
     * @param context
     * @param appId
     * @param deviceType
     * @param networkType
     * @param back
     */
    public void deviceActive(Context context, String appId, int deviceType, String networkType,
                             Callback<ModoBaseJson> back) {
        getService(context).deviceActive(appId, "Android", "v1.3.8", deviceType, networkType).enqueue(back);

    }
    public void deviceActiveRN(Context context, String deviceName, int deviceType, String networkType,
                             Callback<ModoBaseJson> back) {
        DeviceBean deviceBean = null;
        // If Adjust has an attribution, the bean also carries it and the system language.
        // Otherwise the shorter constructor is used and those values are left out; ext is null in
        // both cases.
        if(Adjust.getAttribution()!=null) {
            deviceBean = new DeviceBean(deviceName, "Android", "v1.3.8",
                    "v1.3.8", deviceType, networkType, null, Adjust.getAttribution(),CommonUtil.getSysLanguage(context));

        }else {
            deviceBean = new DeviceBean(deviceName, "Android", "v1.3.8", "v1.3.8", deviceType, networkType, null);

        }
        // The token is read from ModoUtil.getToken() at call time and not taken as a parameter.
        getService(context).deviceActiveRN(deviceBean, ModoUtil.getToken()).enqueue(back);

    }

    /**
     * 初始化google订阅
     *
     * @param context
     * @param appId
     * @param callback
     */
    public void googleInit(Context context, String appId, Callback<ModoBaseJson<GoogleInitModel>> callback) {
        getService(context).googleInit(appId, "Android").enqueue(callback);
    }
    /**
     * 初始化google订阅
     *
     * @param context
     * @param appId
     * @param callback
     */
    public void googleInitRN(Context context, String appId, Callback<ModoBaseJson<GoogleInitModel>> callback) {
        // The ConfigBean has the same fields as in queryConfigRN, sent to the googleInitRN
        // endpoint.
        ConfigBean configBean=new ConfigBean();
        configBean.setAppId(appId);
        configBean.setArea(ModoUtil.getmArea());
        configBean.setPlatform("Android");
        configBean.setClid(ModoUtil.getClid());
        configBean.setVersion("v1.3.8");
        getService(context).googleInitRN(configBean).enqueue(callback);
    }

    /**
     * google下单
     *
     * @param context
     * @param appId
     * @param signature
     * @param dataStr
     * @param back
     */
    public void googlePay(Context context, String appId, String signature, String dataStr, Callback<GooglePayModel> back) {
        // dataStr is sent unchanged as the JSON body, so the caller must pass a complete JSON
        // document. appId and signature travel as separate service arguments.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), dataStr);
        getService(context).googlePaySuccess(appId, signature, body).enqueue(back);
    }

    public void googlePayRN(Context context, String appId, String signature, String orderId, Callback<GooglePayModel> back) {
        // The bean holds orderId, signature, appId and the version string, and the login token is
        // read from ModoUtil.
        getService(context).googlePaySuccessRN(new GooglePlayBean(orderId, signature, appId, "v1.3.8"), ModoUtil.getToken()).enqueue(back);
    }

    public void paySuccess(Context context, String dataStr, Callback<GooglePayModel> back) {
        // Sends dataStr as the raw JSON body like googlePay, but without appId or signature
        // arguments.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), dataStr);
        getService(context).paySuccess(body).enqueue(back);
    }


    /**
     * 初始化支付
     *
     * @param context
     * @param appId
     * @param sign
     * @param callback
     */
    public void orderInit(Context context, String appId, String out_trade_no, String productId, String productName, String productDesc,
                          Long amount, String currency, String userId, String tools, String token, String chennelId, int channelType
            , String cpOrderId, Long timestamp, String callBack, String ext1, String ext2, String ext3, String ext4, String sign, Callback<OrderInitModel> callback) {
        // Every parameter is passed through unchanged in the order received, including the
        // caller's sign and timestamp.
        getService(context).orderInit(appId, out_trade_no, productId, productName, productDesc, amount, currency, userId,
                tools, token, chennelId, channelType, cpOrderId, timestamp, callBack, ext1, ext2, ext3, ext4, sign).enqueue(callback);
    }

    /**
     * The parameter order differs from orderInit: amount follows cpOrderId, and no timestamp is
     * sent. token stays inside OrderInitBean, while loginToken is passed to the service beside the
     * bean.
     */
    public void orderInitRN(Context context, String appId, String out_trade_no, String productId, String productName, String productDesc,
                            String currency, String userId, String tools, String token, String loginToken, String chennelId, int channelType
            , String cpOrderId, Long amount, String ext1, String ext2, String ext3, String ext4, String sign,
                            String callBack, Callback<OrderInitModel> callback) {
        getService(context).orderInitRN(new OrderInitBean(appId, out_trade_no, productId, productName, productDesc, currency,
                userId, tools, token, chennelId, channelType, cpOrderId, amount, ext1, ext2, ext3, ext4, sign, callBack), loginToken).enqueue(callback);
    }

    /**
     * 初始化google订阅
     *
     * @param context
     * @param appId
     * @param orderId
     * @param token
     * @param callback
     */
    public void googleOrderInit(Context context, String appId, String orderId, String token, Callback<GoogleOrderModel> callback) {
        getService(context).googleOrderInit(appId, orderId, token).enqueue(callback);
    }
    public void googleOrderInitRN(Context context, String orderId, String token, String sku, Callback<GoogleOrderModel> callback) {
        getService(context).googleOrderInitRN(new GoogleOrderInitBean(sku,  "v1.3.8"),token).enqueue(callback);
    }


    public void tokenCheck(Context context, String token, Integer tokenState, Callback<TokenCheckModel> callback) {
        // Sends no platform field, unlike tokenCheckRN. appId and clid come from ModoUtil, while
        // token and tokenState come from the caller.
        getService(context).tokenCheck(token, ModoUtil.getAppid(), ModoUtil.getClid(), "v1.3.8", tokenState).enqueue(callback);
    }
    public void tokenCheckRN(Context context, String token, Integer tokenState, Callback<TokenCheckModel> callback) {
        getService(context).tokenCheckRN(token, "Android",  ModoUtil.getAppid(),ModoUtil.getClid(),"v1.3.8", tokenState).enqueue(callback);
    }


    public void fbBind(Context context, String facebookId, String fbAppId, Callback<ModoBaseJson> callback) {
        // The keys follow the code as written: facebookUserId carries fbAppId and accessToken
        // carries facebookId. appId and token are read from ModoUtil, and a JSONException is only
        // printed.
        JSONObject params = new JSONObject();
        try {
            params.put("facebookUserId", fbAppId);
            params.put("appId", ModoUtil.getAppid());
            params.put("token", ModoUtil.getToken());
            params.put("accessToken", facebookId);
            params.put("phoneModel", CommonUtil.getPhoneModel());
            params.put("osVersion", CommonUtil.getSystemVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toString());
        getService(context).fbBind(body).enqueue(callback);
    }

    public void recordFbBind(Context context, String thirdAppId, String thirdOpenId, String result, int recordType, Callback<ModoBaseJson> callback) {
        // platform is lowercase "android" here, unlike the "Android" used elsewhere, and
        // thirdPlatform is fixed to Facebook. recordType is stored as a JSON number.
        JSONObject params = new JSONObject();
        try {
            params.put("token", ModoUtil.getToken());
            params.put("appId", ModoUtil.getAppid());
            params.put("thirdAppId", thirdAppId);
            params.put("thirdOpenId", thirdOpenId);
            params.put("result", result);
            params.put("platform", "android");
            params.put("thirdPlatform", "Facebook");
            params.put("recordType", recordType);
            params.put("phoneModel", CommonUtil.getPhoneModel());
            params.put("osVersion", CommonUtil.getSystemVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toString());
        getService(context).recordFbBind(body).enqueue(callback);
    }

    public void queryFbBind(Context context, Callback<ModoBaseJson> callback) {
        // Sends appId and token as a JSON body. queryFbBindRN sends only the token, to a different
        // service method.
        JSONObject params = new JSONObject();
        try {
            params.put("appId", ModoUtil.getAppid());
            params.put("token", ModoUtil.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toString());
        getService(context).querryFbBind(body).enqueue(callback);
    }

    public void queryFbBindRN(Context context, Callback<ModoBaseJson> callback) {
        getService(context).querryFbBindRN(ModoUtil.getToken()).enqueue(callback);
    }

    public void getAccount(Context context, Callback<ModoBaseJson> callback) {
        // An empty AccountBean is sent along with the current token from ModoUtil.
        getService(context).getAccount(new AccountBean(), ModoUtil.getToken()).enqueue(callback);
    }

    public void addRoleLogin(Context context, String platform, String roleId, String roleName, String zoneId, String zoneName, String
            level, Callback<ModoBaseJson> callback) {
        // Here the platform comes from the caller instead of being fixed to Android. The token is
        // read from ModoUtil.
        getService(context).addRoleLogin(new AddRoleLoginBean(platform, roleId, roleName, zoneId, zoneName, level), ModoUtil.getToken()).enqueue(callback);
    }

    public void loginByAppId(Context context, String facebookId, String fbAppId, long fbExpires, String phoneModel, String osVersion, String token, Callback<TokenCheckModel> callback) {
        LoginAppIdBean loginAppIdBean = new LoginAppIdBean(facebookId, fbAppId, fbExpires, phoneModel, osVersion);
        // request() builds the OkHttp request so its body can be logged under the tag TAG. Calling
        // it before enqueue does not run the call.
        Call<TokenCheckModel> tokenCheckModelCall = getService(context).loginByAppId(loginAppIdBean, token);
        Log.d("TAG", "loginByAppId: " + tokenCheckModelCall.request().body());
        tokenCheckModelCall.enqueue(callback);

    }

    public void uploadClientLog(Context context, String body, Callback<ModoBaseJson> callback) {
        // body is passed to the service as a plain String, with no JSON wrapping done here;
        // uploadLogcat below does the same.
        getService(context).uploadClientLog(body).enqueue(callback);
    }

    public void uploadLogcat(Context context, String body, Callback<ModoBaseJson> callback) {
        getService(context).uploadLogcat(body).enqueue(callback);
    }

    public void queryMessageSwitch(Context context, String messageVersion, Callback<ModoBaseJson> callback) {
        // Wraps messageVersion in a VersionBean and sends no token or appId from this method.
        getService(context).queryMessageSwitch(new VersionBean(messageVersion)).enqueue(callback);

    }

    public void commonReport(Context context, CommonBean commonReport, Callback<ModoBaseJson> callback) {
        getService(context).commonReport(commonReport).enqueue(callback);

    }

    public  void reportEvent(Context context, ReportEventBean reportEventBean, Callback<ModoBaseJson> callback){
        String type;
        // Putting the literal first means a null event_key gives "0" rather than throwing. For
        // example, "network_request" gives "1" and "login" gives "0".
        if ("network_request".equals(reportEventBean.getEvent_key())){
            type="1";
        }else {
            type="0";
        }
        getService(context).reportEvent(reportEventBean,type).enqueue(callback);
    }
    public void uploadPayOrder(Context context, String pUid, String playerId, String productId, String cpOrderId, ArrayList<OrderBean> orders, Callback<UploadPayOrderModel> callback) {
        // The order list is wrapped with the pUid, player, product and cpOrder ids into
        // GooglePayUploadOrderBean for uploadPayOrde. The token is read from ModoUtil at call
        // time.
        getService(context).uploadPayOrde(new GooglePayUploadOrderBean(pUid,playerId,productId,cpOrderId,orders),ModoUtil.getToken()).enqueue(callback);

    }
}
