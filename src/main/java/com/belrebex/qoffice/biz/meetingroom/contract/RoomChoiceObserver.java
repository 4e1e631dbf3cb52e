package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns the service's room-choice result for a time range into one flat list for a selection
 * screen, with a header entry before each non-empty group. The begin and end times it was built
 * with are passed back with the list, so the view gets the range together with its rows.
 */
class RoomChoiceObserver extends io.reactivex.observers.DisposableObserver {
    final long beginTime;
    final long endTime;
    final RoomChoicePresenter presenter;

    /**
     * Reached through RoomChoiceErrorConsumer; the code is ignored and only the message is shown.
     */
    final void showError(Integer code, String message) {
        this.presenter.getView().showError(message);
    }

    RoomChoiceObserver(RoomChoicePresenter roomChoicePresenter, long beginTime, long endTime) {
        this.presenter = roomChoicePresenter;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    @Override
    public void onNext(Object obj) {
        onRoomsLoaded((ChooseRoomVo) obj);
    }

    public void onRoomsLoaded(ChooseRoomVo chooseRoomVo) {
        this.presenter.getView().hideLoading();
        // The order is fixed: own bookings, then free rooms, then clashing rooms. Header type 1
        // pairs with row type 4, header 2 with rows of type 5, and header 3 with rows of type 6. A
        // group that CollectionUtils reports as empty adds neither a header nor rows. Example: one
        // own booking, no free rooms and two clashing rooms give types 1, 4, 3, 6, 6.
        ArrayList arrayList = new ArrayList();
        if (!CollectionUtils.isEmpty(chooseRoomVo.myBookRooms)) {
            arrayList.add(new RoomChoiceVo(1));
            Iterator<MyBookRoomVo> it = chooseRoomVo.myBookRooms.iterator();
            while (it.hasNext()) {
                arrayList.add(new RoomChoiceVo(4, it.next()));
            }
        }
        if (!CollectionUtils.isEmpty(chooseRoomVo.freeRooms)) {
            arrayList.add(new RoomChoiceVo(2));
            Iterator<RoomVo> it = chooseRoomVo.freeRooms.iterator();
            while (it.hasNext()) {
                arrayList.add(new RoomChoiceVo(5, it.next()));
            }
        }
        if (!CollectionUtils.isEmpty(chooseRoomVo.clashRooms)) {
            arrayList.add(new RoomChoiceVo(3));
            Iterator<RoomVo> it = chooseRoomVo.clashRooms.iterator();
            while (it.hasNext()) {
                arrayList.add(new RoomChoiceVo(6, it.next()));
            }
        }
        // The list may be empty when all three groups are empty; the view still receives it with
        // the range.
        this.presenter.getView().onGetRoomForSelect(this.beginTime, this.endTime, arrayList);
    }

    @Override
    public void onError(Throwable th) {
        this.presenter.getView().hideLoading();
        ErrorHandler.handleMeetingRoomError(th, RoomChoiceErrorConsumer.of(this));
    }

    @Override
    public void onComplete() {
    }
}
