package com.renvorio.hth.entiy.login;

/**
 * The server's check of a picture: result PASS, or why not.
 */
public class CheckImageData {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
