package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

/**
 * Server replacement for the "IosToken" facility (IosTokenClient): the push tokens of the
 * logged-in person's apps. uploadDevToken keeps the token (an empty one is refused with 701,
 * PARAM_ERROR); clearDevToken drops the one this login uploaded, or all of them.
 */
public class IosTokenFacility extends Facility {

    static final int PARAM_ERROR = 701;

    public IosTokenFacility() {
        super("IosToken");
        onLoggedIn("uploadDevToken", this::uploadDevToken);
        onLoggedIn("clearDevToken", this::clearDevToken);
    }

    /** uploadDevToken(devToken, appType, languageType, pushType). */
    private Reply uploadDevToken(Call call) throws PackException {
        String token = call.args().string(0);
        if (token.isEmpty()) {
            return Reply.status(PARAM_ERROR);
        }
        Store.LoginSession login = call.login();
        synchronized (call.store()) {
            call.store().state(login.user.cyUid).devTokens.put(token, new Store.DevToken(token,
                    call.args().integer(1), call.args().integer(2), call.args().integer(3)));
            login.devToken = token;
        }
        return Reply.ok();
    }

    /** clearDevToken(clearAll). */
    private Reply clearDevToken(Call call) throws PackException {
        Store.LoginSession login = call.login();
        synchronized (call.store()) {
            Store.UserState state = call.store().state(login.user.cyUid);
            if (call.args().bool(0)) {
                state.devTokens.clear();
            } else if (login.devToken != null) {
                state.devTokens.remove(login.devToken);
            }
            login.devToken = null;
        }
        return Reply.ok();
    }
}
