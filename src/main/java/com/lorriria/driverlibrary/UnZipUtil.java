/*
 * Unpacks the game zip into a folder and keeps the list of extracted file names in SPUtil as a
 * JSON array. unZip empties the target, streams each entry out through copy and refuses entries
 * that resolve outside the target; JConnectN also uses copy for the download itself. clear resets
 * the stored list and getUnZipFiles reads it back.
 */
package com.lorriria.driverlibrary;

import android.content.Context;

import com.google.gson.Gson;
import com.lorriria.driverlibrary.util.FileUtil;
import com.lorriria.driverlibrary.util.SPUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the game zip and remembers the names it extracted.
 */
public class UnZipUtil {
    private static final String SP_KEY = "unzip_files";

    // Empties dir, extracts zip into it and returns the extracted file names (paths inside the zip).
    static List<String> unZip(Context context, File zip, File dir) throws IOException {
        // Emptied first so the folder and the returned list hold only this zip's files.
        FileUtil.delete(dir);
        dir.mkdirs();
        List<String> names = new ArrayList<>();
        // The trailing separator matters: without it a sibling such as "www2" would pass a prefix
        // test against "www".
        String root = dir.getCanonicalPath() + File.separator;
        byte[] buf = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // A name like "../x" resolves outside the folder; the exception stops the whole
                // extraction, leaves the files written so far and saves no list.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                // Directory entries only create folders and are not added to the list, so it names
                // files only.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Needed because a zip may list a file without listing its folders first.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // ZipInputStream reports the end of the current entry as end of stream, so
                    // copy writes just this entry and the stream stays open for the next one.
                    copy(in, os, buf);
                }
                names.add(entry.getName());
            }
        }
        // Saved only after every entry has been written.
        SPUtil.getInstance(context).putString(SP_KEY, new Gson().toJson(names));
        return names;
    }

    static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
        int n;
        // Stops when read returns -1 at the end of the stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    // JSON array of the names extracted last time, or "" when nothing was unpacked.
    public static String getUnZipFiles(Context context) {
        return SPUtil.getInstance(context).getString(SP_KEY);
    }

    static void clear(Context context) {
        // Stores "" rather than removing the key, so getUnZipFiles reads "" after a clear.
        SPUtil.getInstance(context).putString(SP_KEY, "");
    }
}
