package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 31: a praise notice (type 23).
 */
class PraiseHolder extends BubbleHolder {

    PraiseHolder(Context context) {
        super(context, Kind.PRAISE, -1);
    }
}
