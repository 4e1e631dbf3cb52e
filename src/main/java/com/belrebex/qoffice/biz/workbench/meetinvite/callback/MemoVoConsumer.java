/*
 * Singleton RxJava consumer that casts each emitted element to MemoVO and passes it to
 * MemoRepositoryImpl.saveMemoLocal; it keeps no state, so the single instance can be shared.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import io.reactivex.functions.Consumer;

final class MemoVoConsumer implements Consumer {

    private static final MemoVoConsumer INSTANCE = new MemoVoConsumer();

    private MemoVoConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        MemoRepositoryImpl.saveMemoLocal(
                (MemoVO) o
        );
    }
}
