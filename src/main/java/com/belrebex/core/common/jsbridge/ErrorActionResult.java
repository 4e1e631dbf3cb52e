/*
 * Action result that carries an error message and prints as that bare message, so onJsCall sends
 * it as plain text.
 */
package com.belrebex.core.common.jsbridge;

public class ErrorActionResult extends ActionResult {

    private String errorMsg;

    public ErrorActionResult (String errorMsg) {
        super(errorMsg);
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return errorMsg;
    }
}
