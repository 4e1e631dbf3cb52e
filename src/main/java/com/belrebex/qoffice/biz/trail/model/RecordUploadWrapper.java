package com.belrebex.qoffice.biz.trail.model;

import com.belrebex.core.db.entity.TrailRecordEntity;

/**
 * The outcome of uploading one record: the server's result code (0 is success) and the record,
 * which carries its server id after a successful upload.
 */
public class RecordUploadWrapper {
    private final int resultCode;
    private final TrailRecordEntity recordEntity;

    public RecordUploadWrapper(int resultCode, TrailRecordEntity recordEntity) {
        this.resultCode = resultCode;
        this.recordEntity = recordEntity;
    }

    public int getResultCode() {
        return resultCode;
    }

    public TrailRecordEntity getRecordEntity() {
        return recordEntity;
    }
}
