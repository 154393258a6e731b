package com.renvorio.hth.entiy.club;

/**
 * A submitted daily task.
 */
public class FinishDayTaskData {
    private String taskSubmitId;

    public String getTaskSubmitId() {
        return taskSubmitId;
    }
}
