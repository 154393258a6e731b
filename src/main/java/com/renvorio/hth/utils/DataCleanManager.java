/*
 * Measures and empties the app's internal and external cache folders. getTotalCacheSize walks both
 * trees recursively through size and formats the byte sum. clearAllCache walks the same two roots
 * through delete, which empties each subfolder before deleting it.
 */
package com.renvorio.hth.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders: their size, and clearing them.
 */
public class DataCleanManager {
    public static String getTotalCacheSize(Context context) throws Exception {
        // A null or missing root counts as 0 bytes, so either folder may be absent.
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        if (size < 1024) {
            // The settings screen adds the "B" itself after clearing.
            return String.valueOf(size);
        }
        if (size < 1024 * 1024) {
            // Example: 1536 bytes gives 1.50KB. Anything from 1024 * 1024 up falls through to MB.
            return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.CHINA, "%.2fMB", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /** Empties the folder, keeping the folder itself. */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            delete(child);
            // The child's contents go first because a non-empty folder can't be deleted. The two
            // roots themselves are never deleted.
            child.delete();
        }
    }
}
