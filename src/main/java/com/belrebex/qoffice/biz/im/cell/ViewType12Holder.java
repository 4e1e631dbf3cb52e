package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 12: a business card the user sent.
 */
class ViewType12Holder extends BubbleHolder {

    ViewType12Holder(Context context) {
        super(context, Kind.CARD, 1);
    }
}
