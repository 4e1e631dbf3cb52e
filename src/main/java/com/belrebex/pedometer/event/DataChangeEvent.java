package com.belrebex.pedometer.event;

/**
 * Data the rank lists depend on changed; type 1 is the organisation or department.
 */
public class DataChangeEvent {
    public int type;

    public DataChangeEvent(int type) {
        this.type = type;
    }
}
