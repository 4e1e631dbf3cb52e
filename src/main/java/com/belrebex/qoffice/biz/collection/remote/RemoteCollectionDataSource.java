/*
 * Talks to the collection service through CollectClient and exposes fetch, add and delete as Rx
 * sources. Each public method only wraps an OnSubscribe object, and the client call runs in the
 * matching package-private method when the source is subscribed. Each of those methods first calls
 * the inherited isThereInternetConnection with the emitter. When that returns false, the method
 * returns without emitting anything itself. A client error code of 0 means success, and any other
 * code becomes an AceException.
 */
package com.belrebex.qoffice.biz.collection.remote;

import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.collection.CollectClient;
import com.belrebex.protocol.collection.CollectInfo;
import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.collection.model.mapper.CollectionMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class RemoteCollectionDataSource extends NetworkChecker {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RemoteCollectionDataSource instance;

    private RemoteCollectionDataSource() {

    }

    public static RemoteCollectionDataSource getInstance() {
        if (instance == null) {
            instance = new RemoteCollectionDataSource();
        }
        return instance;
    }

    public Observable<CollectionListVo> fetchCollections(long page) {
        return Observable.create(RemoteFetchOnSubscribe.create(this, page));
    }

    void fetchPage(long page, ObservableEmitter<CollectionListVo> e) throws Exception {
        boolean hasInternet = isThereInternetConnection(e);
        if (!hasInternet) {
            // Whatever the emitter receives in this case comes from isThereInternetConnection.
            return;
        }

        ArrayList<CollectInfo> infos = new ArrayList<>();
        ConnectResult connectResult = new ConnectResult();
        // The client fills infos with the page's entries and connectResult with a value that is
        // carried into CollectionListVo alongside the list.
        int errorCode = CollectClient.get().getData(page, 20L, infos, connectResult);
        if (errorCode == 0) {
            // Each CollectInfo is mapped to one vo, keeping the client's order.
            List<CollectionVo> vos = new ArrayList<>(infos.size());
            for (CollectInfo info : infos) {
                vos.add(CollectionMapper.INSTANCE.ace2Vo(info));
            }

            CollectionListVo listVo = new CollectionListVo(vos, connectResult.getValue());
            e.onNext(listVo);
            e.onComplete();
        } else {
            // The client's error code is wrapped in AceException, so ErrorHandler in the observers
            // can turn it into a message.
            e.onError(new AceException(errorCode));
        }
    }


    public Completable addCollection(CollectionVo vo) {
        return Completable.create(RemoteAddOnSubscribe.create(this, vo));
    }

    void doAddCollection(CollectionVo vo, CompletableEmitter e) throws Exception {
        boolean hasInternet = isThereInternetConnection(e);
        if (!hasInternet) {
            return;
        }

        int errorCode = CollectClient.get().addInfo(CollectionMapper.INSTANCE.vo2Ace(vo));
        if (errorCode == 0) {
            e.onComplete();
        } else {
            e.onError(new AceException(errorCode));
        }
    }

    public Completable deleteCollection(String uid) {
        return Completable.create(RemoteDeleteOnSubscribe.create(this, uid));
    }

    void doDeleteCollection(String uid, CompletableEmitter e) throws Exception {
        boolean hasInternet = isThereInternetConnection(e);
        if (!hasInternet) {
            return;
        }

        int errorCode = CollectClient.get().delInfo(uid);
        if (errorCode == 0) {
            e.onComplete();
        } else {
            e.onError(new AceException(errorCode));
        }
    }

}
