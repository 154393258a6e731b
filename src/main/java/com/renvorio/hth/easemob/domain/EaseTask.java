/*
 * Holds a finished club task's title and URL, fixed at construction, plus a submission id and a
 * red-packet assignment id that are filled in later through setters.
 */
package com.renvorio.hth.easemob.domain;

/**
 * A finished club task in a chat message.
 */
public class EaseTask {
    private String task_title;
    private String task_url;
    /**
     * Both ids are null until their setters run.
     */
    private String task_submit_id;
    private String redpacket_assign_id;

    public EaseTask(String task_title, String task_url) {
        this.task_title = task_title;
        this.task_url = task_url;
    }

    public String getTask_title() {
        return task_title;
    }

    public String getTask_url() {
        return task_url;
    }

    public String getTask_submit_id() {
        return task_submit_id;
    }

    /**
     * A plain setter with no checks; calling it again overwrites the earlier id.
     */
    public void setTask_submit_id(String task_submit_id) {
        this.task_submit_id = task_submit_id;
    }

    public String getRedpacket_assign_id() {
        return redpacket_assign_id;
    }

    public void setRedpacket_assign_id(String redpacket_assign_id) {
        this.redpacket_assign_id = redpacket_assign_id;
    }
}
