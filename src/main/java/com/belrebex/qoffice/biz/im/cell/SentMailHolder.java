package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 24: a mail the user shared.
 */
class SentMailHolder extends BubbleHolder {

    SentMailHolder(Context context) {
        super(context, Kind.MAIL, 1);
    }
}
