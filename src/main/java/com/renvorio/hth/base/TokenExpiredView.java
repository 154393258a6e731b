package com.renvorio.hth.base;

/**
 * A screen that leaves for the sign-in when the server says the session's token has expired.
 */
public interface TokenExpiredView {
    void onTokenExpired();
}
