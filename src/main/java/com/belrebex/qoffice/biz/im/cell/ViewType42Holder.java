package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 42: a received trail.
 */
class ViewType42Holder extends BubbleHolder {

    ViewType42Holder(Context context) {
        super(context, Kind.TRAIL, 0);
    }
}
