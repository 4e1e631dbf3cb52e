package com.belrebex.component.aace.result;

/**
 * Out-parameter that a call fills with a flag from its reply (success, exists, is a user, ...,
 * whatever the call's reply field means).
 */
public class ConnectResult {

    private boolean value;

    public ConnectResult() {
    }

    public ConnectResult(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public boolean get() {
        return value;
    }

    public boolean isSuccess() {
        return value;
    }

    public boolean isUser() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
