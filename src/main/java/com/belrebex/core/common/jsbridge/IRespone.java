/*
 * Sink for result strings; JsBridgeWebView loads each one as a URL.
 */
package com.belrebex.core.common.jsbridge;

public interface IRespone {

    public void handle(final String result);

}
