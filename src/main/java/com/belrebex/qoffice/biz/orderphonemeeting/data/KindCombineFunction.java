/*
 * Zip function shared as a single instance. It casts the three zipped items to OrderListKindVo and
 * merges them with OrderPhoneLocalSource.combine, taking them in the order unbegin, cancel, over
 * in which queryKinds passes its streams.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.data;

import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListKindVo;

final class KindCombineFunction implements io.reactivex.functions.Function3 {
    private static final KindCombineFunction INSTANCE = new KindCombineFunction();

    private KindCombineFunction() {
    }

    public static io.reactivex.functions.Function3 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj, Object obj2, Object obj3) throws Exception {
        return OrderPhoneLocalSource.combine((OrderListKindVo) obj, (OrderListKindVo) obj2, (OrderListKindVo) obj3);
    }
}
