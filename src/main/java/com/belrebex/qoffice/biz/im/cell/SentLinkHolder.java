package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 16: a link the user shared (type 10).
 */
class SentLinkHolder extends BubbleHolder {

    SentLinkHolder(Context context) {
        super(context, Kind.LINK, 1);
    }
}
