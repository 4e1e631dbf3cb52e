package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 20: a work log the user shared.
 */
class SentLogHolder extends BubbleHolder {

    SentLogHolder(Context context) {
        super(context, Kind.LOG, 1);
    }
}
