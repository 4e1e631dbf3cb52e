/*
 * Binds a forward's target and one message to a ShareDialog, so that a share click calls
 * SelectPersonActivity.forwardAfterShare with them and the text the dialog supplies.
 */
package com.belrebex.qoffice.biz.contacts;

import com.belrebex.core.widget.dialog.ShareDialog;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;


final class ForwardShareListener implements ShareDialog.ShareListener {
    private final SelectPersonActivity activity;
    private final String targetId;
    private final String name;
    private final int targetType;
    private final ForwardMessageVo forwardMessageVo;

    private ForwardShareListener(SelectPersonActivity activity, String targetId, String name, int targetType, ForwardMessageVo forwardMessageVo) {
        this.activity = activity;
        this.targetId = targetId;
        this.name = name;
        this.targetType = targetType;
        this.forwardMessageVo = forwardMessageVo;
    }

    private static ShareDialog.ShareListener get$Lambda(SelectPersonActivity activity, String targetId, String name, int targetType, ForwardMessageVo forwardMessageVo) {
        return new ForwardShareListener(activity, targetId, name, targetType, forwardMessageVo);
    }

    /**
     * The only public way to get this listener, since the constructor is private; all arguments
     * are kept as given.
     */
    public static ShareDialog.ShareListener lambdaFactory$(SelectPersonActivity activity, String targetId, String name, int targetType, ForwardMessageVo forwardMessageVo) {
        return new ForwardShareListener(activity, targetId, name, targetType, forwardMessageVo);
    }

    @Override
    public void onShareClick(String text) {
        // Only text comes from the dialog at click time; the other arguments were fixed when the
        // listener was built.
        this.activity.forwardAfterShare(this.targetId, this.name, this.targetType, this.forwardMessageVo, text);
    }
}
