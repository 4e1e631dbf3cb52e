package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 44: a received sticker.
 */
class ReceivedCustomSmileHolder extends BubbleHolder {

    ReceivedCustomSmileHolder(Context context) {
        super(context, Kind.CUSTOM_SMILE, 0);
    }
}
