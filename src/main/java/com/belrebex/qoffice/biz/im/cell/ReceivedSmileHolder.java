package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 9: a received smiley (types 4 and 12).
 */
class ReceivedSmileHolder extends BubbleHolder {

    ReceivedSmileHolder(Context context) {
        super(context, Kind.SMILE, 0);
    }
}
