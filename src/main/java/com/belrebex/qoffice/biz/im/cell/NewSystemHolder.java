package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 32: a system notice with an action (type 25).
 */
class NewSystemHolder extends BubbleHolder {

    NewSystemHolder(Context context) {
        super(context, Kind.NEW_SYSTEM, -1);
    }
}
