package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.userstoragecenter.StorageUser;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Server replacement for the "UserStorageCenter" facility (UserStorageCenterClient): what the
 * logged-in person keeps: the colleagues they follow (at most 50; succ false past that), their
 * remarks on colleagues by organisation (each write gets a version; getOrgContactDesc gives those
 * after the app's version, "" for a removed one), and reports of wrong phone numbers.
 *
 * Refusals: 501 (NO_USER_ID) an unknown colleague, 704 (NO_RESOURCE) an organisation the person
 * isn't in, 701 (PARAM_ERROR) an empty list.
 */
public class UserStorageCenterFacility extends Facility {

    static final int NO_USER_ID = 501;
    static final int PARAM_ERROR = 701;
    static final int NO_RESOURCE = 704;
    static final int MAX_ATTENTION = 50;

    public UserStorageCenterFacility() {
        super("UserStorageCenter");
        onLoggedIn("getUserAttention", this::getUserAttention);
        onLoggedIn("addUserAttention", this::addUserAttention);
        onLoggedIn("addUserAttentionBatch", this::addUserAttentionBatch);
        onLoggedIn("delUserAttention", this::delUserAttention);
        onLoggedIn("getOrgContactDesc", this::getOrgContactDesc);
        onLoggedIn("setOrgContactDesc", this::setOrgContactDesc);
        onLoggedIn("delOrgContactDesc", this::delOrgContactDesc);
        onLoggedIn("checkUserMobile", this::checkUserMobile);
    }

    /** getUserAttention(version): newVersion, and the followed colleagues. */
    private Reply getUserAttention(Call call) {
        synchronized (call.store()) {
            Store.UserState state = call.store().state(call.login().user.cyUid);
            List<StorageUser> users = new ArrayList<>();
            for (Map.Entry<String, String> entry : state.attention.entrySet()) {
                StorageUser user = new StorageUser();
                user.setUid(entry.getKey());
                user.setName(entry.getValue());
                users.add(user);
            }
            return Reply.ok(new Fields().number(state.attentionVersion).structList(users));
        }
    }

    /** addUserAttention(uid, name): succ, version. */
    private Reply addUserAttention(Call call) throws PackException {
        Map<String, String> users = new LinkedHashMap<>();
        users.put(call.args().string(0), call.args().string(1));
        return follow(call, users);
    }

    /** addUserAttentionBatch(users: uid to name): succ, version; all or none. */
    private Reply addUserAttentionBatch(Call call) throws PackException {
        Map<String, String> users = new LinkedHashMap<>();
        for (Map.Entry<Object, Object> entry : call.args().map(0).entrySet()) {
            users.put(Facilities.text(entry.getKey()), Facilities.text(entry.getValue()));
        }
        if (users.isEmpty()) {
            return Reply.status(PARAM_ERROR);
        }
        return follow(call, users);
    }

    private Reply follow(Call call, Map<String, String> users) {
        Store store = call.store();
        synchronized (store) {
            Store.UserState state = store.state(call.login().user.cyUid);
            int added = 0;
            for (String uid : users.keySet()) {
                if (store.userByCyUid(uid) == null) {
                    return Reply.status(NO_USER_ID);
                }
                if (!state.attention.containsKey(uid)) {
                    added++;
                }
            }
            if (state.attention.size() + added > MAX_ATTENTION) {
                return Reply.ok(new Fields().bool(false).number(state.attentionVersion));
            }
            state.attention.putAll(users);
            state.attentionVersion = store.nextVersion();
            return Reply.ok(new Fields().bool(true).number(state.attentionVersion));
        }
    }

    /** delUserAttention(uid): version. */
    private Reply delUserAttention(Call call) throws PackException {
        Store store = call.store();
        synchronized (store) {
            Store.UserState state = store.state(call.login().user.cyUid);
            if (state.attention.remove(call.args().string(0)) != null) {
                state.attentionVersion = store.nextVersion();
            }
            return Reply.ok(new Fields().number(state.attentionVersion));
        }
    }

    /** getOrgContactDesc(orgId, version): the remarks written after version, and newVersion. */
    private Reply getOrgContactDesc(Call call) throws PackException {
        long orgId = call.args().number(0);
        long since = call.args().number(1);
        Store store = call.store();
        synchronized (store) {
            if (call.login().user.membership(orgId) == null) {
                return Reply.status(NO_RESOURCE);
            }
            Store.UserState state = store.state(call.login().user.cyUid);
            TreeMap<String, String> remarks = new TreeMap<>();
            Map<String, Store.Remark> kept = state.remarks.get(orgId);
            if (kept != null) {
                for (Map.Entry<String, Store.Remark> entry : kept.entrySet()) {
                    if (entry.getValue().version > since) {
                        remarks.put(entry.getKey(), entry.getValue().desc);
                    }
                }
            }
            Long version = state.remarkVersions.get(orgId);
            return Reply.ok(new Fields().stringMap(remarks).number(version == null ? 0 : version));
        }
    }

    /** setOrgContactDesc(orgId, uid, desc): the remark on a colleague of the organisation. */
    private Reply setOrgContactDesc(Call call) throws PackException {
        Args args = call.args();
        long orgId = args.number(0);
        Store store = call.store();
        synchronized (store) {
            if (call.login().user.membership(orgId) == null) {
                return Reply.status(NO_RESOURCE);
            }
            Store.User colleague = store.userByCyUid(args.string(1));
            if (colleague == null || colleague.membership(orgId) == null) {
                return Reply.status(NO_USER_ID);
            }
            Store.UserState state = store.state(call.login().user.cyUid);
            Map<String, Store.Remark> kept = state.remarks.get(orgId);
            if (kept == null) {
                kept = new TreeMap<>();
                state.remarks.put(orgId, kept);
            }
            long version = store.nextVersion();
            kept.put(colleague.cyUid, new Store.Remark(args.string(2).trim(), version));
            state.remarkVersions.put(orgId, version);
            return Reply.ok(new Fields().number(version));
        }
    }

    /** delOrgContactDesc(orgId): drops the person's remarks in the organisation; version. */
    private Reply delOrgContactDesc(Call call) throws PackException {
        long orgId = call.args().number(0);
        Store store = call.store();
        synchronized (store) {
            Store.UserState state = store.state(call.login().user.cyUid);
            state.remarks.remove(orgId);
            long version = store.nextVersion();
            state.remarkVersions.put(orgId, version);
            return Reply.ok(new Fields().number(version));
        }
    }

    /**
     * checkUserMobile(orgIds, checkAuthId, mobile, sendName, partnerId, dealFlag): a report that
     * a colleague's number is wrong, kept with its fields for the organisations named.
     */
    private Reply checkUserMobile(Call call) throws PackException {
        Args args = call.args();
        List<Long> orgIds = Facilities.numbers(args.list(0));
        Store store = call.store();
        synchronized (store) {
            if (orgIds.isEmpty()) {
                return Reply.status(PARAM_ERROR);
            }
            for (long orgId : orgIds) {
                if (call.login().user.membership(orgId) == null) {
                    return Reply.status(NO_RESOURCE);
                }
            }
            List<String> fields = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                fields.add(args.string(i));
            }
            store.addMobileCheck(new Store.MobileCheck(call.login().user.cyUid, orgIds, fields));
            return Reply.ok();
        }
    }
}
