/*
 * Hands back its string arguments unchanged as a single Object.
 */
package com.belrebex.core.common.jsbridge;

public class ModelBinder {
    /**
     * Called with no arguments, it returns an empty String array, not null.
     */
    protected Object binder(String... data) {
        return data;
    }
}
