/*
 * Handles a web login status push by saving both flags to PrefsStore and broadcasting the login
 * flag as an EventWebLogin on the default EventBus.
 */
package com.belrebex.qoffice.biz.login.data.push;

import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.eventbus.EventWebLogin;
import com.belrebex.protocol.webstatus.WebStatusInterface;

import de.greenrobot.event.EventBus;

public class PushWebLogin extends WebStatusInterface {

    @Override
    protected void notifyWebStatus(boolean isLogin, boolean isNotify) {
        PrefsStore.getInstance().putBoolean("webstatus_isnotify", isNotify);
        PrefsStore.getInstance().putBoolean("webstatus_islogin", isLogin);
        // The event carries only isLogin; isNotify is kept only in the stored preference.
        EventWebLogin login = new EventWebLogin();
        login.isLogin = isLogin;
        EventBus.getDefault().post(login);
    }

}
