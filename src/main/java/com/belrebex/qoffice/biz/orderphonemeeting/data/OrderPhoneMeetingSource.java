/*
 * Runs each order phone meeting operation against OrderPhoneMeetingClient and mirrors successful
 * results into the local order store from DbManager. Every public method wraps a private or
 * package-level worker in Completable.create or Observable.create, so no network call happens
 * until something subscribes. Each worker runs the same steps. It hands its emitter to the
 * inherited isThereInternetConnection check and stops if that returns false. It then calls the
 * client and treats a return code of 0 as success. On success it updates the local store before
 * completing the emitter. Any other code is raised as an AceException carrying that code.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.data;

import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.orderphonemeeting.OrderBasicInfo;
import com.belrebex.protocol.orderphonemeeting.OrderDetail;
import com.belrebex.protocol.orderphonemeeting.OrderInfo;
import com.belrebex.protocol.orderphonemeeting.OrderPhoneMeetingClient;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListKindVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneMapper;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.belrebex.uban.UrlConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class OrderPhoneMeetingSource extends NetworkChecker{

    /**
     * Created on the first getInstance call and shared by every later caller, including
     * OrderPhoneRepository.
     */
    private static OrderPhoneMeetingSource instance;

    private OrderPhoneMeetingSource() {
    }

    public static OrderPhoneMeetingSource getInstance() {
        if (instance == null) {
            instance = new OrderPhoneMeetingSource();
        }
        return instance;
    }



    public Completable create(OrderPhoneVo p) {
        return Completable.create((CompletableEmitter e) -> doCreate(p, e));
    }

    /**
     * Mutates p in place (creator, create time, order id), so the caller's object reflects the
     * stored order after completion.
     */
    final void doCreate(OrderPhoneVo p, CompletableEmitter e) throws Exception {

        // On false the worker returns without signalling the emitter itself; the emitter was
        // already passed to the check.
        boolean hasInternet = isThereInternetConnection(e);

        if (!hasInternet) {
            return;
        }

        // Only an order with no creator gets one, filled from the signed-in account, and only then
        // is the create time set from server time; a caller-supplied creator keeps p's existing
        // create time.
        if(p.getCreator() == null){
            p.setCreator(new OrderMemberVo());
            p.getCreator().setUid(AccountManager.getInstance().getUid());
            p.getCreator().setName(AccountManager.getInstance().getUserName());
            p.getCreator().setMobile(AccountManager.getInstance().getPhone());
            p.setCreateTime(AccountManager.getInstance().getServerTime());
        }

        LongResult rs = new LongResult();
        OrderDetail detail = OrderPhoneMapper.INSTANCE.vo2Ace(p);
        // Every order created here is sent with type 2, whatever p holds.
        detail.setType(2);
        int rt = OrderPhoneMeetingClient.get().createOrderPhoneMeeting(AccountManager.getInstance().getCurrentOrgId()
                , UrlConfig.appCode, detail, rs);

        if (rt == 0) {
            // The server assigns the id through rs, and it is copied into p before saving so the
            // local row carries the server's id rather than any earlier value.
            p.setOrderId(rs.getValue());
            DbManager.getInstance().getOrderPhoneManager().save(p);

            e.onComplete();
        } else {
            e.onError(new AceException(rt));
        }
    }

    public Completable cancel(OrderPhoneVo p) {
        return Completable.create((CompletableEmitter e) -> doCancel(p, e));
    }

    /**
     * Only p's order id is sent to the server; on success the local copy is saved with status 3.
     */
    final void  doCancel(OrderPhoneVo p, CompletableEmitter e) throws Exception {

        boolean hasInternet = isThereInternetConnection(e);

        if (!hasInternet) {
            return;
        }

        int rt = OrderPhoneMeetingClient.get().cancelOrderPhoneMeeting(p.getOrderId());
        if (rt == 0) {
            p.setStatus(3);
            DbManager.getInstance().getOrderPhoneManager().save(p);
            e.onComplete();
        } else {
            e.onError(new AceException(rt));
        }
    }


    public Completable delete(long orderId){

        return Completable.create((CompletableEmitter e) -> doDelete(orderId, e));
    }

    /**
     * Works on the id alone, so no vo is needed to delete.
     */
    private void doDelete(long orderId, CompletableEmitter e) throws Exception {
        boolean hasInternet = isThereInternetConnection(e);

        if (!hasInternet) {
            return;
        }

        int rt = OrderPhoneMeetingClient.get().delOrderPhoneMeeting(orderId);
        if (rt == 0) {
            // The local row is removed only after the server accepts the delete; on failure the
            // cached order stays.
            DbManager.getInstance().getOrderPhoneManager().delete(orderId);
            e.onComplete();
        } else {
            e.onError(new AceException(rt));
        }
    }

    public Observable<OrderPhoneVo> getDetail(long orderId) {
        return Observable.create((ObservableEmitter<OrderPhoneVo> e) -> doGetDetail(orderId, e));
    }

    /**
     * Emits exactly one fresh vo on success, which the repository places after the cached copy.
     */
    private void doGetDetail(long orderId, ObservableEmitter<OrderPhoneVo> e) throws Exception {
        boolean hasInternet = isThereInternetConnection(e);

        if (!hasInternet) {
            return;
        }

        OrderInfo info = new OrderInfo();
        int rt = OrderPhoneMeetingClient.get().getOrderPhoneMeetingDetail(orderId, info);

        if (rt == 0) {
            OrderPhoneVo vo = OrderPhoneMapper.INSTANCE.ace2Vo(info);
            // The id comes from the argument, so the saved row and emitted vo are keyed by the id
            // that was asked for.
            vo.setOrderId(orderId);
            DbManager.getInstance().getOrderPhoneManager().save(vo);
            e.onNext(vo);
            e.onComplete();

            // Posted after onComplete, so downstream has already received the vo when this event
            // goes out.
            EventBus.getDefault().post(new EventWorkbenchRead());
        } else {
            e.onError(new AceException(rt));
        }
    }

    public Completable modify(OrderPhoneVo p){
        return Completable.create((CompletableEmitter e) -> doModify(p, e));
    }

    /**
     * Sends the whole vo converted by vo2Ace under p's existing order id, then saves p unchanged
     * as the local copy.
     */
    final void doModify(OrderPhoneVo p, CompletableEmitter e) throws Exception {
        boolean hasInternet = isThereInternetConnection(e);

        if (!hasInternet) {
            return;
        }

        int rt = OrderPhoneMeetingClient.get().modOrderPhoneMeetingDetail(p.getOrderId(),
                OrderPhoneMapper.INSTANCE.vo2Ace(p));

        if (rt == 0) {

            DbManager.getInstance().getOrderPhoneManager().save(p);
            e.onComplete();
        } else {
            e.onError(new AceException(rt));
        }
    }


    public Completable refuse(OrderPhoneVo p) {
        return Completable.create((CompletableEmitter e) -> doRefuse(p, e));
    }

    final void doRefuse(OrderPhoneVo p, CompletableEmitter e) throws Exception {
        boolean hasInternet = isThereInternetConnection(e);

        if (!hasInternet) {
            return;
        }

        // p's reason text goes to the server with the id; on success p is flagged as refused and
        // saved.
        int rt = OrderPhoneMeetingClient.get().refuseOrderPhoneMeeting(p.getOrderId(), p.getReason());
        if (rt == 0) {
            p.setIsRefuse(true);
            DbManager.getInstance().getOrderPhoneManager().save(p);
            e.onComplete();
        } else {
            e.onError(new AceException(rt));
        }
    }

    public Completable join(OrderPhoneVo p) {
        return Completable.create((CompletableEmitter e) -> doJoin(p, e));
    }

    /**
     * Joining changes nothing locally; success only completes the emitter.
     */
    private void doJoin(OrderPhoneVo p, CompletableEmitter e) throws Exception {
        boolean hasInternet = isThereInternetConnection(e);

        if (!hasInternet) {
            return;
        }

        int rt = OrderPhoneMeetingClient.get().joinMeeting(p.getOrderId());
        if (rt == 0) {
            e.onComplete();
        } else {
            e.onError(new AceException(rt));
        }
    }

    public Observable<OrderListKindVo> getOrderList(){
        return Observable.create((ObservableEmitter<OrderListKindVo> e) -> doLoadOrderList( e));
    }

    /**
     * Fetches the three order groups in one call, caches them together and emits them as one
     * OrderListKindVo.
     */
    private void doLoadOrderList(ObservableEmitter<OrderListKindVo> e) throws Exception{

        boolean hasInternet = isThereInternetConnection(e);

        if (!hasInternet) {
            return;
        }

        ArrayList<OrderBasicInfo> toDoList = new ArrayList<>();
        ArrayList<OrderBasicInfo> doingList = new ArrayList<>();
        ArrayList<OrderBasicInfo> doneList= new ArrayList<>();

        // The client fills the three empty lists passed in; they are read only when rt is 0.
        int rt = OrderPhoneMeetingClient.get().getUserOrderList(toDoList, doingList, doneList);
        if (rt == 0) {
            List<OrderPhoneVo> todoVoList =  OrderPhoneMapper.INSTANCE.ListbasicInfo2Vo(toDoList);
            List<OrderPhoneVo> doingVoList =  OrderPhoneMapper.INSTANCE.ListbasicInfo2Vo(doingList);
            List<OrderPhoneVo>doneVoList =  OrderPhoneMapper.INSTANCE.ListbasicInfo2Vo(doneList);

            // Concatenates the groups in to-do, doing, done order, skipping any group the utility
            // reports as empty, so saveList gets one list.
            List<OrderPhoneVo> vos =  new ArrayList<>();

            if(!CollectionUtils.isEmpty(todoVoList)){
                vos.addAll(todoVoList);
            }

            if(!CollectionUtils.isEmpty(doingVoList)){
                vos.addAll(doingVoList);
            }

            if(!CollectionUtils.isEmpty(doneVoList)){
                vos.addAll(doneVoList);
            }

            // This full-list load passes true to saveList, while the per-status load passes false.
            DbManager.getInstance().getOrderPhoneManager().saveList(vos, true);

            // The emitted value keeps the three groups separate even though they were stored as
            // one list.
            OrderListKindVo vo = new OrderListKindVo(todoVoList, doingVoList, doneVoList);
            e.onNext(vo);
            e.onComplete();
        } else {
            e.onError(new AceException(rt));
        }

    }

    public Observable<List<OrderPhoneVo>> getMoreOrderList(int orderStatus){

        return Observable.create((ObservableEmitter<List<OrderPhoneVo>> e) -> doLoadMoreOrderList(orderStatus, e));
    }

    /**
     * Loads orders of one status from the server and replaces nothing else in the emitted value.
     */
    private void doLoadMoreOrderList(int orderStatus, ObservableEmitter<List<OrderPhoneVo>> e) throws Exception{

        boolean hasInternet = isThereInternetConnection(e);

        if (!hasInternet) {
            return;
        }

       ArrayList<OrderBasicInfo> orderDetails = new ArrayList<>();
       ConnectResult rs = new ConnectResult();
       // Both paging arguments are fixed, so every call sends 0 and 1000 and only orderStatus
       // varies between requests.
       long lastUpdatetime= 0;
       int count = 1000;

       int rt = OrderPhoneMeetingClient.get().getUserOrderListMore(lastUpdatetime, count, orderStatus, orderDetails, rs);
       if (rt == 0) {
           List<OrderPhoneVo> vos =  OrderPhoneMapper.INSTANCE.ListbasicInfo2Vo(orderDetails);

           // Stored with saveList's flag set to false, unlike the full list load.
           DbManager.getInstance().getOrderPhoneManager().saveList(vos, false);

           e.onNext(vos);
           e.onComplete();
       } else {
           e.onError(new AceException(rt));
       }
    }
}
