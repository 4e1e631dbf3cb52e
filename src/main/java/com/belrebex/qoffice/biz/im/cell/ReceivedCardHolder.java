package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 13: a received business card.
 */
class ReceivedCardHolder extends BubbleHolder {

    ReceivedCardHolder(Context context) {
        super(context, Kind.CARD, 0);
    }
}
