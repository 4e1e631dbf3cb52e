package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 38: a received location.
 */
class ViewType38Holder extends BubbleHolder {

    ViewType38Holder(Context context) {
        super(context, Kind.POSITION, 0);
    }
}
