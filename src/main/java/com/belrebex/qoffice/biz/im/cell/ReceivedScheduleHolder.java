package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 25: a received meeting invitation or reminder.
 */
class ReceivedScheduleHolder extends BubbleHolder {

    ReceivedScheduleHolder(Context context) {
        super(context, Kind.SCHEDULE, 0);
    }
}
