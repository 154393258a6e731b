package com.renvorio.hth.event;

/**
 * Where the device is: the city, as stored for the moments that show it.
 */
public class LocationEvent {
    private String cityName;
    private String cityCode;

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }
}
