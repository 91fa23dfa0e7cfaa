package com.qualevia.gf.global;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.imuxuan.floatingview.FloatingMagnetView;
import com.lorriria.sdk.util.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    @After
    public void tearDown() {
        AppDriver.finishAll();
    }

    @Test
    public void explore() {
        AppDriver.startServer();
        long t = System.currentTimeMillis();
        MainActivity main = AppDriver.startToGame().get();
        System.out.println("XX start ms " + (System.currentTimeMillis() - t));
        System.out.println("XX switch " + SPUtil.getInstance(main).getString("isSwitchAccount"));
        System.out.println("XX ball " + AppDriver.find(main.getWindow().getDecorView(), FloatingMagnetView.class));
        AppDriver.game(main, "init", "i1", "{}");
        AppDriver.game(main, "doJsReady", "d1", "{}");
        System.out.println("XX init " + AppDriver.answer(main, "i1"));
        System.out.println("XX ready " + AppDriver.answer(main, "d1"));
        AppDriver.game(main, "login", "l1", "{}");
        AppDriver.idleUntil(() -> AppDriver.answer(main, "l1") != null, 3000);
        System.out.println("XX login " + AppDriver.answer(main, "l1"));
        AppDriver.idleUntil(() -> main.findViewById(R.id.cardView) != null, 3000);
        AppDriver.printScreen("after login", main);
        System.out.println("XX ball " + AppDriver.find(main.getWindow().getDecorView(), FloatingMagnetView.class));
        AppDriver.game(main, "onError", "e1", "{\"message\":\"boom\"}");
        AppDriver.game(main, "runProgress", "r1", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppDriver.idleUntil(() -> false, 1500);
        for (String r : ServerStandIn.requests()) System.out.println("XX req " + r);
        System.out.println("XX toast " + ShadowToast.getTextOfLatestToast());
    }
}
