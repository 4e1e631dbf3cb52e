package com.belrebex.component.aace.wrapper;

/**
 * Out-parameter that a call fills with a short from its reply.
 */
public class ShortWrapper {

    private short value;

    public short get() {
        return value;
    }

    public void setValue(short value) {
        this.value = value;
    }
}
