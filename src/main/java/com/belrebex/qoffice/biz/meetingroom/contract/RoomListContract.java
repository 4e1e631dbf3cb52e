/*
 * Screen contract for room management: it removes a room from the list, receives pages of rooms
 * and reservations, and shows short messages.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import java.util.List;

public interface RoomListContract {
    interface RoomListView extends BaseView {
        void onDel(RoomVo roomVo);

        /**
         * append is false only for page 0, as set by the list observers.
         */
        void onGetReservationList(List<BookRoomVo> list, boolean append);

        void onGetRoomList(List<RoomVo> list, boolean append);

        void showMsg(String msg);
    }
}
