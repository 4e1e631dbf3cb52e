package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 4: a voice message the user sent.
 */
class SentAudioHolder extends BubbleHolder {

    SentAudioHolder(Context context) {
        super(context, Kind.AUDIO, 1);
    }
}
