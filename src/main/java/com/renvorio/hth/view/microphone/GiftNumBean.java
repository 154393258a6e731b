package com.renvorio.hth.view.microphone;

/**
 * A gift count to choose, with its name.
 */
public class GiftNumBean {
    private final int number;
    private final String name;

    public GiftNumBean(int number, String name) {
        this.number = number;
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
