/*
 * Dispatches bridge calls by name to annotated public methods of the concrete controller, found by
 * reflection when the object is built. Names are lower-cased both when stored and when looked up,
 * so calls are case-insensitive. onJsCall wraps the call data into a one-element array for the
 * method's String varargs; async methods return nothing to the caller, while sync results are
 * turned into a string. onSchemaCall invokes the method and hands back its raw return value.
 */
package com.belrebex.core.common.jsbridge;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

class BaseController implements IControllerInvoker {

    protected Map<String, MethodDescription> actions;

    public BaseController() {
        buildAction();
    }

    class MethodDescription {
        public boolean isAsync;
        public Method action;

        public MethodDescription(boolean isAsync, Method action) {
            this.isAsync = isAsync;
            this.action = action;
        }
    }

    private void buildAction() {
        actions = new HashMap<String, MethodDescription>();
        // getMethods returns public methods including inherited ones, so annotated methods of
        // subclasses such as Controller are found even though this runs in the base constructor;
        // two annotated methods whose names differ only in case share one key, and the later one
        // in iteration order wins.
        Method[] ams = getClass().getMethods();
        for (int i = 0; i < ams.length; i++) {
            Method am = ams[i];
            if (am.isAnnotationPresent(ActionAnnotation.class)) {

                String name = am.getName().toLowerCase();
                MethodDescription md = new MethodDescription(isAsyncAction(am), am);
                actions.put(name, md);
            }
        }
    }

    public boolean contains(String name) {
        return actions.get(name.toLowerCase()) != null;
    }

    private boolean isAsyncAction(Method am) {
        ActionAnnotation aa = am.getAnnotation(ActionAnnotation.class);
        if(aa == null)
            return false;

        return aa.isAsyn();
    }

    @Override
    public boolean isAsync(String actionName) {
        MethodDescription md = actions.get(actionName.toLowerCase());
        return md == null ? false : md.isAsync;
    }

    @Override
    public String onJsCall(String callbackId, String action, String data) {
        if (actions == null) {
            return "Not found action in controller";
        }

        MethodDescription md = actions.get(action.toLowerCase());
        if (md == null) {
            return "not found the method " + action;
        }

        ActionResult rInvoke = null;

        try{
            ModelBinder modelBinder = new ModelBinder();
            if(md.isAsync){
                // The return value is dropped and null returned; for async actions JsBridge
                // ignores this result anyway.
                md.action.invoke(this, callbackId, modelBinder.binder(data));
                return null;
            }else{
                Object rAction = md.action.invoke(this, callbackId, modelBinder.binder(data));

                rInvoke = makeResult(rAction);

                // makeResult gives null for any return type other than String, ActionResult or
                // null, e.g. an Integer, which becomes an error result naming the action.
                if(rInvoke == null) {
                    rInvoke = new ErrorActionResult("error when the " + action + " invoke");
                }
            }
        }catch(Throwable e){
            // Any failure, including an exception thrown inside the action and wrapped by invoke,
            // is reported as text built from the stack trace frames concatenated without
            // separators.
            String error = "";
            StackTraceElement[] errors = e.getStackTrace();
            for(int i = 0, l = errors.length; i < l; i++) {
                error += errors[i].toString();
            }

            rInvoke = new ErrorActionResult("invoke error " + error);
        }

        return rInvoke.toString();
    }

    @Override
    public Object onSchemaCall(String callbackId, String action, String data) {
        if (actions == null) {
            return "Not found action in controller";
        }

        MethodDescription md = actions.get(action.toLowerCase());
        if (md == null) {
            return "not found the method " + action;
        }

        try {
            return md.action.invoke(this,callbackId,data);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return new ErrorActionResult(JSONObject.quote("error when the " + action + " invoke"));
    }

    private ActionResult makeResult(Object result) {
        if(result == null) {
            return new ActionResult("");
        }

        if(result instanceof String) {
            return  new ActionResult((String)result);
        }

        if(result instanceof ActionResult) {
            return (ActionResult) result;
        }

        return null;
    }

}
