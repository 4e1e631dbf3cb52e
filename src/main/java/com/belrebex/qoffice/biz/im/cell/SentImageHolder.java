package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 2: a picture the user sent.
 */
class SentImageHolder extends BubbleHolder {

    SentImageHolder(Context context) {
        super(context, Kind.IMAGE, 1);
    }
}
