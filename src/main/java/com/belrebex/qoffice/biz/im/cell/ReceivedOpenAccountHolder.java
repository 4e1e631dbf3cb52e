package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 30: a received official account.
 */
class ReceivedOpenAccountHolder extends BubbleHolder {

    ReceivedOpenAccountHolder(Context context) {
        super(context, Kind.OPEN_ACCOUNT, 0);
    }
}
