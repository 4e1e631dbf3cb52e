/*
 * Holds pending JavaScript callbacks for actions that answer later. A bridge call registers a
 * callback id and responder under a key, and a later post with the same key removes that entry and
 * sends the result to JavaScript, so each registration is answered at most once. A current token
 * can also be stored and used as the key for synchronous calls that came back empty.
 */
package com.belrebex.core.common.jsbridge;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class AsyncBridgeManager {

    private String currentToken;
    /**
     * Keys are compared exactly, without lower-casing; putIfAbsent in regist means a second
     * registration for a key that is still waiting keeps the first caller's callback id.
     */
    private ConcurrentHashMap<String, ResponeHodle> asyncMap = new ConcurrentHashMap<String, ResponeHodle>();
    private AsyncBridgeManager(){

    }

    static class Holder{
        static AsyncBridgeManager instance = new AsyncBridgeManager();
    }

    public static AsyncBridgeManager getInstance() {
        return Holder.instance;
    }

    public void registToken(String token) {
        currentToken = token;
    }

    public String getCurrentToken() {
        return currentToken;
    }

    public void regist(String actionName, String callbackId, IRespone respone) {
        ResponeHodle responeHodle = new ResponeHodle();
        responeHodle.callbackId = callbackId;
        responeHodle.respone = respone;
        if(!TextUtils.isEmpty(actionName))
            asyncMap.putIfAbsent(actionName, responeHodle);
    }

    public void post(String actionName, ActionResult actionResult) {
        if(!TextUtils.isEmpty(actionName) && actionResult != null) {
            ResponeHodle hodle = asyncMap.remove(actionName);
            if (hodle != null) {
                IRespone respone = hodle.respone;
                if (respone != null) {
                    String callbackId = hodle.callbackId;
                    if(!TextUtils.isEmpty(callbackId) && actionResult != null) {
                        ResponeUtil.callbackJs(respone, callbackId, actionResult.getResult());
                    }
                }
            }
        }
    }

    void init() {
        clear();
    }

    void clear(){
        asyncMap.clear();
    }

    private class ResponeHodle{
        public IRespone respone;
        public String callbackId;
    }

}
