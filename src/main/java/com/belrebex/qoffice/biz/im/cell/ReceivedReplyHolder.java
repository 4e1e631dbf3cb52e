package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 40: a received reply.
 */
class ReceivedReplyHolder extends BubbleHolder {

    ReceivedReplyHolder(Context context) {
        super(context, Kind.REPLY, 0);
    }
}
