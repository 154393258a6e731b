package com.renvorio.hth.entiy.club;

/**
 * The result of asking to join a club: status 2 waits for the owner.
 */
public class ApplyData {
    private int status;

    public int getStatus() {
        return status;
    }
}
