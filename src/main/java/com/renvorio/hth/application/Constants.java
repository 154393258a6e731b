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
    /** Sub-folder of the app's files for cached SVGA animations. */
    public static final String SVGA_PATH = "svga";
}
