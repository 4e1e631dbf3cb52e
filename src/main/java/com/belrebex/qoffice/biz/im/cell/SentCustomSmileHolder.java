package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 43: a sticker the user sent.
 */
class SentCustomSmileHolder extends BubbleHolder {

    SentCustomSmileHolder(Context context) {
        super(context, Kind.CUSTOM_SMILE, 1);
    }
}
