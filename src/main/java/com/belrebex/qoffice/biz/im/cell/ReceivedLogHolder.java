package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 21: a received work log.
 */
class ReceivedLogHolder extends BubbleHolder {

    ReceivedLogHolder(Context context) {
        super(context, Kind.LOG, 0);
    }
}
