package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 0: a text the user sent.
 */
class SentTextHolder extends BubbleHolder {

    SentTextHolder(Context context) {
        super(context, Kind.TEXT, 1);
    }
}
