/*
 * Action that accepts every Activity, since canRun always returns true, and handles it by starting
 * the main screen from that Activity.
 */
package com.belrebex.core.common.action;

import android.app.Activity;

import com.belrebex.core.common.ActionContext;
import com.belrebex.qoffice.biz.main.MainActivity;

public class MainAction extends BaseAction {

    public MainAction(String content, ActionContext handler) {
        super(content, handler);
    }

    @Override
    boolean canRun(Activity context) {
        return true;
    }

    @Override
    public void handle(Activity context) {
        MainActivity.startActivity(context);
    }
}
