/*
 * Declares the Retrofit calls to the SDK server for logins, config, device and role reports, token
 * checks, order setup, purchase reports, logs and events. Each method returns an unexecuted Call,
 * and nothing is sent until the caller executes or enqueues it. Several endpoints have an
 * RN-suffixed twin. In most twins the form fields become a bean body and a token field becomes a
 * token header. Bean bodies and typed responses need a converter on the Retrofit instance. Null
 * String or boxed form fields, query values and headers are left out of the request, while int
 * fields are always sent.
 */
package com.lorriria.sdk.http;

import com.lorriria.driverlibrary.bean.AccountBean;
import com.lorriria.driverlibrary.bean.ModoConfigBean;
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
import com.lorriria.sdk.bean.OrderInitBean;
import com.lorriria.sdk.bean.OrderInitModel;
import com.lorriria.sdk.bean.ReportEventBean;
import com.lorriria.sdk.bean.RoleBean;
import com.lorriria.sdk.bean.TokenCheckModel;
import com.lorriria.sdk.bean.UploadPayOrderModel;
import com.lorriria.sdk.bean.VersionBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * SDK account server API. Each call is POST sdk/<method name>; plain values go as form fields,
 * beans and RequestBody as the JSON body, a token beside a bean as the "token" header.
 */
public interface ModoLoginService {
    /**
     * Uses the raw ModoBaseJson type, so no typed payload is declared for this reply.
     */
    @FormUrlEncoded
    @POST("sdk/sendSms")
    Call<ModoBaseJson> sendSms(@Field("platform") String platform, @Field("version") String version,
                               @Field("phone") String phone, @Field("appId") String appId);

    /**
     * Because userId is marked encoded, Retrofit sends it as given. The caller must pass it
     * already form-encoded, or a raw & or = would break the form.
     */
    @FormUrlEncoded
    @POST("sdk/loginByPhone")
    Call<ModoBaseJson<ModoUserinfo>> loginByPhone(@Field("platform") String platform, @Field("version") String version,
                                                  @Field("phone") String phone, @Field("code") String code, @Field("t") String t,
                                                  @Field(value = "userId", encoded = true) String userId, @Field("clid") int clid);

    /**
     * Sends the same fields as loginByAccount; only the path differs.
     */
    @FormUrlEncoded
    @POST("sdk/registerByAccount")
    Call<ModoBaseJson<ModoUserinfo>> registerByAccount(@Field("platform") String platform, @Field("version") String version,
                                                       @Field("username") String username, @Field("password") String password,
                                                       @Field("nickName") String nickName, @Field("clid") int clid, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("sdk/loginByAccount")
    Call<ModoBaseJson<ModoUserinfo>> loginByAccount(@Field("platform") String platform, @Field("version") String version,
                                                    @Field("username") String username, @Field("password") String password,
                                                    @Field("nickName") String nickName, @Field("clid") int clid, @Field("userId") String userId);

    /**
     * The only login declared here that takes a deviceId field.
     */
    @FormUrlEncoded
    @POST("sdk/anonymous")
    Call<ModoBaseJson<ModoUserinfo>> anonymous(@Field("platform") String platform, @Field("version") String version,
                                               @Field("appId") String appId, @Field("clid") int clid, @Field("deviceId") String deviceId);

    /**
     * The app id goes under the lowercase key "appid", unlike "appId" in most other calls. area
     * and clid are ints and so are always sent.
     */
    @FormUrlEncoded
    @POST("sdk/queryConfig")
    Call<ModoConfigBean> queryConfig(@Field("platform") String platform, @Field("appid") String appid, @Field("version") String version,
                                     @Field("area") int area, @Field("clid") int clid);

    /**
     * The whole ConfigBean is serialized as the body by the configured converter.
     */
    @POST("sdk/queryConfigRN")
    Call<ModoConfigBean> queryConfigRN(@Body ConfigBean configBean);

    /**
     * The token travels as a form field here rather than as a header.
     */
    @FormUrlEncoded
    @POST("sdk/auth")
    Call<ModoBaseJson> auth(@Field("platform") String platform, @Field("version") String version, @Field("appId") String appId,
                            @Field("token") String token, @Field("tools") String tools);

    /**
     * Any null String among these fields, such as subToken, is dropped from the form rather than
     * sent empty.
     */
    @FormUrlEncoded
    @POST("sdk/wxLogin")
    Call<ModoBaseJson<ModoUserinfo>> wxLogin(@Field("platform") String platform, @Field("version") String version,
                                             @Field("code") String code, @Field("thirdAppid") String thirdAppid, @Field("openid") String openid,
                                             @Field("nickName") String nickName, @Field("token") String token,
                                             @Field("subToken") String subToken, @Field("clid") int clid);

    /**
     * The caller builds the RequestBody, so its content and media type go out exactly as built.
     */
    @POST("sdk/fbLogin")
    Call<ModoBaseJson<ModoUserinfo>> fbLogin(@Body RequestBody body);

    @FormUrlEncoded
    @POST("sdk/googleLogin")
    Call<ModoBaseJson<ModoUserinfo>> googleLogin(@Field("appId") String appId, @Field("platform") String platform,
                                                 @Field("version") String version, @Field("userId") String userId,
                                                 @Field("openid") String openid, @Field("nickName") String nickName,
                                                 @Field("accessToken") String accessToken, @Field("clid") int clid);

    /**
     * postDeviceRN below sends the same report as a DeviceBean with the token in a header.
     */
    @FormUrlEncoded
    @POST("sdk/postDevice")
    Call<ModoBaseJson> postDevice(@Field("appId") String appId, @Field("platform") String platform, @Field("version") String version,
                                  @Field("deviceName") String deviceName, @Field("deviceType") int deviceType,
                                  @Field("networkType") String networkType, @Field("token") String token);

    @POST("sdk/postDeviceRN")
    Call<ModoBaseJson> postDeviceRN(@Body DeviceBean deviceBean, @Header("token") String token);

    /**
     * addRoleRN below sends the same report as a RoleBean with the token in a header.
     */
    @FormUrlEncoded
    @POST("sdk/addRole")
    Call<ModoBaseJson> addRole(@Field("appId") String appId, @Field("roleName") String roleName, @Field("version") String version,
                               @Field("deviceType") int deviceType, @Field("networkType") String networkType,
                               @Field("token") String token, @Field("platform") String platform);

    @POST("sdk/addRoleRN")
    Call<ModoBaseJson> addRoleRN(@Body RoleBean roleBean, @Header("token") String token);

    /**
     * This form version has no token, while deviceActiveRN takes one as a header.
     */
    @FormUrlEncoded
    @POST("sdk/deviceActive")
    Call<ModoBaseJson> deviceActive(@Field("appId") String appId, @Field("platform") String platform, @Field("version") String version,
                                    @Field("deviceType") int deviceType, @Field("networkType") String networkType);

    @POST("sdk/deviceActiveRN")
    Call<ModoBaseJson> deviceActiveRN(@Body DeviceBean deviceBean, @Header("token") String token);

    @FormUrlEncoded
    @POST("sdk/googleInit")
    Call<ModoBaseJson<GoogleInitModel>> googleInit(@Field("appId") String appId, @Field("platform") String platform);

    /**
     * Has no token header, unlike most bean-based twins.
     */
    @POST("sdk/googleInitRN")
    Call<ModoBaseJson<GoogleInitModel>> googleInitRN(@Body ConfigBean configBean);

    /**
     * The purchase JSON is the body, so appId and signature go in the query.
     */
    @POST("sdk/googlePaySuccess")
    Call<GooglePayModel> googlePaySuccess(@Query("appId") String appId, @Query("signature") String signature, @Body RequestBody body);

    /**
     * The purchase travels inside GooglePlayBean, and the token is sent as a header.
     */
    @POST("sdk/googlePaySuccessRN")
    Call<GooglePayModel> googlePaySuccessRN(@Body GooglePlayBean googlePlayBean, @Header("token") String token);

    /**
     * Takes only a caller-built body, so whatever else the server needs must be inside it.
     */
    @POST("sdk/paySuccess")
    Call<GooglePayModel> paySuccess(@Body RequestBody body);

    /**
     * amount and timestamp are boxed Longs and are omitted when null, but channelType is an int
     * and always sent. The key "chennelId" is sent exactly as written.
     */
    @FormUrlEncoded
    @POST("sdk/orderInit")
    Call<OrderInitModel> orderInit(@Field("appId") String appId, @Field("out_trade_no") String out_trade_no,
                                   @Field("productId") String productId, @Field("productName") String productName,
                                   @Field("productDesc") String productDesc, @Field("amount") Long amount,
                                   @Field("currency") String currency, @Field("userId") String userId, @Field("tools") String tools,
                                   @Field("token") String token, @Field("chennelId") String chennelId,
                                   @Field("channelType") int channelType, @Field("cpOrderId") String cpOrderId,
                                   @Field("timestamp") Long timestamp, @Field("callBack") String callBack,
                                   @Field("ext1") String ext1, @Field("ext2") String ext2, @Field("ext3") String ext3,
                                   @Field("ext4") String ext4, @Field("sign") String sign);

    /**
     * The parameter is named loginToken, but the header it fills is still "token".
     */
    @POST("sdk/orderInitRN")
    Call<OrderInitModel> orderInitRN(@Body OrderInitBean orderInitBean, @Header("token") String loginToken);

    /**
     * googleOrderInitRN below sends the same request as a bean with the token in a header.
     */
    @FormUrlEncoded
    @POST("sdk/googleOrderInit")
    Call<GoogleOrderModel> googleOrderInit(@Field("appId") String appId, @Field("orderId") String orderId, @Field("token") String token);

    @POST("sdk/googleOrderInitRN")
    Call<GoogleOrderModel> googleOrderInitRN(@Body GoogleOrderInitBean googleOrderInitBean, @Header("token") String token);

    /**
     * tokenState is a boxed Integer, so passing null leaves it out of the form.
     */
    @FormUrlEncoded
    @POST("sdk/tokenCheck")
    Call<TokenCheckModel> tokenCheck(@Field("token") String token, @Field("appid") String appid, @Field("clid") int clid,
                                     @Field("version") String version, @Field("tokenState") Integer tokenState);

    /**
     * Still form-encoded, unlike most RN twins; it adds a platform field to tokenCheck's fields.
     */
    @FormUrlEncoded
    @POST("sdk/tokenCheckRN")
    Call<TokenCheckModel> tokenCheckRN(@Field("token") String token, @Field("platform") String platform, @Field("appid") String appid,
                                       @Field("clid") int clid, @Field("version") String version, @Field("tokenState") Integer tokenState);

    /**
     * This call and the next two take caller-built bodies, so their content and media type go out
     * exactly as built.
     */
    @POST("sdk/fbBind")
    Call<ModoBaseJson> fbBind(@Body RequestBody body);

    @POST("sdk/recordFbBind")
    Call<ModoBaseJson> recordFbBind(@Body RequestBody body);

    @POST("sdk/querryFbBind")
    Call<ModoBaseJson> querryFbBind(@Body RequestBody body);

    /**
     * A form-encoded twin that carries only the token field.
     */
    @FormUrlEncoded
    @POST("sdk/querryFbBindRN")
    Call<ModoBaseJson> querryFbBindRN(@Field("token") String token);

    /**
     * The body bean comes from a separate library package, so its serialized form depends on that
     * class.
     */
    @POST("sdk/getAccount")
    Call<ModoBaseJson> getAccount(@Body AccountBean accountBean, @Header("token") String token);

    @POST("sdk/addRoleLogin")
    Call<ModoBaseJson> addRoleLogin(@Body AddRoleLoginBean addRoleLoginBean, @Header("token") String token);

    @POST("sdk/loginByAppId")
    Call<TokenCheckModel> loginByAppId(@Body LoginAppIdBean loginAppIdBean, @Header("token") String token);

    /**
     * The whole payload goes as one URL-encoded form value named "body".
     */
    @FormUrlEncoded
    @POST("sdk/uploadClientLog")
    Call<ModoBaseJson> uploadClientLog(@Field("body") String body);

    /**
     * Same shape as uploadClientLog, with one "body" form value, but a different path.
     */
    @FormUrlEncoded
    @POST("sdk/uploadLogcat")
    Call<ModoBaseJson> uploadLogcat(@Field("body") String body);

    @POST("sdk/queryMessageSwitch")
    Call<ModoBaseJson> queryMessageSwitch(@Body VersionBean versionBean);

    @POST("sdk/commonReport")
    Call<ModoBaseJson> commonReport(@Body CommonBean commonBean);

    /**
     * The bean is the body, and type goes in the query string, where it is omitted when null.
     */
    @POST("sdk/reportEvent")
    Call<ModoBaseJson> reportEvent(@Body ReportEventBean reportEventBean, @Query("type") String type);

    /**
     * The path is "sdk/uploadPayOrde" exactly, and the token is sent as a header.
     */
    @POST("sdk/uploadPayOrde")
    Call<UploadPayOrderModel> uploadPayOrde(@Body GooglePayUploadOrderBean bean, @Header("token") String token);
}
