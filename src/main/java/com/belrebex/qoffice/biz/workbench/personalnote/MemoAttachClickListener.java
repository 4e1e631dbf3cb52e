/*
 * Click listener for one attachment entry on the memo detail screen: it keeps the ScheduleAttach
 * it was created for and, on click, asks MemoDetailActivity to open the mail detail for that
 * attachment, passing the clicked view.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.view.View;

import com.belrebex.mail.vo.ScheduleAttach;

final class MemoAttachClickListener implements View.OnClickListener {
    private final MemoDetailActivity activity;
    private final ScheduleAttach attach;

    private MemoAttachClickListener(MemoDetailActivity activity, ScheduleAttach attach) {
        this.activity = activity;
        this.attach = attach;
    }

    public static View.OnClickListener create(MemoDetailActivity activity, ScheduleAttach attach) {
        return new MemoAttachClickListener(activity, attach);
    }

    @Override
    public void onClick(View v) {
        activity.openMailDetail(attach, v);
    }

}
