package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 28: the articles of an official account (type 19).
 */
class ViewType28Holder extends BubbleHolder {

    ViewType28Holder(Context context) {
        super(context, Kind.ARTICLES, -1);
    }
}
