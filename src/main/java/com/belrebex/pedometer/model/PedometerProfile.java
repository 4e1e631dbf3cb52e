/*
 * Holds the user's pedometer settings as four public ints with getters and setters, and turns each
 * into the text a settings picker shows. Any value that is 0 or below, or a sex other than 1 or 2,
 * is shown as the shared unset text.
 */
package com.belrebex.pedometer.model;

/**
 * The user's pedometer settings: sex (2 male, 1 female, 0 unset), height in cm, weight in kg
 * (0 unset) and the daily step goal.
 */
public class PedometerProfile {
    /**
     * The one text every description method returns for an unset value.
     */
    private static final String UNSET = "未设置";

    public int sex;
    public int height;
    public int weight;
    public int goal;

    public PedometerProfile(int sex, int height, int weight, int goal) {
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.goal = goal;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    /**
     * The picker's own texts: "男", "女", or "未设置".
     */
    public String getSexDes() {
        if (sex == 2) {
            return "男";
        } else if (sex == 1) {
            return "女";
        }
        return UNSET;
    }

    public String getHeightDes() {
        // A height of 0 shows as unset, even though PedometerCalculator reckons with 170 cm for
        // it; 175 gives "175cm".
        return height > 0 ? height + "cm" : UNSET;
    }

    public String getWeightDes() {
        return weight > 0 ? weight + "kg" : UNSET;
    }

    public String getGoalDes() {
        // A goal of 8000 gives "8000步"; a goal of 0 or below gives the unset text.
        return goal > 0 ? goal + "步" : UNSET;
    }
}
