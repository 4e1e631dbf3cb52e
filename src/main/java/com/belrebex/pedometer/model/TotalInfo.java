package com.belrebex.pedometer.model;

import com.belrebex.pedometer.PedometerCalculator;

import java.util.Locale;

/**
 * The user's totals as the server last gave them (days walked, all steps); stored as JSON in the
 * preferences. Calories and distance follow from the steps and the profile.
 */
public class TotalInfo {
    private int totalDay;
    private long totalStep;

    public int getTotalDay() {
        return totalDay;
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }

    public long getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(long totalStep) {
        this.totalStep = totalStep;
    }

    public TotalInfoVo getTotalCal(int weight, int height) {
        double kcal = PedometerCalculator.calculateCalorie(weight, height, totalStep);
        return new TotalInfoVo(String.valueOf((long) kcal), "kcal");
    }

    /**
     * Below one km in metres, else in km with one decimal.
     */
    public TotalInfoVo getTotalDistance(int height) {
        double metres = PedometerCalculator.calculateDistance(height, totalStep);
        if (metres < 1000) {
            return new TotalInfoVo(String.valueOf((long) metres), "m");
        }
        return new TotalInfoVo(String.format(Locale.US, "%.1f", metres / 1000), "km");
    }
}
