package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 10: a vote the user shared.
 */
class ViewType10Holder extends BubbleHolder {

    ViewType10Holder(Context context) {
        super(context, Kind.VOTE, 1);
    }
}
