/*
 * Registers a network callback with the system connectivity service as soon as an instance is
 * built, on API 21 and up. It shows a check-network toast whenever a tracked network is lost. The
 * other callback overrides only defer to the base class. The application context is kept so the
 * callback never holds on to the caller's own context.
 */
package com.qualevia.gf.global.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.qualevia.gf.global.R;
import com.lorriria.driverlibrary.util.ToastUtil;

/**
 * 判断是否能联网
 */

public class NetRequest {
    private final String TAG = NetRequest.class.getSimpleName();
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    private Context mContext;

    public NetRequest(Context context) {
        // The application context is used because the registered callback keeps a reference to it
        // for as long as the registration lasts, so an Activity passed in is not retained.
        mContext = context.getApplicationContext();
        // Below Lollipop nothing is registered, both fields stay null, and no network-loss toast
        // is ever shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback = new NetworkCallbackImpl();
            // The request uses the builder's defaults with no transport filter, so onLost can fire
            // for one network (for example Wi-Fi) while another stays connected.
            NetworkRequest networkRequest = new NetworkRequest.Builder().build();
            connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        }
    }

    private class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // Shown once for each lost network, with no check of whether another network is still
            // available.
            ToastUtil.showMsg(mContext, mContext.getResources().getString(R.string.tips_check_net));
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
        }
    }
}
