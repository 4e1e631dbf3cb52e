/*
 * Stateless, shared map function that casts each emitted item to OrderPhoneEntity and converts it
 * to an OrderPhoneVo through OrderPhoneLocalSource.toVo. queryDetail applies it after
 * DetailSubscribe.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.data;

import com.belrebex.core.db.entity.OrderPhoneEntity;

final class EntityToVoFunction implements io.reactivex.functions.Function {
    private static final EntityToVoFunction INSTANCE = new EntityToVoFunction();

    private EntityToVoFunction() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return OrderPhoneLocalSource.toVo((OrderPhoneEntity) obj);
    }
}
