/*
 * Click listener bound to one WorkbenchDetailVo: each click passes that entry and the clicked view
 * to the ScheduleAdapter's notifyDetailClick.
 */
package com.belrebex.qoffice.biz.workbench.adapter;

import android.view.View;

import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;

final class WorkbenchClickListener implements View.OnClickListener {
    private final ScheduleAdapter adapter;
    /**
     * Captured at creation; the click reports this entry until the listener is replaced.
     */
    private final WorkbenchDetailVo vo;

    private WorkbenchClickListener(ScheduleAdapter adapter, WorkbenchDetailVo vo) {
        this.adapter = adapter;
        this.vo = vo;
    }

    public static View.OnClickListener create(ScheduleAdapter adapter, WorkbenchDetailVo vo) {
        return new WorkbenchClickListener(adapter, vo);
    }

    @Override public void onClick(View view) {
        adapter.notifyDetailClick(vo, view);
    }
}
