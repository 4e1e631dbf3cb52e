package com.belrebex.pedometer.model;

/**
 * One row of a rank list. type 0 is the user's own row, 1 a colleague's.
 */
public class PedometerItem {
    public String uid;
    public String name;
    public int rank;
    public int stepCount;
    public int praiseNumber;
    public boolean isPraise;
    public int type;
}
