/*
 * Each subscription to the Observable from delUserAttention runs delAttention for the stored uid.
 * The delete request is therefore sent only when subscribed, and its returned value or error goes
 * to the emitter.
 */
package com.belrebex.qoffice.biz.main.especially.attention;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class DelAttentionOnSubscribe implements ObservableOnSubscribe<Long> {

    private final UserAttentionService service;
    private final String uid;

    private DelAttentionOnSubscribe(UserAttentionService service,final String uid) {
        this.service = service;
        this.uid = uid;
    }

    public static ObservableOnSubscribe<Long> create(UserAttentionService service,String uid) {
        return new DelAttentionOnSubscribe(service,uid);
    }

    @Override
    public void subscribe(ObservableEmitter<Long> s) throws Exception {
        service.delAttention(uid, s);
    }
}
