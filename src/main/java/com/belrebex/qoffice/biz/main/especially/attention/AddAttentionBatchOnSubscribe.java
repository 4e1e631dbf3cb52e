/*
 * Delays a batch add until subscription. Each subscription to the Observable built with this
 * object calls UserAttentionService.addAttentionBatch with the stored map, and that method emits
 * the new version or an error through the emitter.
 */
package com.belrebex.qoffice.biz.main.especially.attention;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.TreeMap;

final class AddAttentionBatchOnSubscribe implements ObservableOnSubscribe<Long> {

    private final UserAttentionService service;
    private final TreeMap list;

    private AddAttentionBatchOnSubscribe(UserAttentionService service, TreeMap list) {
        this.service = service;
        this.list = list;
    }

    public static ObservableOnSubscribe<Long> create(UserAttentionService service, TreeMap list) {
        return new AddAttentionBatchOnSubscribe(service, list);
    }

    @Override
    public void subscribe(ObservableEmitter<Long> s) throws Exception {
        service.addAttentionBatch(list, s);
    }
}
