package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 30: a received official account.
 */
class ViewType30Holder extends BubbleHolder {

    ViewType30Holder(Context context) {
        super(context, Kind.OPEN_ACCOUNT, 0);
    }
}
