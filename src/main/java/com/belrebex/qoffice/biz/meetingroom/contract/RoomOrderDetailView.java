package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;

/**
 * The detail of one booking.
 */
public interface RoomOrderDetailView extends BaseView {

    /**
     * detail is null when the server has no such booking.
     */
    void onGetBookDetail(MyBookRoomVo detail);

    void onCancelBook();

    /**
     * The room or the booking is gone: the screen closes.
     */
    void onFinishActivity();
}
