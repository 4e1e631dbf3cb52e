package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 11: a received vote.
 */
class ReceivedVoteHolder extends BubbleHolder {

    ReceivedVoteHolder(Context context) {
        super(context, Kind.VOTE, 0);
    }
}
