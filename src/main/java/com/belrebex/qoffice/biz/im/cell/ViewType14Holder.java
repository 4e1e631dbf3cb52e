package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 14: a notice of the chat (type 9).
 */
class ViewType14Holder extends BubbleHolder {

    ViewType14Holder(Context context) {
        super(context, Kind.NOTICE, -1);
    }
}
