/*
 * Base for actions run against an Activity: it keeps the content string and ActionContext given at
 * construction, and answers the ActivityInterceptor check canHandle by delegating to the
 * subclass's canRun.
 */
package com.belrebex.core.common.action;

import android.app.Activity;

import com.belrebex.core.common.ActionContext;
import com.belrebex.core.common.ActivityInterceptor;

public abstract class BaseAction implements ActivityInterceptor{

    protected String content;

    protected ActionContext handler;

    abstract boolean canRun(Activity context);

    public BaseAction (String content, ActionContext handler) {
        this.content = content;
        this.handler = handler;

    }

    @Override
    public boolean canHandle(Activity activity) {
        return canRun(activity);
    }

}
