package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 36: a received urgent (bida) text or voice.
 */
class ReceivedBidaHolder extends BubbleHolder {

    ReceivedBidaHolder(Context context) {
        super(context, Kind.BIDA, 0);
    }
}
