package com.lorriria.driverlibrary.preload;

import android.content.Context;
import android.text.format.Formatter;

import com.lorriria.driverlibrary.util.FileUtil;

import java.io.File;

/**
 * The engine's preload (resource cache) folder and its size.
 */
public class PreloadUtil {
    // Size of the preload folder as text, e.g. "1.2 MB"; set by getTotalCacheSize.
    public static String totalCacheSize = "0 B";

    // The preload folder, ending with "/".
    public static String getPreloadPath(Context context) {
        File dir = new File(context.getFilesDir(), "preload");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static String getTotalCacheSize(Context context) {
        long size = FileUtil.dirSize(new File(getPreloadPath(context)));
        totalCacheSize = Formatter.formatFileSize(context, size);
        return totalCacheSize;
    }
}
