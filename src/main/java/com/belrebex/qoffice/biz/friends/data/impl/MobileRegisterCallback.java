package com.belrebex.qoffice.biz.friends.data.impl;

import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorCodeUtil;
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
        // Code 0 hands the result to the callback; any other code reaches it as an error.
        if(ErrorCodeUtil.handleFriendError(i, callback)){
            ThreadUtils.runOnUiThread(() -> deliverResult(callback, b));
        }
    }

    // Hands the registration result to the callback; posted to the UI thread
    static void deliverResult(DataListener callback, boolean b){
        callback.onDataReceived(b);
    }
}
