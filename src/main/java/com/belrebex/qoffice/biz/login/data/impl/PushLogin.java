/*
 * Reacts to the push connection forcing a disconnect by clearing push tokens and posting an
 * EventLogout with the localized RET_LOGINOUT text. Session renewal and logoff notifications are
 * ignored.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.FileLogger;
import com.belrebex.protocol.im.imsc.SCImpl;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

public class PushLogin extends SCImpl {

    /**
     * The uid is only logged as the logout type. Push tokens are cleared with false before the
     * event is posted.
     */
    @Override
    public void forceDisconnect(int uid) {
        AppLogger.logMessage("PushLogin", "logout type=" + uid);
        FileLogger.logNoOp("PushLogin", "forceDisconnect");
        AccountManager.getInstance().clearPushTokens(false);
        EventLogout eventLogout = new EventLogout();
        eventLogout.errorMsg = BaseApplication.getInstance().getString(R.string.RET_LOGINOUT);
        EventBus.getDefault().post(eventLogout);
    }

    @Override
    public void renewLoginSession(int uid, byte[] uidArray) {

    }

    @Override
    public void logoff() {

    }
}
