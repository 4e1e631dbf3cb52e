package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 23: a received mail share.
 */
class ReceivedMailHolder extends BubbleHolder {

    ReceivedMailHolder(Context context) {
        super(context, Kind.MAIL, 0);
    }
}
