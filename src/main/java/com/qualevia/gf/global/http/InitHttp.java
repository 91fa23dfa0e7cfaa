/*
 * Sends JSON POST requests to the init server for app config, game info and BI events. Each public
 * method builds a Gson JsonObject and passes it to post, which enqueues the request on the shared
 * OkHttp client from BaseHttp. Every result goes through deliver: a 200 response's body goes to
 * success, and a transport error or any other status goes to fail.
 */
package com.qualevia.gf.global.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorriria.driverlibrary.bean.Userinfo;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Requests to the game's init server: app config, game info and BI events, posted as JSON.
 * Both callbacks arrive on the main thread.
 */
public class InitHttp {
    // Not final: the start and the tests point it at the local server.
    public static String BASE_URL = "https://init.studio.example/";
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");

    /**
     * ctx is not read here; each argument becomes a string field of the same name in the body.
     */
    public static void queryAppConfig(Context ctx, String sysLanguage, String deviceId, String area, String userLang,
                                      String token, BaseHttp.RequestCallback cb) {
        JsonObject body = new JsonObject();
        body.addProperty("sysLanguage", sysLanguage);
        body.addProperty("deviceId", deviceId);
        body.addProperty("area", area);
        body.addProperty("userLang", userLang);
        body.addProperty("token", token);
        post("app/config", body, cb);
    }

    /**
     * Gson serializes the whole Userinfo bean by reflection into the nested "user" object, so its
     * field names become the JSON keys.
     */
    public static void queryGameInfo(Context ctx, Userinfo user, String session0, BaseHttp.RequestCallback cb) {
        JsonObject body = new JsonObject();
        body.add("user", new Gson().toJsonTree(user));
        body.addProperty("session0", session0);
        post("game/info", body, cb);
    }

    public static void reportEventObject(Context ctx, String eventKey, String session0, Map<String, Object> attrs,
                                         BaseHttp.RequestCallback cb) {
        JsonObject body = new JsonObject();
        body.addProperty("event_key", eventKey);
        body.addProperty("session0", session0);
        // The attrs values may be of any type; Gson serializes each one by its runtime class into
        // the nested "attrs" object.
        body.add("attrs", new Gson().toJsonTree(attrs));
        post("bi/event", body, cb);
    }

    private static void post(String path, JsonObject body, BaseHttp.RequestCallback cb) {
        Request request = new Request.Builder()
                .url(BASE_URL + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        BaseHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns the exception into text such as its class name and message,
                // so fail always receives a non-null string.
                deliver(cb, false, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body after it is read, which releases the
                // connection; a missing body is read as an empty string.
                try (ResponseBody responseBody = response.body()) {
                    String text = responseBody == null ? "" : responseBody.string();
                    // Only exactly 200 counts as success; a 201, for example, goes to fail as
                    // "HTTP 201 " followed by the body.
                    if (response.code() == 200) {
                        deliver(cb, true, text);
                    } else {
                        deliver(cb, false, "HTTP " + response.code() + " " + text);
                    }
                }
            }
        });
    }

    // MainActivity calls getSdkDataFail straight from fail, so both go to the main looper.
    private static void deliver(BaseHttp.RequestCallback cb, boolean ok, String msg) {
        // Posting to the main looper means the callback never runs on OkHttp's dispatcher thread.
        // A fresh Handler per call is enough because each one posts only once.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                cb.success(msg);
            } else {
                cb.fail(msg);
            }
        });
    }
}
