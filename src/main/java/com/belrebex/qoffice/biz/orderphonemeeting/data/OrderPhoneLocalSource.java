/*
 * Local greenDAO store for order-phone records. Reads are wrapped as RxJava Observables whose
 * subscribe actions call back into the static helpers here to run the query, and map functions
 * then convert entities to OrderPhoneVo. Writes run directly. Every public method first reads the
 * DAO session from DbManager: without one, reads return an Observable that fails with
 * SQLiteException and writes do nothing.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.data;

import android.database.sqlite.SQLiteException;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.OrderPhoneEntity;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.core.db.generator.OrderPhoneEntityDao;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListKindVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneMapper;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import java.util.ArrayList;
import java.util.List;

public class OrderPhoneLocalSource {
    /**
     * The session is checked when the Observable is built, but the lookup itself runs only on
     * subscription, after which EntityToVoFunction maps the entity to a VO.
     */
    public io.reactivex.Observable<OrderPhoneVo> queryDetail(long orderId) {
        DaoSession daoSession = DbManager.getInstance().getDaoSession();
        return daoSession != null ? io.reactivex.Observable.create(DetailSubscribe.create(daoSession, orderId)).map(EntityToVoFunction.getInstance()) : io.reactivex.Observable.error(new SQLiteException());
    }

    static void subscribeDetail(DaoSession daoSession, long orderId, io.reactivex.ObservableEmitter emitter) throws Exception {
        OrderPhoneEntity entity = daoSession.getOrderPhoneEntityDao().queryBuilder()
                .where(OrderPhoneEntityDao.Properties.Id.eq(Long.valueOf(orderId)), new org.greenrobot.greendao.query.WhereCondition[0]).unique();
        if (entity != null) {
            emitter.onNext(entity);
        }
        // Completes whether or not a row matched, so an unknown id ends the stream with no item
        // rather than an error.
        emitter.onComplete();
    }

    static OrderPhoneVo toVo(OrderPhoneEntity entity) throws Exception {
        return OrderPhoneMapper.INSTANCE.db2Vo(entity);
    }

    /**
     * When isOrderList is true the table is cleared first, so the stored rows become exactly the
     * given list. Otherwise rows are inserted or replaced by key and other rows are kept.
     * insertOrReplaceInTx writes the mapped list in one transaction.
     */
    public void saveList(List<OrderPhoneVo> list, boolean isOrderList) {
        DaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            if (isOrderList) {
                daoSession.getOrderPhoneEntityDao().deleteAll();
            }
            daoSession.getOrderPhoneEntityDao().insertOrReplaceInTx(OrderPhoneMapper.INSTANCE.listVo2Db(list));
        }
    }

    /**
     * Inserts the record, or replaces an existing row that has the same key.
     */
    public void save(OrderPhoneVo resultEntity) {
        DaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getOrderPhoneEntityDao().insertOrReplace(OrderPhoneMapper.INSTANCE.vo2Db(resultEntity));
        }
    }

    /**
     * Removes the row whose key is orderId; if no row has that key, nothing changes.
     */
    public void delete(long orderId) {
        DaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getOrderPhoneEntityDao().deleteByKey(Long.valueOf(orderId));
        }
    }

    /**
     * Zips three queries of up to 6 rows each: status 0 (together with 1), status 3 and status 2.
     * zip emits once all three have produced a result. combine takes unbegin from the first,
     * cancel from the second and over from the third.
     */
    public io.reactivex.Observable<OrderListKindVo> queryKinds() {
        return DbManager.getInstance().getDaoSession() != null
                ? io.reactivex.Observable.zip(queryKindList(0, 6), queryKindList(3, 6), queryKindList(2, 6), KindCombineFunction.getInstance())
                : io.reactivex.Observable.error(new SQLiteException());
    }

    /**
     * Example: status 0 builds the filter [0, 1], status 1 builds [1, 0], and status 3 builds just
     * [3].
     */
    public io.reactivex.Observable<OrderListKindVo> queryKindList(int status, int limit) {
        // statuses 0 and 1 are always queried together
        List list = new ArrayList<>();
        list.add(Integer.valueOf(status));
        if (status == 0) {
            list.add(Integer.valueOf(1));
        } else if (status == 1) {
            list.add(Integer.valueOf(0));
        }
        // Statuses 0 and 1 sort ascending by order time, then by id; every other status sorts
        // descending, so status 3 yields the six rows with the latest order time. greenDAO applies
        // the limit to the finished query, so both sort keys count even though limit is called
        // between them. Unlike queryList, results are delivered through the observe-main
        // transformer.
        DaoSession daoSession = DbManager.getInstance().getDaoSession();
        return daoSession != null
                ? io.reactivex.Observable.create(KindQuerySubscribe.create(status != 0 && status != 1
                ? daoSession.getOrderPhoneEntityDao().queryBuilder().where(OrderPhoneEntityDao.Properties.Status.in(list), new org.greenrobot.greendao.query.WhereCondition[0])
                .orderDesc(new org.greenrobot.greendao.Property[]{OrderPhoneEntityDao.Properties.OrderTime}).limit(limit)
                .orderDesc(new org.greenrobot.greendao.Property[]{OrderPhoneEntityDao.Properties.Id})
                : daoSession.getOrderPhoneEntityDao().queryBuilder().where(OrderPhoneEntityDao.Properties.Status.in(list), new org.greenrobot.greendao.query.WhereCondition[0])
                .orderAsc(new org.greenrobot.greendao.Property[]{OrderPhoneEntityDao.Properties.OrderTime}).limit(limit)
                .orderAsc(new org.greenrobot.greendao.Property[]{OrderPhoneEntityDao.Properties.Id})))
                .map(ListToKindFunction.create(status)).compose(RxTransformers.observeMainTransformer())
                : io.reactivex.Observable.error(new SQLiteException());
    }

    /**
     * query.list() runs the SQL at subscribe time. A non-null list, which may be empty, is emitted
     * once and the stream then completes.
     */
    static void emitKindResults(org.greenrobot.greendao.query.QueryBuilder query, io.reactivex.ObservableEmitter emitter) throws Exception {
        List list = query.list();
        if (list != null) {
            emitter.onNext(list);
        }
        emitter.onComplete();
    }

    /**
     * Example: status 2 puts the mapped list in over, 3 puts it in cancel, and 0 or 1 puts it in
     * unbegin. Any other status leaves all three fields as the new object set them.
     */
    static OrderListKindVo toKind(int status, List list) throws Exception {
        List<OrderPhoneVo> voList = OrderPhoneMapper.INSTANCE.listDb2Vo(list);
        OrderListKindVo vo = new OrderListKindVo();
        if (status != 0 && status != 1) {
            if (status == 2) {
                vo.over = voList;
            } else if (status == 3) {
                vo.cancel = voList;
            }
        } else {
            vo.unbegin = voList;
        }
        return vo;
    }

    /**
     * Uses the same status grouping and sort directions as queryKindList, but with no row limit.
     * The result is mapped by ListToVoFunction and returned without a thread transformer.
     */
    public io.reactivex.Observable<List<OrderPhoneVo>> queryList(int status) {
        // statuses 0 and 1 are always queried together
        List list = new ArrayList<>();
        list.add(Integer.valueOf(status));
        if (status == 0) {
            list.add(Integer.valueOf(1));
        } else if (status == 1) {
            list.add(Integer.valueOf(0));
        }
        DaoSession daoSession = DbManager.getInstance().getDaoSession();
        return daoSession != null
                ? io.reactivex.Observable.create(ListQuerySubscribe.create(status != 0 && status != 1
                ? daoSession.getOrderPhoneEntityDao().queryBuilder().where(OrderPhoneEntityDao.Properties.Status.in(list), new org.greenrobot.greendao.query.WhereCondition[0])
                .orderDesc(new org.greenrobot.greendao.Property[]{OrderPhoneEntityDao.Properties.OrderTime})
                .orderDesc(new org.greenrobot.greendao.Property[]{OrderPhoneEntityDao.Properties.Id})
                : daoSession.getOrderPhoneEntityDao().queryBuilder().where(OrderPhoneEntityDao.Properties.Status.in(list), new org.greenrobot.greendao.query.WhereCondition[0])
                .orderAsc(new org.greenrobot.greendao.Property[]{OrderPhoneEntityDao.Properties.OrderTime})
                .orderAsc(new org.greenrobot.greendao.Property[]{OrderPhoneEntityDao.Properties.Id})))
                .map(ListToVoFunction.getInstance())
                : io.reactivex.Observable.error(new SQLiteException());
    }

    /**
     * Runs the query on subscribe, emits the list once if it is not null, then completes, in the
     * same way as emitKindResults.
     */
    static void emitResults(org.greenrobot.greendao.query.QueryBuilder query, io.reactivex.ObservableEmitter emitter) throws Exception {
        List list = query.list();
        if (list != null) {
            emitter.onNext(list);
        }
        emitter.onComplete();
    }

    /**
     * Each input carries only the field its status filled, so the merged object takes one field
     * from each. The argument order must match the zip order in queryKinds.
     */
    static OrderListKindVo combine(OrderListKindVo unbegin, OrderListKindVo cancel, OrderListKindVo over) throws Exception {
        OrderListKindVo vo = new OrderListKindVo();
        vo.unbegin = unbegin.unbegin;
        vo.cancel = cancel.cancel;
        vo.over = over.over;
        return vo;
    }

    /**
     * Converts entities to VOs through the mapper's listDb2Vo, the same conversion toKind applies.
     */
    static List toVoList(List list) throws Exception {
        return OrderPhoneMapper.INSTANCE.listDb2Vo(list);
    }
}
