package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 14: a notice of the chat (type 9).
 */
class NoticeHolder extends BubbleHolder {

    NoticeHolder(Context context) {
        super(context, Kind.NOTICE, -1);
    }
}
