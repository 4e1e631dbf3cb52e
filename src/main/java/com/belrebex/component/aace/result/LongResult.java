package com.belrebex.component.aace.result;

/**
 * Out-parameter that a call fills with a number from its reply.
 */
public class LongResult {

    private long value;

    public long getValue() {
        return value;
    }

    public long get() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
