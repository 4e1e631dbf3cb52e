/*
 * Map function that keeps the status it was created with and turns a queried entity list into an
 * OrderListKindVo through toKind, which uses that status to choose the field the list fills.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.data;

import java.util.List;

final class ListToKindFunction implements io.reactivex.functions.Function {
    private final int status;

    private ListToKindFunction(int status) {
        this.status = status;
    }

    public static io.reactivex.functions.Function create(int status) {
        return new ListToKindFunction(status);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return OrderPhoneLocalSource.toKind(this.status, (List) obj);
    }
}
