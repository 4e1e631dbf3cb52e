package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 42: a received trail.
 */
class ReceivedTrailHolder extends BubbleHolder {

    ReceivedTrailHolder(Context context) {
        super(context, Kind.TRAIL, 0);
    }
}
