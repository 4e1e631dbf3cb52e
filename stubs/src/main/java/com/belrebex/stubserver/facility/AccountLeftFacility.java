package com.belrebex.stubserver.facility;

import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

/**
 * Server replacement for the "AccountLeft" facility (AccountLeftClient): how many more trusted
 * devices the logged-in person may add, and how many more device unbinds they may make, from the
 * store's limits and the person's devices and unbinds.
 */
public class AccountLeftFacility extends Facility {

    public AccountLeftFacility() {
        super("AccountLeft");
        onLoggedIn("getUserLeftCount", this::getUserLeftCount);
    }

    /** getUserLeftCount(): bindLeftCount, unbindLeftCount. */
    private Reply getUserLeftCount(Call call) {
        Store store = call.store();
        synchronized (store) {
            Store.User user = call.login().user;
            int bindLeft = Math.max(0, store.guardDeviceLimit - user.guardDevices.size());
            int unbindLeft = Math.max(0, store.guardUnbindLimit - user.unbinds);
            return Reply.ok(new Fields().number(bindLeft).number(unbindLeft));
        }
    }
}
