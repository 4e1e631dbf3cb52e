package com.belrebex.pedometer.event;

/**
 * The daily step goal changed.
 */
public class StepGoalEvent {
    private final int goal;

    public StepGoalEvent(int goal) {
        this.goal = goal;
    }

    public int getGoal() {
        return goal;
    }
}
