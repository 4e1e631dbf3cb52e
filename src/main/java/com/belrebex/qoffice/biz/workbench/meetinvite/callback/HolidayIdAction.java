/*
 * Wraps a holiday id in an RxJava Action that, when run, calls MemoRepositoryImpl.deleteMemoLocal
 * with that id.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import io.reactivex.functions.Action;

final class HolidayIdAction implements Action {

    private final long holidayId;

    private HolidayIdAction(long holidayId) {
        this.holidayId = holidayId;
    }

    public static Action of(long holidayId) {
        return new HolidayIdAction(
                holidayId
        );
    }

    @Override
    public void run() throws Exception {
        MemoRepositoryImpl.deleteMemoLocal(holidayId);
    }
}
