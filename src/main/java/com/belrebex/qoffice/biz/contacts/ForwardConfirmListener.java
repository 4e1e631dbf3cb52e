/*
 * Captures a forward's target (id, name, type) and its messages from SelectPersonActivity, so that
 * confirming a ConfirmDialog hands them back to the activity's forwardAfterConfirm. The values are
 * fixed when the listener is built through lambdaFactory$, and the listener holds no other state.
 */
package com.belrebex.qoffice.biz.contacts;

import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;

import java.util.ArrayList;

final class ForwardConfirmListener implements ConfirmDialog.ConfirmListener {
    private final SelectPersonActivity activity;
    private final String targetId;
    private final String name;
    private final int targetType;
    private final ForwardMessageVo forwardMessageVo;
    /**
     * Handed over next to the single forwardMessageVo without being read here, so its contents are
     * whatever the list holds when the user confirms.
     */
    private final ArrayList forwardMessageVos;

    private ForwardConfirmListener(SelectPersonActivity activity, String targetId, String name, int targetType, ForwardMessageVo forwardMessageVo, ArrayList forwardMessageVos) {
        this.activity = activity;
        this.targetId = targetId;
        this.name = name;
        this.targetType = targetType;
        this.forwardMessageVo = forwardMessageVo;
        this.forwardMessageVos = forwardMessageVos;
    }

    private static ConfirmDialog.ConfirmListener get$Lambda(SelectPersonActivity activity, String targetId, String name, int targetType, ForwardMessageVo forwardMessageVo, ArrayList forwardMessageVos) {
        return new ForwardConfirmListener(activity, targetId, name, targetType, forwardMessageVo, forwardMessageVos);
    }

    /**
     * The only public way to get this listener, since the constructor is private.
     */
    public static ConfirmDialog.ConfirmListener lambdaFactory$(SelectPersonActivity activity, String targetId, String name, int targetType, ForwardMessageVo forwardMessageVo, ArrayList forwardMessageVos) {
        return new ForwardConfirmListener(activity, targetId, name, targetType, forwardMessageVo, forwardMessageVos);
    }

    @Override
    public void onConfirm() {
        // Each call forwards the same captured values, so confirming twice asks the activity to
        // forward twice.
        this.activity.forwardAfterConfirm(this.targetId, this.name, this.targetType, this.forwardMessageVo, this.forwardMessageVos);
    }
}
