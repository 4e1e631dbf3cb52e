package com.belrebex.pedometer.event;

/**
 * The last step count the pedometer screen showed (-1 if none was known).
 */
public class StepUpdateEvent {
    private final int stepCount;

    public StepUpdateEvent(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getStepCount() {
        return stepCount;
    }
}
