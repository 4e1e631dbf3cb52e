package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 3: a received picture.
 */
class ReceivedImageHolder extends BubbleHolder {

    ReceivedImageHolder(Context context) {
        super(context, Kind.IMAGE, 0);
    }
}
