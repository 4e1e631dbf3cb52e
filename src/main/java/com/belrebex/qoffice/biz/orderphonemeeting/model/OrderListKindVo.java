package com.belrebex.qoffice.biz.orderphonemeeting.model;

import java.util.List;

/**
 * The user's orders in three groups: unbegin holds status 0 and 1 (not started and running), over
 * status 2 and cancel status 3. A group nobody filled stays null.
 */
public class OrderListKindVo {
    public List<OrderPhoneVo> unbegin;
    public List<OrderPhoneVo> over;
    public List<OrderPhoneVo> cancel;

    public OrderListKindVo() {
    }

    public OrderListKindVo(List<OrderPhoneVo> unbegin, List<OrderPhoneVo> over, List<OrderPhoneVo> cancel) {
        this.unbegin = unbegin;
        this.over = over;
        this.cancel = cancel;
    }
}
