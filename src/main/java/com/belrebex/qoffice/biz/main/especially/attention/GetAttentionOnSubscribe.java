/*
 * Adapts UserAttentionService.queryAttention to RxJava so that getUserAttention returns a cold
 * Observable. Nothing runs until subscription, and each subscriber receives one Pair of server
 * version and StorageUser list, or an error.
 */
package com.belrebex.qoffice.biz.main.especially.attention;

import android.support.v4.util.Pair;

import com.belrebex.protocol.userstoragecenter.StorageUser;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

/**
 * Holds the data version so that every subscription repeats the query through the service's package-private
 * queryAttention.
 */
final class GetAttentionOnSubscribe implements ObservableOnSubscribe<Pair<Long,ArrayList<StorageUser>>> {

    private final UserAttentionService service;
    /**
     * The version the caller already holds, passed unchanged to queryAttention on each
     * subscription.
     */
    private final long localVersion;

    private GetAttentionOnSubscribe(UserAttentionService service,long localVersion) {
        this.service = service;
        this.localVersion = localVersion;
    }

    public static ObservableOnSubscribe<Pair<Long,ArrayList<StorageUser>>> create(UserAttentionService service,long localVersion) {
        return new GetAttentionOnSubscribe(service,localVersion);
    }

    @Override
    public void subscribe(ObservableEmitter<Pair<Long,ArrayList<StorageUser>>> s) throws Exception {
        service.queryAttention(localVersion, s);
    }
}
