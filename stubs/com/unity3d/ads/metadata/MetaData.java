// Stand-in for Unity Ads (ad service): keeps the privacy values set; commit() stores them for the process.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Collections;

public class MetaData {
    private static final Map<String, Object> sCommitted = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, Object> mMetaData = new HashMap<>();

    public MetaData(Context context) {
    }

    public synchronized boolean set(String key, Object value) {
        mMetaData.put(key, value);
        return true;
    }

    public synchronized void commit() {
        sCommitted.putAll(mMetaData);
    }
}
