package com.belrebex.qoffice.biz.orderphonemeeting.data;

import java.util.List;

/**
 * A shared, stateless instance that maps a list of OrderPhoneEntity rows through toVoList.
 */
final class ListToVoFunction implements io.reactivex.functions.Function {
    private static final ListToVoFunction INSTANCE = new ListToVoFunction();

    private ListToVoFunction() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return OrderPhoneLocalSource.toVoList((List) obj);
    }
}
