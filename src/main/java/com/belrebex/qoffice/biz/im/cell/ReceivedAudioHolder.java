package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 5: a received voice message.
 */
class ReceivedAudioHolder extends BubbleHolder {

    ReceivedAudioHolder(Context context) {
        super(context, Kind.AUDIO, 0);
    }
}
