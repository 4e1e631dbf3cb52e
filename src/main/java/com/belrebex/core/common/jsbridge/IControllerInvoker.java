/*
 * Contract JsBridge uses to run named actions and to ask whether an action answers asynchronously.
 */
package com.belrebex.core.common.jsbridge;

public interface IControllerInvoker {

    String onJsCall(String callbackId, String action, String data);
    Object onSchemaCall(String callbackId, String action, String data);
    boolean isAsync(String actionName);

}
