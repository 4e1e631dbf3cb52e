/*
 * Drives the room management screen: paged lists of rooms and of the user's reservations, removing
 * a room, and a reminder push limited by a cooldown. Each call shows loading and hands the view to
 * an observer that hides it and delivers the result. The last successful reminder time is shared
 * with PushRemindObserver through PrefsStore under room_last_push_time.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import android.content.Context;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.service.MeetingRoomService;
import com.belrebex.uban.R;

import javax.inject.Inject;

public class RoomManagePresenter {
    Context context;
    private io.reactivex.disposables.CompositeDisposable disposables = RxUtils.renew(this.disposables);
    private MeetingRoomService dataSource;
    private long orgId;
    RoomListContract.RoomListView view;

    public void deleteRoom(RoomVo room) {
        this.view.showLoading();
        this.dataSource.cancelBooking(this.orgId, room.getRoomId()).compose(RxTransformers.completableTransformer()).subscribe(new DeleteRoomObserver(this, room));
    }

    public void loadRoomList(long page) {
        this.view.showLoading();
        // Pages are fetched 20 at a time; page 0 makes the observer replace the list, and any
        // other page appends.
        this.dataSource.getRoomList(this.orgId, page, 20).compose(RxTransformers.observeMainTransformer()).subscribe(new RoomListObserver(this, page));
    }

    public void loadReservations(long page) {
        this.view.showLoading();
        this.dataSource.getMyBookRoomList(this.orgId, page, 20).compose(RxTransformers.observeMainTransformer()).subscribe(new ReservationListObserver(this, page));
    }

    public void pushRemind() {
        // Defaults to 0 when nothing is stored, so the first call always passes the check.
        long lastPushTime = PrefsStore.getInstance().getLongOrDefault("room_last_push_time", 0L);
        // A new reminder is only sent three minutes after the last one.
        if (System.currentTimeMillis() - lastPushTime < 180000) {
            this.view.showMsg(this.context.getString(R.string.remind_dialog_send_to_short));
            return;
        }
        this.view.showLoading();
        this.dataSource.deleteRoom(this.orgId).compose(RxTransformers.completableTransformer()).subscribe(new PushRemindObserver(this));
    }

    @Inject
    public RoomManagePresenter(RoomListContract.RoomListView view, long orgId) {
        this.view = view;
        // The view must also be a Context; otherwise this cast throws ClassCastException.
        this.context = (Context) view;
        this.orgId = orgId;
        this.dataSource = AppContext.getInstance().getMeetingRoomService();
    }
}
