package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Server replacement for the "ClientSms" facility (ClientSmsClient): invitations and activation
 * reminders sent by SMS (Store.outbox) for an organisation of the logged-in person, each text
 * taken from the organisation's SMS quota. Reminding all the inactive people is for the
 * organisation's admins.
 *
 * Refusals: 550 not enough SMS left (the code ContactManager.sendInstallSms tells apart),
 * 328 (NO_PRIVILEGE) not an admin, 501 (NO_USER_ID) a number not in the organisation,
 * 701 (PARAM_ERROR) bad arguments, 704 (NO_RESOURCE) an organisation the person isn't in.
 */
public class ClientSmsFacility extends Facility {

    static final int NO_PRIVILEGE = 328;
    static final int NO_USER_ID = 501;
    static final int NO_SMS_LEFT = 550;
    static final int PARAM_ERROR = 701;
    static final int NO_RESOURCE = 704;

    public ClientSmsFacility() {
        super("ClientSms");
        onLoggedIn("sendActiveSmsByOrgId", this::sendActiveSmsByOrgId);
        onLoggedIn("sendActiveSmsByMobile", this::sendActiveSmsByMobile);
        onLoggedIn("sendInstallSms", this::sendInstallSms);
        onLoggedIn("getInstallSmsContent", this::getInstallSmsContent);
    }

    /** sendActiveSmsByOrgId(orgId, appCode): a reminder to everyone who hasn't used the app. */
    private Reply sendActiveSmsByOrgId(Call call) throws PackException {
        Store store = call.store();
        synchronized (store) {
            Store.Org org = memberOrg(call, call.args().number(0));
            if (org == null) {
                return Reply.status(NO_RESOURCE);
            }
            if (!store.manages(org.id, call.login().user.cyUid)) {
                return Reply.status(NO_PRIVILEGE);
            }
            List<Store.User> inactive = new ArrayList<>();
            for (Store.User user : store.usersOf(org.id)) {
                if (!user.active) {
                    inactive.add(user);
                }
            }
            if (inactive.size() > org.smsQuota) {
                return Reply.status(NO_SMS_LEFT);
            }
            for (Store.User user : inactive) {
                sendActivation(store, org, call.login().user, user);
            }
            return Reply.ok();
        }
    }

    /** sendActiveSmsByMobile(mobile, orgId, appCode): a reminder to one colleague. */
    private Reply sendActiveSmsByMobile(Call call) throws PackException {
        Store store = call.store();
        synchronized (store) {
            Store.Org org = memberOrg(call, call.args().number(1));
            if (org == null) {
                return Reply.status(NO_RESOURCE);
            }
            Store.User user = store.userByMobile(call.args().string(0));
            if (user == null || user.membership(org.id) == null) {
                return Reply.status(NO_USER_ID);
            }
            if (org.smsQuota < 1) {
                return Reply.status(NO_SMS_LEFT);
            }
            sendActivation(store, org, call.login().user, user);
            return Reply.ok();
        }
    }

    /** sendInstallSms(orgId, mobile, receivers, message): the sender's own text to each number. */
    private Reply sendInstallSms(Call call) throws PackException {
        Args args = call.args();
        Store store = call.store();
        synchronized (store) {
            Store.Org org = memberOrg(call, args.number(0));
            if (org == null) {
                return Reply.status(NO_RESOURCE);
            }
            List<String> receivers = Facilities.texts(args.list(2));
            String message = args.string(3);
            if (!call.login().user.mobile.equals(args.string(1)) || receivers.isEmpty() || message.trim().isEmpty()) {
                return Reply.status(PARAM_ERROR);
            }
            if (receivers.size() > org.smsQuota) {
                return Reply.status(NO_SMS_LEFT);
            }
            for (String receiver : receivers) {
                store.send(receiver, message);
                org.smsQuota--;
            }
            return Reply.ok();
        }
    }

    /** getInstallSmsContent(appCode, orgId): the organisation's invitation text for the sender. */
    private Reply getInstallSmsContent(Call call) throws PackException {
        long orgId;
        try {
            orgId = Long.parseLong(call.args().string(1).trim());
        } catch (NumberFormatException e) {
            return Reply.status(PARAM_ERROR);
        }
        synchronized (call.store()) {
            Store.Org org = memberOrg(call, orgId);
            if (org == null) {
                return Reply.status(NO_RESOURCE);
            }
            return Reply.ok(new Fields().string(invitation(org, call.login().user)));
        }
    }

    private static void sendActivation(Store store, Store.Org org, Store.User sender, Store.User receiver) {
        store.send(receiver.mobile, invitation(org, sender));
        org.smsQuota--;
    }

    static String invitation(Store.Org org, Store.User sender) {
        return org.installSms.replace("{org}", org.name).replace("{name}", sender.name)
                .replace("{mobile}", sender.mobile);
    }

    private static Store.Org memberOrg(Call call, long orgId) {
        Store.Org org = call.store().orgById(orgId);
        return org == null || call.login().user.membership(orgId) == null ? null : org;
    }
}
