package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

/**
 * The screen that adds or edits a meeting room.
 */
public interface AddRoomView extends BaseView {

    void showMsg(String msg);

    /**
     * What RoomEditPresenter reports once a room is saved.
     */
    interface AddRoomListener extends AddRoomView {

        void onAddRoomt(RoomVo room);

        void onEditRoomt(RoomVo room);
    }
}
