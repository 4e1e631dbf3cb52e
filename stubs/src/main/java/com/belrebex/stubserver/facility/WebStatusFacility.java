package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

/**
 * Server replacement for the "WebStatus" facility (WebStatusClient): the logged-in person's web
 * login (made by IMLogin's QR code calls) and whether the app is told of it. Each change reaches
 * the person's apps as the notifyWebStatus push (WebStatusInterface: isLogin, isNotify).
 * getNotify and kickOut answer 704 (NO_RESOURCE) when no web login is open.
 */
public class WebStatusFacility extends Facility {

    static final int NO_WEB_LOGIN = 704;

    public WebStatusFacility() {
        super("WebStatus");
        onLoggedIn("getNotify", this::getNotify);
        onLoggedIn("kickOut", this::kickOut);
        onLoggedIn("setNotify", this::setNotify);
    }

    /** getNotify(): whether the app is told of web logins, while one is open. */
    private Reply getNotify(Call call) {
        Store.UserState state = call.store().state(call.login().user.cyUid);
        synchronized (call.store()) {
            if (!state.webLoggedIn) {
                return Reply.status(NO_WEB_LOGIN);
            }
            return Reply.ok(new Fields().bool(state.webNotify));
        }
    }

    /** kickOut(): ends the web login. */
    private Reply kickOut(Call call) {
        Store.UserState state = call.store().state(call.login().user.cyUid);
        synchronized (call.store()) {
            if (!state.webLoggedIn) {
                return Reply.status(NO_WEB_LOGIN);
            }
            state.webLoggedIn = false;
        }
        notifyWebStatus(call, state);
        return Reply.ok();
    }

    /** setNotify(isNotify). */
    private Reply setNotify(Call call) throws PackException {
        Store.UserState state = call.store().state(call.login().user.cyUid);
        synchronized (call.store()) {
            state.webNotify = call.args().bool(0);
        }
        notifyWebStatus(call, state);
        return Reply.ok();
    }

    /** The notifyWebStatus push to every app of the logged-in person. */
    static void notifyWebStatus(Call call, Store.UserState state) {
        boolean isLogin;
        boolean isNotify;
        synchronized (call.store()) {
            isLogin = state.webLoggedIn;
            isNotify = state.webNotify;
        }
        call.server().push(call.login().user.cyUid, "WebStatus", "notifyWebStatus",
                new Fields().bool(isLogin).bool(isNotify).toBytes());
    }
}
