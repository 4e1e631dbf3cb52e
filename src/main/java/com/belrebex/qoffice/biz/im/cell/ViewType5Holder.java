package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 5: a received voice message.
 */
class ViewType5Holder extends BubbleHolder {

    ViewType5Holder(Context context) {
        super(context, Kind.AUDIO, 0);
    }
}
