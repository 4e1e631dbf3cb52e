package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 44: a received sticker.
 */
class ViewType44Holder extends BubbleHolder {

    ViewType44Holder(Context context) {
        super(context, Kind.CUSTOM_SMILE, 0);
    }
}
