package com.belrebex.component.aace.result;

/**
 * Out-parameter for the version of the contacts-matching data that a call returns.
 */
public class MatchingVersionResult {

    private int value;

    public int get() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
