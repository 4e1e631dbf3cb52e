/*
 * Reads and writes collection entities in the local database through the DAO session obtained from
 * DbManager. Every write silently does nothing when no session exists. Saves use insertOrReplace,
 * so an entity whose key is already stored is overwritten. loadAll returns an Observable whose
 * query runs only on subscription, through LocalQueryOnSubscribe. EntityListMapper then maps the
 * resulting entity list into view objects.
 */
package com.belrebex.qoffice.biz.collection.local;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.CollectionEntity;
import com.belrebex.core.db.generator.CollectionEntityDao;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.collection.model.mapper.CollectionMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class LocalCollectionDataSource {


    public void saveEntity(CollectionEntity messageEntity) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getCollectionEntityDao().insertOrReplace(messageEntity);
        }

    }


    /**
     * uid is used as the DAO primary key; deleting a missing key is left to the DAO.
     */
    public void deleteEntity(String uid) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getCollectionEntityDao().deleteByKey(uid);
        }
    }

    public void saveEntities(List<CollectionEntity> entities) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            // The whole list is written in one transaction.
            daoSession.getCollectionEntityDao().insertOrReplaceInTx(entities);
        }
    }

    public Observable<List<CollectionVo>> loadAll() {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            // The session is captured now, but the query itself runs only when the Observable is
            // subscribed.
            return Observable.create(LocalQueryOnSubscribe
                    .create(daoSession))
                    .map(EntityListMapper.getInstance());
        } else {
            // With no session, subscribers get an error rather than an empty list, so
            // LocalLoadObserver shows a message.
            return Observable.error(new RuntimeException());
        }
    }

    static void queryEntities(BaseDaoSession daoSession, ObservableEmitter<List<CollectionEntity>> e) throws Exception {
        // Returns at most the 200 most recent entries, ordered by CreateTime descending.
        List<CollectionEntity> entities = daoSession.getCollectionEntityDao()
                .queryBuilder()
                .limit(200)
                .orderDesc(CollectionEntityDao.Properties.CreateTime)
                .list();
        // For a null result nothing is emitted, but the stream still completes, so the view
        // receives no list at all.
        if (entities != null) {
            e.onNext(entities);
        }
        e.onComplete();
    }

    /**
     * When CollectionUtils reports the input empty, a new empty list is returned instead of
     * mapping anything.
     */
    static List convertToVo(List<CollectionEntity> entities) throws Exception {
        List<CollectionVo> vos;
        if (CollectionUtils.isEmpty(entities)) {
            vos = new ArrayList<>();
        } else {
            // Presized to the entity count because exactly one vo is added per entity.
            vos = new ArrayList<>(entities.size());
            for (CollectionEntity entity : entities) {
                vos.add(CollectionMapper.INSTANCE.db2Vo(entity));
            }
        }

        return vos;
    }

}
