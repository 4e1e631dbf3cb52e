package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 34: a received step ranking.
 */
class ReceivedStepHolder extends BubbleHolder {

    ReceivedStepHolder(Context context) {
        super(context, Kind.STEP, 0);
    }
}
