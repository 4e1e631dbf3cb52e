package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 17: a received link (type 10).
 */
class ReceivedLinkHolder extends BubbleHolder {

    ReceivedLinkHolder(Context context) {
        super(context, Kind.LINK, 0);
    }
}
