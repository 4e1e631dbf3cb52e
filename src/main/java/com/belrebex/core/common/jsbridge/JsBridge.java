/*
 * Object exposed to the page's JavaScript that forwards each call to the controller and routes its
 * answer back. Async actions have their callback registered in AsyncBridgeManager before the
 * controller runs; sync results go straight back through ResponeUtil or, when empty, are
 * registered under the current token for a later post. Building a bridge clears every pending
 * callback.
 */
package com.belrebex.core.common.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JsBridge {

    private IRespone calljs;
    private Context mContext;
    private IControllerInvoker controller;

    public JsBridge(IRespone calljs, Context mContext, IControllerInvoker controller) {
        this.calljs = calljs;
        this.mContext = mContext;
        this.controller = controller;
        AsyncBridgeManager.getInstance().init();
    }

    /**
     * 请求需要的参数
     *       callbackId : 反调JS用的token
     *       action     : 授权/Action
     * @param callbackId
     * @param action
     */
    @JavascriptInterface
    public void onJsCall(String callbackId, String action) {
        onJsCall(callbackId,action,"");
    }

    @JavascriptInterface
    public void onJsCall(String callbackId, String action, String data) {

        // Calls are dropped while the web view's bridge flag is off; calljs must be a
        // JsBridgeWebView, as it is cast here.
        if (action == null || "".equals(action) || controller == null
                || !((JsBridgeWebView) calljs).getEnableJsBridge()) {
            return;
        }

        if(controller.isAsync(action)){
            AsyncBridgeManager.getInstance().regist(action, callbackId, calljs);
            controller.onJsCall(callbackId,action,data);
        }else{
            String result = controller.onJsCall(callbackId, action, data);
            // An empty or null result means no immediate answer; the callback is registered under
            // the stored token so a later post with that token can reach it.
            if(TextUtils.isEmpty(result)) {
                String token = AsyncBridgeManager.getInstance().getCurrentToken();
                AsyncBridgeManager.getInstance().regist(token, callbackId, calljs);
            } else {
                ResponeUtil.callbackJs(calljs, callbackId, result);
            }
        }
    }

     /* Java和JS通信测试 */
    @JavascriptInterface
    public void debug(String callbackId, String message) {
        if(null == message){
            Toast.makeText(mContext, "args is Null", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

            // 执行JS回调
            ResponeUtil.callbackJs(calljs,callbackId, message);
        }
    }

}
