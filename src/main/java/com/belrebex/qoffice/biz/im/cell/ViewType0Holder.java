package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 0: a text the user sent.
 */
class ViewType0Holder extends BubbleHolder {

    ViewType0Holder(Context context) {
        super(context, Kind.TEXT, 1);
    }
}
