package com.renvorio.hth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.renvorio.hth.application.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures between Base64 text, bitmaps and files.
 */
public class UriUtil {
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Saves the picture as a JPEG in the app's image folder; returns its path, or null on failure. */
    public static String saveCameraBitmap(Context context, Bitmap bitmap, String name, int quality) {
        File file = new File(FileUtils.getFilePath(context, Constants.IMAGE_PATH), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    public static Uri getUriFromFile(Context context, String path) {
        return Uri.fromFile(new File(path));
    }
}
