package com.belrebex.pedometer.event;

/**
 * The user's place in the company's daily ranking: the share of colleagues beaten (a fraction
 * as the server sends it, e.g. "0.87") and the position.
 */
public class StepRankEvent {
    private final String percentage;
    private final int myPosition;

    public StepRankEvent(String percentage, int myPosition) {
        this.percentage = percentage;
        this.myPosition = myPosition;
    }

    public String getPercentage() {
        return percentage;
    }

    public int getMyPosition() {
        return myPosition;
    }
}
