package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 29: an official account the user shared.
 */
class ViewType29Holder extends BubbleHolder {

    ViewType29Holder(Context context) {
        super(context, Kind.OPEN_ACCOUNT, 1);
    }
}
