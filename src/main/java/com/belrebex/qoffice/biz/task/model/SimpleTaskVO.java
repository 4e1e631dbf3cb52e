/*
 * Holds one subtask as a serializable row, filled from a stored row by
 * TaskEntityMapper.toSimpleTaskVOs, so it can be passed between screens.
 */
package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

/**
 * A subtask as its parent's detail lists it: enough to show a row, toggle it and check who may do
 * so.
 */
public class SimpleTaskVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 0 when the stored row had no id.
     */
    private long taskId;
    private String content;
    private int status;
    /**
     * The number of this subtask's own subtasks, copied from the row.
     */
    private int subTaskCount;
    /**
     * Null when the row had no creator uid; the same holds for charger.
     */
    private TaskUserVO creator;
    private TaskUserVO charger;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSubTaskCount() {
        return subTaskCount;
    }

    public void setSubTaskCount(int subTaskCount) {
        this.subTaskCount = subTaskCount;
    }

    public TaskUserVO getCreator() {
        return creator;
    }

    public void setCreator(TaskUserVO creator) {
        this.creator = creator;
    }

    public TaskUserVO getCharger() {
        return charger;
    }

    public void setCharger(TaskUserVO charger) {
        this.charger = charger;
    }
}
