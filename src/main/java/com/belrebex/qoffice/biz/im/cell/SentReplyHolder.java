package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 39: a reply the user sent.
 */
class SentReplyHolder extends BubbleHolder {

    SentReplyHolder(Context context) {
        super(context, Kind.REPLY, 1);
    }
}
