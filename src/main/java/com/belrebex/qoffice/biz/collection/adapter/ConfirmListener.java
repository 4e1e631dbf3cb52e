/*
 * Turns a confirm-dialog callback into a call on the collections adapter. The factory binds one
 * adapter and one item, and confirming hands that item to the adapter's finishWithResult.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;

final class ConfirmListener implements ConfirmDialog.ConfirmListener {
    private final CollectionsAdapter adapter;
    private final CollectionVo vo;

    private ConfirmListener(CollectionsAdapter adapter, CollectionVo vo) {
        this.adapter = adapter;
        this.vo = vo;
    }

    public static ConfirmDialog.ConfirmListener create(CollectionsAdapter adapter, CollectionVo vo) {
        return new ConfirmListener(adapter, vo);
    }

    @Override
    public void onConfirm() {
        // The item passed is the one captured at creation, not any later selection, so each dialog
        // needs its own listener.
        adapter.finishWithResult(vo);
    }
}
