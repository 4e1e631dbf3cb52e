/*
 * Answers a ConfirmDialog confirmation by passing its stored PhoneRecordVo to
 * RecordV2Adapter.deleteRecord; create binds one record per listener, so the record captured when
 * the dialog opened is deleted.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import com.belrebex.core.widget.dialog.ConfirmDialog.ConfirmListener;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

final class DeleteConfirmHandler implements ConfirmListener {

    private final PhoneRecordVo vo;

    private DeleteConfirmHandler(PhoneRecordVo vo) {
        this.vo = vo;
    }

    public static ConfirmListener create(PhoneRecordVo vo) {
        return new DeleteConfirmHandler(vo);
    }

    @Override
    public void onConfirm() {
        RecordV2Adapter.deleteRecord(vo);
    }
}
