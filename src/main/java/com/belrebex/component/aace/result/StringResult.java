package com.belrebex.component.aace.result;

/**
 * Out-parameter that a call fills with a string from its reply.
 */
public class StringResult {

    private String value;

    public StringResult() {
    }

    public StringResult(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String get() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
