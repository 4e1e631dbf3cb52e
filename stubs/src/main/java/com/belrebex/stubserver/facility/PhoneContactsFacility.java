package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.phonecontacts.UserPhoneInfo;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Server replacement for the "PhoneContacts" facility (PhoneContactsClient): the cloud backup of
 * the logged-in person's address book, each contact's data kept by its index (a new upload of an
 * index replaces it). A backup may hold 5000 contacts; more is refused with 500
 * (CONTACTS_USER_FULL), an empty upload with 701 (PARAM_ERROR).
 */
public class PhoneContactsFacility extends Facility {

    static final int FULL = 500;
    static final int PARAM_ERROR = 701;
    static final int MAX_CONTACTS = 5000;

    public PhoneContactsFacility() {
        super("PhoneContacts");
        onLoggedIn("setUserPhoneData", this::setUserPhoneData);
        onLoggedIn("getUserPhoneData", this::getUserPhoneData);
        onLoggedIn("delUserAllPhoneData", this::delUserAllPhoneData);
        onLoggedIn("delUserPhoneData", this::delUserPhoneData);
    }

    /** setUserPhoneData(phoneData: index, data). */
    private Reply setUserPhoneData(Call call) throws PackException {
        List<Object> contacts = call.args().list(0);
        if (contacts.isEmpty()) {
            return Reply.status(PARAM_ERROR);
        }
        synchronized (call.store()) {
            Store.UserState state = call.store().state(call.login().user.cyUid);
            int added = 0;
            for (Object element : contacts) {
                if (!state.phoneBook.containsKey(((Args) element).number(0))) {
                    added++;
                }
            }
            if (state.phoneBook.size() + added > MAX_CONTACTS) {
                return Reply.status(FULL);
            }
            for (Object element : contacts) {
                Args contact = (Args) element;
                state.phoneBook.put(contact.number(0), contact.bytes(1));
            }
        }
        return Reply.ok();
    }

    /** getUserPhoneData(): the backed-up contacts by index. */
    private Reply getUserPhoneData(Call call) {
        List<UserPhoneInfo> contacts = new ArrayList<>();
        synchronized (call.store()) {
            for (Map.Entry<Long, byte[]> entry : call.store().state(call.login().user.cyUid).phoneBook.entrySet()) {
                UserPhoneInfo info = new UserPhoneInfo();
                info.setIndex(entry.getKey());
                info.setData(entry.getValue());
                contacts.add(info);
            }
        }
        return Reply.ok(new Fields().structList(contacts));
    }

    private Reply delUserAllPhoneData(Call call) {
        synchronized (call.store()) {
            call.store().state(call.login().user.cyUid).phoneBook.clear();
        }
        return Reply.ok();
    }

    /** delUserPhoneData(indexes). */
    private Reply delUserPhoneData(Call call) throws PackException {
        List<Long> indexes = Facilities.numbers(call.args().list(0));
        synchronized (call.store()) {
            Store.UserState state = call.store().state(call.login().user.cyUid);
            for (long index : indexes) {
                state.phoneBook.remove(index);
            }
        }
        return Reply.ok();
    }
}
