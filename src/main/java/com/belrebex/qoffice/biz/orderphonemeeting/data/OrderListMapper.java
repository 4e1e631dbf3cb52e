/*
 * Turns a list of OrderPhoneVo into a list of strings by passing the whole list to
 * AccountManager.getHeads2, exposed as one shared RxJava Function instance.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.data;

import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import io.reactivex.functions.Function;

import java.util.List;

final class OrderListMapper implements Function<List<OrderPhoneVo>, List<String>> {

    private static final OrderListMapper INSTANCE = new OrderListMapper();

    private OrderListMapper() {
    }

    public static Function<List<OrderPhoneVo>, List<String>> getInstance() {
        return INSTANCE;
    }


    @Override
    public List<String> apply(List<OrderPhoneVo> orderPhoneVoList) throws Exception {
        return AccountManager.getInstance().getHeads2(orderPhoneVoList);
    }
}
