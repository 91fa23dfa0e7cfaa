// Stand-in for Egret Native (game engine): keeps the config, the game URL, a root view, the game's interfaces and what native sends.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EgretNativeAndroid implements INativePlayer {
    public static class Config {
        public boolean useCutout;
        public boolean immersiveMode;
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    public Config config = new Config();
    private final FrameLayout mRootFrameLayout;
    private final Map<String, INativeInterface> mExternalInterfaces = new ConcurrentHashMap<>();
    private final List<String[]> mSentToGame = new CopyOnWriteArrayList<>();
    private String mUrl;

    public EgretNativeAndroid(Context context) {
        mRootFrameLayout = new FrameLayout(context);
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    // Nothing is rendered: the game's view shows the URL it runs
    public boolean initialize(String url) {
        mUrl = url;
        TextView view = new TextView(mRootFrameLayout.getContext());
        view.setText("game: " + url);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        mRootFrameLayout.addView(view);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return mRootFrameLayout;
    }

    // No engine thread runs here, so pause and resume have nothing to hold
    public void pause() {
    }

    public void resume() {
    }

    public void exitGame() {
        mExternalInterfaces.clear();
        mRootFrameLayout.removeAllViews();
    }

    @Override
    public void setExternalInterface(String name, INativeInterface callback) {
        mExternalInterfaces.put(name, callback);
    }

    @Override
    public void callExternalInterface(String name, String message) {
        mSentToGame.add(new String[]{name, message});
    }

    // Stand-in only: the game URL given to initialize
    public String getUrl() {
        return mUrl;
    }

    // Stand-in only: the interface the game calls by that name
    public INativeInterface getExternalInterface(String name) {
        return mExternalInterfaces.get(name);
    }

    // Stand-in only: what native sent to the game, as {name, message}
    public List<String[]> getSentToGame() {
        return mSentToGame;
    }
}
