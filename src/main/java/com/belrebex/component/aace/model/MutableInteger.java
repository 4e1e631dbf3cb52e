package com.belrebex.component.aace.model;

/**
 * Out-parameter that a call fills with an int from its reply.
 */
public class MutableInteger {

    private int value;

    public int get() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
