/*
 * Pairs an OAID string with a device model. Both fields are final, set once by the constructor and
 * only read afterwards.
 */
package com.renvorio.hth.entiy.login;

/**
 * The device's identifiers for the activation report.
 */
public class DeviceData {
    private final String oaid;
    private final String model;

    public DeviceData(String oaid, String model) {
        this.oaid = oaid;
        this.model = model;
    }

    public String getOaid() {
        return oaid;
    }

    public String getModel() {
        return model;
    }
}
