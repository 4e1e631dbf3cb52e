package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;

import java.util.List;

/**
 * The room picker of a meeting invitation: the choices for the meeting's time.
 */
public interface ChooseRoomView extends BaseView {

    void onGetRoomForSelect(long startTime, long endTime, List<RoomChoiceVo> choices);
}
