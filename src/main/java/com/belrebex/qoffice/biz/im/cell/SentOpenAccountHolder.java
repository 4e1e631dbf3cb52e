package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 29: an official account the user shared.
 */
class SentOpenAccountHolder extends BubbleHolder {

    SentOpenAccountHolder(Context context) {
        super(context, Kind.OPEN_ACCOUNT, 1);
    }
}
