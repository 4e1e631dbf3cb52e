package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Server replacement for the "RedPacket" facility (RedPacketClient), the one call the contacts
 * part makes: which of the given people have used the app (are activated).
 */
public class RedPacketFacility extends Facility {

    public RedPacketFacility() {
        super("RedPacket");
        onLoggedIn("getActivatedUser", this::getActivatedUser);
    }

    /** getActivatedUser(uids): activatedUids. */
    private Reply getActivatedUser(Call call) throws PackException {
        List<String> activated = new ArrayList<>();
        synchronized (call.store()) {
            for (String uid : Facilities.texts(call.args().list(0))) {
                Store.User user = call.store().userByCyUid(uid);
                if (user != null && user.active && !activated.contains(uid)) {
                    activated.add(uid);
                }
            }
        }
        return Reply.ok(new Fields().stringList(activated));
    }
}
