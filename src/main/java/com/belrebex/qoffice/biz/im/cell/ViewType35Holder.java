package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 35: an urgent (bida) text or voice the user sent.
 */
class ViewType35Holder extends BubbleHolder {

    ViewType35Holder(Context context) {
        super(context, Kind.BIDA, 1);
    }
}
