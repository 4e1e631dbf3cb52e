package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 15: a traffic gift (type 28).
 */
class BonusHolder extends BubbleHolder {

    BonusHolder(Context context) {
        super(context, Kind.BONUS, -1);
    }
}
