/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): a place on the map.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

/**
 * Unlike the SDK's body, this one has no getters for the address or coordinates.
 */
public class EMLocationMessageBody extends EMMessageBody {
    private final String address;
    private final double latitude;
    private final double longitude;

    public EMLocationMessageBody(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    void write(JsonObject json) {
        json.addProperty("address", address);
        json.addProperty("latitude", latitude);
        json.addProperty("longitude", longitude);
    }
}
