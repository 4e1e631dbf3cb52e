package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 35: an urgent (bida) text or voice the user sent.
 */
class SentBidaHolder extends BubbleHolder {

    SentBidaHolder(Context context) {
        super(context, Kind.BIDA, 1);
    }
}
