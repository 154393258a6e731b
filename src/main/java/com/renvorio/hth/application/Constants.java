package com.renvorio.hth.application;

/**
 * App-wide settings: the server address (the one setting for it) and the pages and folders the
 * app names.
 */
public class Constants {
    /** The app's server: the stand-in server on this machine. */
    public static final String BASE_URL = "http://127.0.0.1:18765/";
    public static final String TEEN_MODEL_URL = BASE_URL + "web/teen";
    public static final String USER_AGREEMENT_URL = BASE_URL + "web/agreement";
    public static final String USER_SECRET_URL = BASE_URL + "web/privacy";
    public static final String USER_GUIDE = BASE_URL + "web/guide";
    public static final String USER_CHARM = BASE_URL + "web/charm";
    public static final String USER_VIP = BASE_URL + "web/vip";
    public static final String MENGHE_BOXES = BASE_URL + "web/boxes";
    /** Sub-folders of the app's files: cached SVGA animations, recordings and videos, pictures. */
    public static final String SVGA_PATH = "svga";
    public static final String VIDEO_PATH = "video";
    public static final String IMAGE_PATH = "image";
}
