package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 6: a file the user sent.
 */
class SentFileHolder extends BubbleHolder {

    SentFileHolder(Context context) {
        super(context, Kind.DISK, 1);
    }
}
