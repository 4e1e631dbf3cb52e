package com.belrebex.qoffice.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belrebex.core.util.CoreHelper;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * A tap on a notification that the push SDK showed itself opens the screen that the push's custom
 * payload names, as UmengPushService does for the notifications it builds.
 */
public class PushClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage message) {
        if (message == null || TextUtils.isEmpty(message.custom)) {
            return;
        }
        Intent intent = CoreHelper.createPushIntent(context, message.custom);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
