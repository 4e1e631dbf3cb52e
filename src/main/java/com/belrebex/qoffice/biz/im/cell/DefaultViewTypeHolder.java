package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of a message of a kind this version does not know (view type 22).
 */
class DefaultViewTypeHolder extends BubbleHolder {

    DefaultViewTypeHolder(Context context) {
        super(context, Kind.UNKNOWN, -1);
    }
}
