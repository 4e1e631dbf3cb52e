/*
 * Asks the meeting room service which rooms suit a time range for the presenter's organization,
 * showing loading first. RoomChoiceObserver hides loading and builds the list. The subscription is
 * added to the base presenter's disposables.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;

public class RoomChoicePresenter extends BasePresenter<ChooseRoomView> {
    private long orgId;

    public void loadRoomChoices(long fromTime, long toTime) {
        getView().showLoading();
        this.disposables.add(AppContext.getInstance().getMeetingRoomService().chooseRoom(this.orgId, fromTime, toTime).compose(RxTransformers.observeMainTransformer()).subscribeWith(new RoomChoiceObserver(this, fromTime, toTime)));
    }

    public RoomChoicePresenter(long orgId) {
        this.orgId = orgId;
    }
}
