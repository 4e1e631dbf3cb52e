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
 * Server replacement for the "FrequentContacts" facility (FrequentContactsClient): the logged-in
 * person's frequent contacts, at most 50 (500, the code ErrorCodeUtil.handleFrequencyError maps
 * to its limit message), with a version that changes with the list. An unknown uid is refused
 * with 501, an empty list with 701.
 */
public class FrequentContactsFacility extends Facility {

    static final int FULL = 500;
    static final int NO_USER_ID = 501;
    static final int PARAM_ERROR = 701;
    static final int MAX_FREQUENT = 50;

    public FrequentContactsFacility() {
        super("FrequentContacts");
        onLoggedIn("addFrequentContacts", this::addFrequentContacts);
        onLoggedIn("delFrequentContacts", this::delFrequentContacts);
        onLoggedIn("getFrequentContacts", this::getFrequentContacts);
    }

    /** addFrequentContacts(uids). */
    private Reply addFrequentContacts(Call call) throws PackException {
        List<String> uids = Facilities.texts(call.args().list(0));
        if (uids.isEmpty()) {
            return Reply.status(PARAM_ERROR);
        }
        Store store = call.store();
        synchronized (store) {
            Store.UserState state = store.state(call.login().user.cyUid);
            List<String> added = new ArrayList<>();
            for (String uid : uids) {
                if (store.userByCyUid(uid) == null) {
                    return Reply.status(NO_USER_ID);
                }
                if (!state.frequentContacts.contains(uid) && !added.contains(uid)) {
                    added.add(uid);
                }
            }
            if (state.frequentContacts.size() + added.size() > MAX_FREQUENT) {
                return Reply.status(FULL);
            }
            state.frequentContacts.addAll(added);
            state.frequentVersion = newVersion(store);
            return Reply.ok();
        }
    }

    /** delFrequentContacts(uid). */
    private Reply delFrequentContacts(Call call) throws PackException {
        Store store = call.store();
        synchronized (store) {
            Store.UserState state = store.state(call.login().user.cyUid);
            if (state.frequentContacts.remove(call.args().string(0))) {
                state.frequentVersion = newVersion(store);
            }
            return Reply.ok();
        }
    }

    /** getFrequentContacts(localVersion): version (an int), uids. */
    private Reply getFrequentContacts(Call call) {
        synchronized (call.store()) {
            Store.UserState state = call.store().state(call.login().user.cyUid);
            return Reply.ok(new Fields().number(state.frequentVersion).stringList(new ArrayList<>(state.frequentContacts)));
        }
    }

    /** The version travels as an int: the store's next version folded into the int range. */
    private static long newVersion(Store store) {
        return 1 + store.nextVersion() % (Integer.MAX_VALUE - 1);
    }
}
