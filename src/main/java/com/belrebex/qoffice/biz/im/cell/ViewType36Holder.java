package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 36: a received urgent (bida) text or voice.
 */
class ViewType36Holder extends BubbleHolder {

    ViewType36Holder(Context context) {
        super(context, Kind.BIDA, 0);
    }
}
