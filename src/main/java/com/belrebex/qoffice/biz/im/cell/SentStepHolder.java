package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 33: a step ranking the user shared.
 */
class SentStepHolder extends BubbleHolder {

    SentStepHolder(Context context) {
        super(context, Kind.STEP, 1);
    }
}
