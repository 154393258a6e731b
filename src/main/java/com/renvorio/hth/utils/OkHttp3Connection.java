/*
 * Gives the auto-update library a DownloadConnectionCreator backed by OkHttp. Each open call runs
 * a blocking GET and hands back the response body as a stream.
 */
package com.renvorio.hth.utils;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadConnectionCreator;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Update downloads through OkHttp.
 */
public class OkHttp3Connection {
    public static class Creator implements DownloadConnectionCreator {
        private final OkHttpClient client;

        public Creator(OkHttpClient.Builder builder) {
            client = builder.build();
        }

        @Override
        public InputStream open(String url) throws IOException {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                // Closing before the throw releases the connection. The caller gets an IOException
                // naming the code, such as HTTP 404.
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            // The response stays open; closing the returned stream releases it.
            return response.body().byteStream();
        }
    }
}
