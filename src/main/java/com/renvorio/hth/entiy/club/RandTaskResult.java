package com.renvorio.hth.entiy.club;

/**
 * A random club task.
 */
public class RandTaskResult {
    private String content;

    public String getContent() {
        return content;
    }
}
