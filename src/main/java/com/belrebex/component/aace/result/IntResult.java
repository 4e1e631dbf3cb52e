package com.belrebex.component.aace.result;

/**
 * Out-parameter that a call fills with an int from its reply.
 */
public class IntResult {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
