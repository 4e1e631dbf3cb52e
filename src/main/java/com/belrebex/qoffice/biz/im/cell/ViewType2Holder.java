package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 2: a picture the user sent.
 */
class ViewType2Holder extends BubbleHolder {

    ViewType2Holder(Context context) {
        super(context, Kind.IMAGE, 1);
    }
}
