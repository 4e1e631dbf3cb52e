package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 34: a received step ranking.
 */
class ViewType34Holder extends BubbleHolder {

    ViewType34Holder(Context context) {
        super(context, Kind.STEP, 0);
    }
}
