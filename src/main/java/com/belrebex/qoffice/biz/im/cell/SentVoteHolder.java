package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 10: a vote the user shared.
 */
class SentVoteHolder extends BubbleHolder {

    SentVoteHolder(Context context) {
        super(context, Kind.VOTE, 1);
    }
}
