package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 43: a sticker the user sent.
 */
class ViewType43Holder extends BubbleHolder {

    ViewType43Holder(Context context) {
        super(context, Kind.CUSTOM_SMILE, 1);
    }
}
