package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

/**
 * The call history changed; phoneRecordVo is the latest record or null.
 */
public class UmeetHistoryTagEvent {
    public PhoneRecordVo phoneRecordVo;

    public UmeetHistoryTagEvent(PhoneRecordVo phoneRecordVo) {
        this.phoneRecordVo = phoneRecordVo;
    }
}
