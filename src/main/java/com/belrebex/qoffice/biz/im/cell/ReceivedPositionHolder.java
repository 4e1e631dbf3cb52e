package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 38: a received location.
 */
class ReceivedPositionHolder extends BubbleHolder {

    ReceivedPositionHolder(Context context) {
        super(context, Kind.POSITION, 0);
    }
}
