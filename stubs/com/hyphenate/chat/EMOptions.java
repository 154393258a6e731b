/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): client settings. The rest server is the
 * stand-in server that carries messages between users.
 */
package com.hyphenate.chat;

public class EMOptions {
    private String restServer;

    public void setRestServer(String restServer) {
        this.restServer = restServer;
    }

    public String getRestServer() {
        return restServer;
    }
}
