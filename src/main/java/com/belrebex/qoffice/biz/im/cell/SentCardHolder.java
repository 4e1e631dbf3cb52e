package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 12: a business card the user sent.
 */
class SentCardHolder extends BubbleHolder {

    SentCardHolder(Context context) {
        super(context, Kind.CARD, 1);
    }
}
