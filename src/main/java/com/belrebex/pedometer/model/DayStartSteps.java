package com.belrebex.pedometer.model;

/**
 * A step counter reading and when it was taken; stored as JSON in the preferences (the day-start
 * baseline and the last reading).
 */
public class DayStartSteps {
    private int steps;
    private long time;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
