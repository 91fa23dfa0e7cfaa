/*
 * Walks a directory tree with File.listFiles recursion to list its files, add up their sizes or
 * delete the whole tree. Errors are never thrown; unreadable parts are just skipped.
 */
package com.lorriria.driverlibrary.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    // All files under path, deepest included, as absolute paths.
    public static List<String> loopDir(String path) {
        List<String> list = new ArrayList<>();
        // listFiles returns null for a missing path, a plain file or an unreadable directory, so
        // each of these gives an empty list.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    list.addAll(loopDir(f.getAbsolutePath()));
                } else {
                    list.add(f.getAbsolutePath());
                }
            }
        }
        return list;
    }

    public static long dirSize(File dir) {
        long size = 0;
        // Only regular files count; for example, a 1000-byte file plus a 24-byte file in a
        // subfolder sum to 1024.
        for (String f : loopDir(dir.getAbsolutePath())) {
            size += new File(f).length();
        }
        return size;
    }

    // Deletes the file or the directory with everything in it.
    public static void delete(File file) {
        // Children go first because File.delete fails on a non-empty directory.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        // The delete result is ignored, so after a failure part of the tree can remain.
        file.delete();
    }
}
