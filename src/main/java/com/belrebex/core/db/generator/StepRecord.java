/*
 * Holds one row of the step table: time, steps and type, all boxed so each can be null.
 * StepRecordDao builds instances through the all-arguments constructor and refills them through
 * the setters.
 */
package com.belrebex.core.db.generator;

/**
 * The step count of one time slot, keyed by the slot time.
 */
public class StepRecord {

    private Long time;
    private Integer steps;
    private Integer type;

    public StepRecord() {
    }

    public StepRecord(Long time, Integer steps, Integer type) {
        this.time = time;
        this.steps = steps;
        this.type = type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
