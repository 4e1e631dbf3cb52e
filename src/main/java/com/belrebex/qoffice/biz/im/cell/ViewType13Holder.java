package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 13: a received business card.
 */
class ViewType13Holder extends BubbleHolder {

    ViewType13Holder(Context context) {
        super(context, Kind.CARD, 0);
    }
}
