/*
 * Stateless shared RxJava Predicate that passes a value only when ImConversationManager.isNotEmpty
 * accepts it; values are cast to List, so a non-List value throws ClassCastException.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import io.reactivex.functions.Predicate;

import java.util.List;

final class ListNonEmptyPredicate implements Predicate {
    private static final ListNonEmptyPredicate instance = new ListNonEmptyPredicate();

    private ListNonEmptyPredicate() {
    }

    public static Predicate getInstance() {
        return instance;
    }

    @Override
    public boolean test(Object value) {
        return ImConversationManager.isNotEmpty((List) value);
    }
}
