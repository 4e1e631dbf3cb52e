package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 8: a smiley the user sent (types 4 and 12).
 */
class SentSmileHolder extends BubbleHolder {

    SentSmileHolder(Context context) {
        super(context, Kind.SMILE, 1);
    }
}
