package com.belrebex.core.common.jsbridge;

/**
 * The answer of a bridge action, handed to the page's callback as it stands.
 */
public class ActionResult {

    private final String result;

    public ActionResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return result;
    }
}
