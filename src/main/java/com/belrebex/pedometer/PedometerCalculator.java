package com.belrebex.pedometer;

/**
 * Walking figures from a step count: the stride is 0.415 of the height, the energy 1.036 kcal per
 * kg and km, the pace 5 km an hour. An unset height or weight (0) counts as 170 cm and 60 kg.
 */
public class PedometerCalculator {

    static final int DEFAULT_HEIGHT = 170;
    static final int DEFAULT_WEIGHT = 60;

    /**
     * The distance in metres: 10000 steps at 170 cm give 7055.
     */
    public static double calculateDistance(int height, long steps) {
        if (height <= 0) {
            height = DEFAULT_HEIGHT;
        }
        return steps * height * 0.415 / 100;
    }

    /**
     * The energy in kcal: 10000 steps at 170 cm and 60 kg give about 438.5.
     */
    public static double calculateCalorie(int weight, int height, long steps) {
        if (weight <= 0) {
            weight = DEFAULT_WEIGHT;
        }
        return weight * calculateDistance(height, steps) / 1000 * 1.036;
    }

    /**
     * The minutes it takes to walk the distance in km: 5 km take 60.
     */
    public static double calculateTime(double kilometres) {
        return kilometres * 60 / 5;
    }
}
