package com.belrebex.qoffice.biz.main.especially.attention;

import io.reactivex.p;
import io.reactivex.q;

/**
 * Every subscription issues a new delete for the captured uid through delAttention.
 */
final class DelAttentionOnSubscribe implements q<Long> {

    private final UserAttentionService service;
    private final String uid;

    private DelAttentionOnSubscribe(UserAttentionService service,final String uid) {
        this.service = service;
        this.uid = uid;
    }

    public static q<Long> create(UserAttentionService service,String uid) {
        return new DelAttentionOnSubscribe(service,uid);
    }

    @Override
    public void subscribe(p<Long> s) throws Exception {
        service.delAttention(uid, s);
    }
}
