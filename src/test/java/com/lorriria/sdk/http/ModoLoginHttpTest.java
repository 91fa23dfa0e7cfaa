/*
 * Exercises ModoLoginHttp against a local server started through AppDriver. Each request is sent
 * asynchronously with a Reply callback, and Reply.body runs the main looper until that callback
 * fires, then returns the parsed body. The seen helper reads the raw request log that
 * ServerStandIn keeps, so the wire form can be checked beside the parsed reply. The second test
 * points BASE_URL at a closed port and waits for onFailure. tearDown restarts the server, which
 * puts back the base URLs that test changed and rebuilds Retrofit.
 */
package com.lorriria.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.OrderBean;
import com.lorriria.sdk.bean.OrderInitModel;
import com.lorriria.sdk.bean.TokenCheckModel;
import com.lorriria.sdk.bean.UploadPayOrderModel;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.qualevia.gf.global.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.server.ServerStandIn;

/** The SDK account API reaches the account server and hands back the parsed reply. */
@RunWith(RobolectricTestRunner.class)
public class ModoLoginHttpTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppDriver.startServer();
    }

    @Test
    public void callsReachTheServerAndAnswerParsed() {
        AppDriver.startServer();
        // The token is set before any call; the upload at the end expects this same value back in
        // its reply data.
        ModoUtil.setToken("tk-abc");
        Reply<ModoBaseJson<ModoUserinfo>> login = new Reply<>();
        ModoLoginHttp.getInstance().loginByAccount(mContext, "player1", "pw", "nick", "", login);
        assertEquals("player1", login.body().getData().getUserName());
        // The expected token is "tk-" followed by the hex form of "player1".hashCode(), which is
        // how the reply for this user name is expected to be built.
        assertEquals("tk-" + Integer.toHexString("player1".hashCode()), login.body().getData().getToken());
        // The password travels Base64-encoded.
        assertTrue(seen("POST /sdk/loginByAccount").contains("password=cHc%3D"));
        // Phone login's user id is URL-encoded once.
        Reply<ModoBaseJson<ModoUserinfo>> phone = new Reply<>();
        // The user id holds a space and an ampersand so that one round of form encoding shows: the
        // space becomes + and & becomes %26, while a second round would turn those into %2B and
        // %2526.
        ModoLoginHttp.getInstance().loginByPhone(mContext, "5550100", "1234", "t1", "uid 7&x", phone);
        assertEquals("5550100", phone.body().getData().getUserName());
        // The & on both sides makes the match a whole field rather than part of another value; on
        // failure the message is the logged request.
        assertTrue(seen("POST /sdk/loginByPhone"), seen("POST /sdk/loginByPhone").contains("&userId=uid+7%26x&"));

        Reply<TokenCheckModel> check = new Reply<>();
        ModoLoginHttp.getInstance().tokenCheckRN(mContext, "tk-abc", null, check);
        assertTrue(check.body().isSuccess());
        assertEquals("abc", check.body().getData().userId);

        Reply<OrderInitModel> order = new Reply<>();
        ModoLoginHttp.getInstance().orderInitRN(mContext, "1001", null, "gem_1", null, null, null, null, null, "tk-abc",
                "tk-abc", "2", 0, "cp-9", 99L, null, null, null, null, null, null, order);
        // Only the ending of the order number is fixed, as the cp order id passed in the call; the
        // rest is left to the server.
        assertTrue(order.body().getData().orderNo.endsWith("cp-9"));
        assertEquals("gem_1", order.body().getData().productId);

        OrderBean bean = new OrderBean();
        bean.setOrderId("GPA.1");
        ArrayList<OrderBean> orders = new ArrayList<>();
        orders.add(bean);
        Reply<UploadPayOrderModel> upload = new Reply<>();
        ModoLoginHttp.getInstance().uploadPayOrder(mContext, "u1", "p1", "gem_1", "cp-9", orders, upload);
        assertTrue(upload.body().isSuccess());
        // The token goes as a header, beside the orders.
        assertEquals("tk-abc", ((Map<?, ?>) upload.body().getData()).get("token"));
        // The bean's order id set above must appear in the text of the last logged upload request.
        assertTrue(seen("POST /sdk/uploadPayOrde").contains("GPA.1"));
    }

    @Test
    public void unreachableServerEndsInFailure() throws Exception {
        // Port 0 lets the system pick a free port, and the socket closes when the try ends, so
        // nothing listens there and connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            ModoContents.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        // As in AppDriver.startServer, Retrofit is rebuilt after the URL change so the next call
        // uses the closed port.
        ModoLoginHttp.getInstance().reSetRetrofit();
        Reply<TokenCheckModel> check = new Reply<>();
        ModoLoginHttp.getInstance().tokenCheckRN(mContext, "tk-abc", null, check);
        // body() cannot be used here because it asserts a non-null body, so the looper runs for up
        // to 10 s until either callback sets mDone.
        AppDriver.idleUntil(() -> check.mDone, 10000);
        assertNotNull(check.mError);
    }

    /**
     * Returns the last logged request that starts with prefix, or the empty string when none does,
     * so a missing request fails the contains checks instead of throwing.
     */
    private static String seen(String prefix) {
        String last = "";
        for (String r : ServerStandIn.requests()) {
            last = r.startsWith(prefix) ? r : last;
        }
        return last;
    }

    /**
     * mDone is volatile so the polling loop sees a write made on whichever thread runs the
     * callback.
     */
    private static class Reply<T> implements Callback<T> {
        volatile boolean mDone;
        T mBody;
        Throwable mError;

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            mBody = response.body();
            mDone = true;
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            mError = t;
            mDone = true;
        }

        /**
         * Waits up to 5 s for either callback, then fails with the error text as its message when
         * no body came. A non-2xx reply also fails here, because Retrofit gives it a null body.
         */
        T body() {
            AppDriver.idleUntil(() -> mDone, 5000);
            assertNotNull(String.valueOf(mError), mBody);
            return mBody;
        }
    }
}
