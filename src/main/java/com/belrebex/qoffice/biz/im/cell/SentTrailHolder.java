package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 41: a trail the user shared.
 */
class SentTrailHolder extends BubbleHolder {

    SentTrailHolder(Context context) {
        super(context, Kind.TRAIL, 1);
    }
}
