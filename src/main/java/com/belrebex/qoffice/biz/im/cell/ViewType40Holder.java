package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 40: a received reply.
 */
class ViewType40Holder extends BubbleHolder {

    ViewType40Holder(Context context) {
        super(context, Kind.REPLY, 0);
    }
}
