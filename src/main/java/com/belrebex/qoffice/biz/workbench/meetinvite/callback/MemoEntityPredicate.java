/*
 * Singleton RxJava predicate: it casts each element to MemoEntity and returns
 * MemoRepositoryImpl.isEntityPresent for it; an element of another type throws ClassCastException,
 * which the stream reports as an error.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.core.db.entity.MemoEntity;

import io.reactivex.functions.Predicate;

final class MemoEntityPredicate implements Predicate {

    private static final MemoEntityPredicate INSTANCE = new MemoEntityPredicate();

    private MemoEntityPredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) throws Exception {
        return MemoRepositoryImpl.isEntityPresent(
                (MemoEntity) o
        );
    }
}
