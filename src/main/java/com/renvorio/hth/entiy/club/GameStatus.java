/*
 * Holds a club's current task or punishment game: its time window, red packet id, task and
 * punishment text, and whether the user submitted the day task. isSubmitDayTask and
 * punishmentStatus are the only fields with setters. Those two can change locally after loading,
 * while the rest keep their loaded values.
 */
package com.renvorio.hth.entiy.club;

import java.io.Serializable;

/**
 * A club's running task or punishment game (type 3 adventure, else truth).
 */
public class GameStatus implements Serializable {
    /**
     * Times are longs and stay 0 when the object was never filled.
     */
    private long startTime;
    private long endTime;
    private int redpacketId;
    private int isSubmitDayTask;
    private String taskContent;
    private int punishmentStatus;
    private String punishmentContent;
    private int type;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getRedpacketId() {
        return redpacketId;
    }

    public int getIsSubmitDayTask() {
        return isSubmitDayTask;
    }

    public void setIsSubmitDayTask(int isSubmitDayTask) {
        this.isSubmitDayTask = isSubmitDayTask;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public int getPunishmentStatus() {
        return punishmentStatus;
    }

    public void setPunishmentStatus(int punishmentStatus) {
        this.punishmentStatus = punishmentStatus;
    }

    public String getPunishmentContent() {
        return punishmentContent;
    }

    public int getType() {
        return type;
    }
}
