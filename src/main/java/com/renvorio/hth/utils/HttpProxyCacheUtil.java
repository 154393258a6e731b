package com.renvorio.hth.utils;

/**
 * Where audio is played from. No caching proxy library is served, so clips play straight from
 * their URL.
 */
public class HttpProxyCacheUtil {
    private static final HttpProxyCacheUtil AUDIO_PROXY = new HttpProxyCacheUtil();

    public static HttpProxyCacheUtil getAudioProxy() {
        return AUDIO_PROXY;
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
