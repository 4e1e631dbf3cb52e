/*
 * Wraps the remote data source so that every successful remote call also updates the local
 * database. Fetched pages are saved through SaveToLocalConsumer. An added item is stored through
 * SaveVoAction and then announced on EventBus. A deleted item's key is removed through
 * DeleteKeyAction. Local writes run in doOnNext or doOnComplete, so a failed remote call leaves
 * the local copy untouched.
 */
package com.belrebex.qoffice.biz.collection.remote;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.CollectionEntity;
import com.belrebex.core.eventbus.EventAddCollection;
import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.collection.model.mapper.CollectionMapper;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class CollectionRepositoryImpl implements CollectionRepository {

    @Override
    public Observable<CollectionListVo> fetch(long page) {
        return RemoteCollectionDataSource.getInstance().fetchCollections(page)
                .doOnNext(SaveToLocalConsumer.getInstance());
    }

    static void saveToLocal(CollectionListVo vo) throws Exception {

        List<CollectionVo> vos = vo.list;
        // An empty page writes nothing, and rows already stored locally are never removed here.
        if (!CollectionUtils.isEmpty(vos)) {
            List<CollectionEntity> entities = new ArrayList<>(vos.size());
            for (CollectionVo v : vos) {
                entities.add(CollectionMapper.INSTANCE.vo2Db(v));
            }
            DbManager.getInstance().getCollectionDataSource().saveEntities(entities);
        }

    }

    @Override
    public Completable add(CollectionVo vo) {
        return RemoteCollectionDataSource.getInstance().addCollection(vo)
                .doOnComplete(SaveVoAction.create(vo));
    }

    static void insertLocal(CollectionVo vo) throws Exception {
        CollectionEntity entity = CollectionMapper.INSTANCE.vo2Db(vo);
        DbManager.getInstance().getCollectionDataSource().saveEntity(entity);

        // Posted only after the local save, so listeners reacting to the event can already read
        // the new entity.
        EventBus.getDefault().post(new EventAddCollection(vo));
    }

    @Override
    public Completable delete(String uniqueId) {
        return RemoteCollectionDataSource.getInstance().deleteCollection(uniqueId)
                .doOnComplete(DeleteKeyAction.create(uniqueId));
    }

    /**
     * Runs only after the remote delete succeeded.
     */
    static void deleteLocal(String uniqueId) throws Exception {
        DbManager.getInstance().getCollectionDataSource().deleteEntity(uniqueId);
    }

}
