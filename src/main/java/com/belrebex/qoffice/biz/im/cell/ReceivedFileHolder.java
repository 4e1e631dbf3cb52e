package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 7: a received file.
 */
class ReceivedFileHolder extends BubbleHolder {

    ReceivedFileHolder(Context context) {
        super(context, Kind.DISK, 0);
    }
}
