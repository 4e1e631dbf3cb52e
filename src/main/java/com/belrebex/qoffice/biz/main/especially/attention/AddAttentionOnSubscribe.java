package com.belrebex.qoffice.biz.main.especially.attention;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Captures the uid and detail text given to addUserAttention; each subscription sends a fresh add
 * request with them.
 */
final class AddAttentionOnSubscribe implements ObservableOnSubscribe<Long> {

    private final UserAttentionService service;
    private final String uid;
    private final String info;

    private AddAttentionOnSubscribe(UserAttentionService service,String uid, String info) {
        this.service = service;
        this.uid = uid;
        this.info = info;
    }

    public static ObservableOnSubscribe<Long> create(UserAttentionService service, String uid, String info) {
        return new AddAttentionOnSubscribe(service, uid, info);
    }

    @Override
    public void subscribe(ObservableEmitter<Long> s) throws Exception {
        service.addAttention(uid, info, s);
    }
}
