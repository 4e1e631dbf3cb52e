package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 16: a link the user shared (type 10).
 */
class ViewType16Holder extends BubbleHolder {

    ViewType16Holder(Context context) {
        super(context, Kind.LINK, 1);
    }
}
