/*
 * Saves a new or edited meeting room for an organization and reports back to the add-room screen.
 * Adding is a chain: addRoomAdmin makes the current user an organization admin, its observer calls
 * addRoom on success, and that observer then sets the new room id. Editing goes straight to the
 * update request. The observers reach the view and context through this presenter's
 * package-private fields.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import android.content.Context;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.service.MeetingRoomService;

public class RoomEditPresenter {
    Context context;
    private io.reactivex.disposables.CompositeDisposable disposables = RxUtils.renew(this.disposables);
    AddRoomView.AddRoomListener view;
    private long orgId;
    private MeetingRoomService dataSource;

    public void addRoom(RoomVo room) {
        this.view.showLoading();
        this.dataSource.saveRoom(this.orgId, room).compose(RxTransformers.observeMainTransformer()).subscribe(new AddRoomObserver(this, room));
    }

    /**
     * Shows no loading itself; loading starts in addRoom after the admin request completes, and on
     * failure the observer just hides it and shows the message.
     */
    public void addRoomAdmin(RoomVo room) {
        String myPhone = AccountManager.getInstance().getPhone();
        String uid = AccountManager.getInstance().getUid();
        String myName = AccountManager.getInstance().getUserName();
        AppContext.getInstance().getOrgService().addOrgAdmin(this.orgId, uid, myPhone, myName, 9, false).compose(RxTransformers.completableTransformer()).subscribe(new AddAdminObserver(this, room));
    }

    public void editRoom(RoomVo room) {
        this.view.showLoading();
        this.dataSource.updateRoom(this.orgId, room).compose(RxTransformers.completableTransformer()).subscribe(new EditRoomObserver(this, room));
    }

    public RoomEditPresenter(AddRoomView.AddRoomListener view, long orgId) {
        this.view = view;
        this.orgId = orgId;
        // The view must also be a Context or this cast throws ClassCastException; observers use it
        // to load success strings.
        this.context = (Context) view;
        this.dataSource = AppContext.getInstance().getMeetingRoomService();
    }
}
