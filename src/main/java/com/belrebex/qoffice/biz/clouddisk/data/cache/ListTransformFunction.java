/*
 * Stateless singleton RxJava Function that casts its input to List, passes it to
 * DirectoryChildrenLoader.addOrgRootDir and returns that call's result; input that is not a List
 * throws ClassCastException.
 */
package com.belrebex.qoffice.biz.clouddisk.data.cache;

import io.reactivex.functions.Function;

import java.util.List;

final class ListTransformFunction implements Function {
    private static final ListTransformFunction INSTANCE;

    static {
        INSTANCE = new ListTransformFunction();
    }

    private ListTransformFunction() {
        super();
    }

    public static Function getInstance() {
        return ListTransformFunction.INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return DirectoryChildrenLoader.addOrgRootDir((List)t);
    }
}
