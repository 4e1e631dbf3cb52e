package com.belrebex.qoffice.biz.main.especially.attention;

import android.support.v4.util.Pair;

import com.belrebex.protocol.userstoragecenter.StorageUser;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

/**
 * Holds the uid so that every subscription repeats the query through the service's package-private
 * queryAttention.
 */
final class GetAttentionOnSubscribe implements ObservableOnSubscribe<Pair<Long,ArrayList<StorageUser>>> {

    private final UserAttentionService service;
    private final long uid;

    private GetAttentionOnSubscribe(UserAttentionService service,long uid) {
        this.service = service;
        this.uid = uid;
    }

    public static ObservableOnSubscribe<Pair<Long,ArrayList<StorageUser>>> create(UserAttentionService service,long uid) {
        return new GetAttentionOnSubscribe(service,uid);
    }

    @Override
    public void subscribe(ObservableEmitter<Pair<Long,ArrayList<StorageUser>>> s) throws Exception {
        service.queryAttention(uid, s);
    }
}
