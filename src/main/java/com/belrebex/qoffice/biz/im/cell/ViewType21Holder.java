package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 21: a received work log.
 */
class ViewType21Holder extends BubbleHolder {

    ViewType21Holder(Context context) {
        super(context, Kind.LOG, 0);
    }
}
