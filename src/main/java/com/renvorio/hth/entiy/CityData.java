package com.renvorio.hth.entiy;

/**
 * The cities the home list draws users from: codes separated by ";".
 */
public class CityData {
    private String sequence;

    public String getSequence() {
        return sequence;
    }
}
