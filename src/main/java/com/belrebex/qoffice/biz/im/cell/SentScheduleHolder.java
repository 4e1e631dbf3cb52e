package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 26: a meeting invitation or reminder the user shared.
 */
class SentScheduleHolder extends BubbleHolder {

    SentScheduleHolder(Context context) {
        super(context, Kind.SCHEDULE, 1);
    }
}
