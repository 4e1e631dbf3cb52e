/*
 * Drives the bonus screen. loadGiveDetail and getBonus each show loading, call BonusRepository,
 * unwrap the response, and subscribe a GiveDetailSubscriber or BonusResultSubscriber that reports
 * back on the view. The subscribers reach the view through the package-level view field. Every
 * subscription goes into one composite so release can dispose them together. Call release when the
 * view is torn down; view is null afterwards.
 */
package com.belrebex.qoffice.biz.im.bonus;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.BaseView;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.protocol.traffic.GiveDetail;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.bonus.repository.BonusRepository;
import com.belrebex.qoffice.biz.bonus.repository.TrafficRepository;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class GiveBonusPresenter {

    GiveBonusView view;
    private BonusRepository bonusRepository;
    private CompositeDisposable subscription;

    public GiveBonusPresenter(GiveBonusView view) {
        this.view = view;
        bonusRepository = new TrafficRepository();
        // subscription is still null at this point, so ensureComposite is what supplies the
        // container used by the load methods.
        subscription = RxUtils.ensureComposite(subscription);
    }

    public interface GiveBonusView extends BaseView {

        void checkSuccess(GiveDetail giveDetail);

        void getBonusSuccess();

        void setMemberStatus(UserStatusVO vo);
    }

    public void loadGiveDetail(long giveid) {
        view.showLoading();
        subscription.add(bonusRepository.getGiveDetail(giveid)
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new GiveDetailSubscriber(this)));
    }

    public void getBonus(long giveId, int totalMoney) {
        view.showLoading();
        subscription.add(bonusRepository.giveTraffic(giveId, totalMoney)
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new BonusResultSubscriber(this)));
    }

    public void loadMemberStatus(String uid) {
        // A synchronous lookup in the app-wide status manager; the view is updated only when a
        // status exists for the uid, and no loading indicator is shown.
        UserStatusVO manageVo = AppContext.getInstance().getUserStatusManager().getUserStatus(uid);
        if (manageVo != null) {
            view.setMemberStatus(manageVo);
        }
    }
    public void release() {
        // The tracked subscriptions are disposed before the view reference is dropped.
        RxUtils.dispose((Disposable) subscription);
        view = null;
    }
}
