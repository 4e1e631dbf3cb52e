/*
 * Carries one insertRecords call as a Runnable so PhoneRecordStore can post it to its Handler; the
 * list is held by reference and read only when the handler runs the task.
 */
package com.belrebex.qoffice.biz.umeet.data;

import java.util.List;

final class SaveRecordsTask implements Runnable {

    private final List records;
    private final boolean clearFirst;
    /**
     * Passed on as needTag, which decides whether the insert posts a UmeetHistoryTagEvent.
     */
    private final boolean insertUpdate;

    private SaveRecordsTask(List records, boolean clearFirst, boolean insertUpdate) {
        this.records = records;
        this.clearFirst = clearFirst;
        this.insertUpdate = insertUpdate;
    }

    public static Runnable create(List records, boolean clearFirst, boolean insertUpdate) {
        return new SaveRecordsTask(records, clearFirst, insertUpdate);
    }

    @Override
    public void run() {
        PhoneRecordStore.insertRecords(records, clearFirst, insertUpdate);
    }
}
