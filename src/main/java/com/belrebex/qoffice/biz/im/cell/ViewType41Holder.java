package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 41: a trail the user shared.
 */
class ViewType41Holder extends BubbleHolder {

    ViewType41Holder(Context context) {
        super(context, Kind.TRAIL, 1);
    }
}
