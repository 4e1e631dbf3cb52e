package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 37: a location the user sent.
 */
class SentPositionHolder extends BubbleHolder {

    SentPositionHolder(Context context) {
        super(context, Kind.POSITION, 1);
    }
}
