package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 17: a received link (type 10).
 */
class ViewType17Holder extends BubbleHolder {

    ViewType17Holder(Context context) {
        super(context, Kind.LINK, 0);
    }
}
