package com.lorriria.sdk.activity;

import android.content.Context;

/**
 * Holds the listener of the consent ("cache protocol") page; the page itself is the dialog-hosted
 * flow.ReactCacheProtocol. Nothing starts this class, so it is no activity.
 */
public class ModoReactCacheProtocolActivity {

    public interface ModoRNCacheProtocolListener {
        // area is "EU", "California" or ""; flag is the consent; activity is the page to finish.
        void callback(Context context, Object activity, String area, boolean flag);

        void finish(Context context, Object activity);
    }
}
