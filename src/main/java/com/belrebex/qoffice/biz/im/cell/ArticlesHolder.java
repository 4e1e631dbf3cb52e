package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 28: the articles of an official account (type 19).
 */
class ArticlesHolder extends BubbleHolder {

    ArticlesHolder(Context context) {
        super(context, Kind.ARTICLES, -1);
    }
}
