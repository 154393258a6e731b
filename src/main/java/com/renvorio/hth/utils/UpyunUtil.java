package com.renvorio.hth.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvorio.hth.application.Constants;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the app's file storage, which is the app's server here: it keeps the bytes
 * and answers with the URL it serves them at. The listener hears the outcome on the upload's own
 * thread. An upload starts from the main thread's queue, so the listener that its caller sets just
 * after the call is the one that hears it.
 */
public class UpyunUtil {
    private static final UpyunUtil INSTANCE = new UpyunUtil();
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();
    private volatile UploadSuccessful uploadSuccessful;

    public interface UploadSuccessful {
        void onUploadSuccessful(String url);

        void onUploadFail(String msg);
    }

    public static UpyunUtil getInstance() {
        return INSTANCE;
    }

    public void setUploadSuccessfulListener(UploadSuccessful listener) {
        uploadSuccessful = listener;
    }

    public void formUpload(String dir, String path) {
        formUpload(dir, path, false);
    }

    /** Uploads the file into the folder; a video is sent as such. */
    public void formUpload(String dir, String path, boolean isVideo) {
        Thread upload = new Thread(() -> {
            File file = new File(path);
            String url = Constants.BASE_URL + "file/upload?dir=" + (dir.isEmpty() ? "media" : dir) + "&name=" + file.getName();
            MediaType type = MediaType.parse(isVideo ? "video/mp4" : "application/octet-stream");
            Request request = new Request.Builder().url(url).post(RequestBody.create(type, file)).build();
            try (Response response = client.newCall(request).execute()) {
                String body = response.body().string();
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                if (json.get("code").getAsInt() == 1) {
                    notifySuccess(json.get("data").getAsString());
                } else {
                    notifyFail(json.get("msg").getAsString());
                }
            } catch (IOException | RuntimeException e) {
                notifyFail("上传失败");
            }
        });
        new Handler(Looper.getMainLooper()).post(upload::start);
    }

    private void notifySuccess(String url) {
        UploadSuccessful listener = uploadSuccessful;
        if (listener != null) {
            listener.onUploadSuccessful(url);
        }
    }

    private void notifyFail(String msg) {
        UploadSuccessful listener = uploadSuccessful;
        if (listener != null) {
            listener.onUploadFail(msg);
        }
    }
}
