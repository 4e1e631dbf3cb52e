package com.belrebex.pedometer.model;

/**
 * One day of the week histogram: its short weekday name and its step count.
 */
public class WeekData {
    public String weekName;
    public int stepCount;
}
