package com.belrebex.qoffice.biz.orderphonemeeting.model;

/**
 * One row of the order list. The type picks the row: 1-3 are section titles, 4-6 the "more" rows
 * of those sections, 7 a not-started or running order, 8 an ended one and 9 a cancelled one. Title
 * and "more" rows carry no order.
 */
public class OrderListItemVo {
    private final OrderPhoneVo orderPhoneVo;
    private final int type;

    public OrderListItemVo(int type) {
        this(null, type);
    }

    public OrderListItemVo(OrderPhoneVo orderPhoneVo, int type) {
        this.orderPhoneVo = orderPhoneVo;
        this.type = type;
    }

    public OrderPhoneVo getOrderPhoneVo() {
        return orderPhoneVo;
    }

    public int getType() {
        return type;
    }
}
