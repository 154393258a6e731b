/*
 * Holds the URL the notice bar uses, or null if it was never filled.
 */
package com.renvorio.hth.entiy;

/**
 * The notice bar's content.
 */
public class SystemBarData {
    private String dynamicSystemNotificationUrl;

    public String getDynamicSystemNotificationUrl() {
        return dynamicSystemNotificationUrl;
    }
}
