package com.belrebex.qoffice.biz.friends.data.impl;

import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.util.DataListener;
import com.belrebex.protocol.friendcenter.IsMobileRegisterCallback;

class MobileRegisterCallback extends IsMobileRegisterCallback{
    final FriendManagerImpl outer;
    final DataListener callback;

    MobileRegisterCallback(FriendManagerImpl outer, DataListener callback){
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    protected void process(int i, final boolean b) {
        // Only code 0 reaches the callback; any other code is dropped, so the caller receives
        // neither data nor an error.
        if(i == 0){
            ThreadUtils.runOnUiThread(() -> deliverResult(callback, b));
        }
    }

    // Hands the registration result to the callback; posted to the UI thread
    static void deliverResult(DataListener callback, boolean b){
        callback.onDataReceived(b);
    }
}
