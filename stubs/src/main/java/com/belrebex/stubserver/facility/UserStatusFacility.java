package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.userstatus.USInfo;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Server replacement for the "UserStatus" facility (UserStatusClient): the online statuses of an
 * organisation's people set after the given time, and the time of the latest. Only members of
 * the organisation may ask; others get 704 (NO_RESOURCE).
 */
public class UserStatusFacility extends Facility {

    static final int NO_RESOURCE = 704;

    public UserStatusFacility() {
        super("UserStatus");
        onLoggedIn("checkOrgUserStatus", this::checkOrgUserStatus);
    }

    /** checkOrgUserStatus(orgId, timestamp): customizeStatus, version. */
    private Reply checkOrgUserStatus(Call call) throws PackException {
        long orgId = call.args().number(0);
        long since = call.args().number(1);
        Store store = call.store();
        List<USInfo> statuses = new ArrayList<>();
        long version = since;
        synchronized (store) {
            if (call.login().user.membership(orgId) == null) {
                return Reply.status(NO_RESOURCE);
            }
            for (Store.User user : store.usersOf(orgId)) {
                if (user.statusTime > since) {
                    USInfo info = new USInfo();
                    info.setUid(user.cyUid);
                    info.setStatus(user.status);
                    info.setDesc(user.statusDesc);
                    statuses.add(info);
                    version = Math.max(version, user.statusTime);
                }
            }
        }
        return Reply.ok(new Fields().structList(statuses).number(version));
    }
}
