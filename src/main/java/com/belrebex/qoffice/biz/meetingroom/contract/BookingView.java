/*
 * Screen contract for booking: it maps a timestamp to a page index and receives loaded bookings, a
 * created booking, a creation failure and a request to close.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;

import java.util.List;

public interface BookingView extends BaseView {
    int getTimePage(long timeStamp);

    void onCreateBook();

    void onCreateBookFailure(String msg);

    void onFinishActivity();

    void onGetBooks(long timeStart, long timeEnd, List<BookRoomVo> bookRoomVos);
}
