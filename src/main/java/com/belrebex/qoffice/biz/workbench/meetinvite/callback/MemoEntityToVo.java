/*
 * Stateless singleton RxJava mapping function: it casts each element to MemoEntity and returns
 * whatever MemoRepositoryImpl.entityToVo produces, so one shared instance can serve every stream.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.core.db.entity.MemoEntity;

import io.reactivex.functions.Function;

final class MemoEntityToVo implements Function {

    private static final MemoEntityToVo INSTANCE = new MemoEntityToVo();

    private MemoEntityToVo() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return MemoRepositoryImpl.entityToVo(
                (MemoEntity) o
        );
    }
}
