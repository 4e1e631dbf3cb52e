package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 39: a reply the user sent.
 */
class ViewType39Holder extends BubbleHolder {

    ViewType39Holder(Context context) {
        super(context, Kind.REPLY, 1);
    }
}
