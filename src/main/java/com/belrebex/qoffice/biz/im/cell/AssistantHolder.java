package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;

/**
 * Row of view type 27: an assistant or approval card (types 8, 18 and 14001).
 */
class AssistantHolder extends BubbleHolder {

    AssistantHolder(Context context) {
        super(context, Kind.ASSISTANT, -1);
    }
}
