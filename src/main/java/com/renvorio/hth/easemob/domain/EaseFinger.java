package com.renvorio.hth.easemob.domain;

/**
 * A finger-guess in a chat message (1 scissors, 2 paper, else rock).
 */
public class EaseFinger {
    private int finger_number;

    public EaseFinger(int finger_number) {
        this.finger_number = finger_number;
    }

    public int getFinger_number() {
        return finger_number;
    }
}
