package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 1: a received text.
 */
class ReceivedTextHolder extends BubbleHolder {

    ReceivedTextHolder(Context context) {
        super(context, Kind.TEXT, 0);
    }
}
