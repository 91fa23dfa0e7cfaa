/*
 * Builds the shared OkHttp client and checks connectivity. getOkHttpClient keeps one static
 * builder that carries an interceptor. The interceptor rewrites each request's headers through
 * addHeaders, times the exchange, and hands the original request and its response to
 * RequestReportMgr. isNetworkConnected is separate and only reads the active network.
 */
package com.lorriria.sdk.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorriria.sdk.RequestReport.RequestReportMgr;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.CommonUtil;
import com.lorriria.sdk.util.SPUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseHttp {

    /**
     * Created on the first getOkHttpClient call and kept. Each later call builds a new client from
     * this builder, so all clients share one interceptor and the Context captured on that first
     * call.
     */
    private static OkHttpClient.Builder httpClient;
    private static final String sUuid = "UUID";

    public static OkHttpClient getOkHttpClient(final Context context){
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder();
            Interceptor interceptor = new Interceptor() {

                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request originalRequest = chain.request();
                    // The start time is taken before proceed, so the reported time covers the
                    // whole exchange. The report receives the request without the added headers.
                    long requestTime = System.currentTimeMillis();
                    Response response = chain.proceed(addHeaders(originalRequest,context));
                    RequestReportMgr.getInstance(context).addRequest(context,requestTime,originalRequest,response);
                    return response;
                }
            };

            // add interceptor
            httpClient.addInterceptor(interceptor);
        }
        return httpClient.build();
    }

    public static Request addHeaders(Request request,Context context) {
        // lang uses header, so it replaces any existing value. The other three use addHeader,
        // which appends beside any existing header of the same name.
        return request.newBuilder()
                .header("lang", CommonUtil.getSysLanguage(context))
                .removeHeader("User-Agent")//移除旧的
                .addHeader("packageName", context.getPackageName())
                .addHeader("deviceId", ModoUtil.getDeviceId(context))
                .addHeader("report-uuid", SPUtil.getInstance(context).getString(sUuid))
                .build();
    }

    /**
     * 检测网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // With no active network, as in airplane mode, this returns false.
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }
}
