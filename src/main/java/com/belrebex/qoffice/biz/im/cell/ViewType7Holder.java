package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 7: a received file.
 */
class ViewType7Holder extends BubbleHolder {

    ViewType7Holder(Context context) {
        super(context, Kind.DISK, 0);
    }
}
