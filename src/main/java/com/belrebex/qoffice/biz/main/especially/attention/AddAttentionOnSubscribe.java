package com.belrebex.qoffice.biz.main.especially.attention;

import io.reactivex.p;
import io.reactivex.q;

/**
 * Captures the uid and detail text given to addUserAttention2; each subscription sends a fresh add
 * request with them.
 */
final class AddAttentionOnSubscribe implements q<Long> {

    private final UserAttentionService service;
    private final String uid;
    private final String info;

    private AddAttentionOnSubscribe(UserAttentionService service,String uid, String info) {
        this.service = service;
        this.uid = uid;
        this.info = info;
    }

    public static q<Long> create(UserAttentionService service, String uid, String info) {
        return new AddAttentionOnSubscribe(service, uid, info);
    }

    @Override
    public void subscribe(p<Long> s) throws Exception {
        service.addAttention(uid, info, s);
    }
}
