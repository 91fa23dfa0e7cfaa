package com.lorriria.sdk.RequestReport;

import android.content.Context;
import android.text.TextUtils;

import com.lorriria.sdk.bean.RNSaveBean;
import com.lorriria.sdk.bean.ReportEventBean;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.util.SPUtil;

import java.util.HashMap;
import java.util.UUID;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports each SDK request and each RN BI event through reportEvent. The reportEvent uploads
 * themselves are not reported, or every upload would report itself again.
 */
public class RequestReportMgr {
    private static RequestReportMgr mInstance;

    private RequestReportMgr(Context context) {
        // "UUID" tags this install's reports (report-uuid header, reportUuid of the RN pages).
        SPUtil sp = SPUtil.getInstance(context);
        if (TextUtils.isEmpty(sp.getString("UUID"))) {
            sp.putString("UUID", UUID.randomUUID().toString());
        }
    }

    public static synchronized RequestReportMgr getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RequestReportMgr(context);
        }
        return mInstance;
    }

    /**
     * Called from the OkHttp interceptor (OkHttp threads) after each SDK request.
     */
    public void addRequest(Context context, long requestStartMillis, Request request, Response response) {
        if (request.url().encodedPath().endsWith("/reportEvent")) {
            return;
        }
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("url", request.url().encodedPath());
        attr.put("method", request.method());
        attr.put("code", response.code());
        attr.put("duration", System.currentTimeMillis() - requestStartMillis);
        report(context, new ReportEventBean("network_request", attr));
    }

    public void addRNReport(Context context, RNSaveBean bean) {
        report(context, new ReportEventBean(bean.event_key, bean.attr));
    }

    private void report(Context context, ReportEventBean bean) {
        ModoLoginHttp.getInstance().reportEvent(context, bean, ModoUtil.IGNORE);
    }
}
