package com.belrebex.component.aace.model;

/**
 * Out-parameter that a call fills with a number (an id, a time) from its reply.
 */
public class MutableLong {

    private long value;

    public long get() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
