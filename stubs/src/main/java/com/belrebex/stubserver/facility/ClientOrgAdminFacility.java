package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.orgadmin.AdminCacheInfo;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Server replacement for the "ClientOrgAdmin" facility (ClientOrgAdminClient): the admins of the
 * logged-in person's organisations with their roles (0 admin, 1 department admin, 2 owner,
 * 3 department head with its departments, 9 meeting room admin ...). Adding with the privilege
 * check and removing roles are for the organisation's admins and owner.
 *
 * Refusals: 328 (NO_PRIVILEGE) not an admin, -80002 (ISALREADY_ADMIN_ERROR) the person already has
 * the roles, 501 (NO_USER_ID) a person not in the organisation, 701 (PARAM_ERROR) no roles,
 * 704 (NO_RESOURCE) an organisation the caller isn't in.
 */
public class ClientOrgAdminFacility extends Facility {

    static final int NO_PRIVILEGE = 328;
    static final int ALREADY_ADMIN = -80002;
    static final int NO_USER_ID = 501;
    static final int PARAM_ERROR = 701;
    static final int NO_RESOURCE = 704;

    public ClientOrgAdminFacility() {
        super("ClientOrgAdmin");
        onLoggedIn("addOrgAdmin", this::addOrgAdmin);
        onLoggedIn("getOrgAdminInfo", this::getOrgAdminInfo);
        onLoggedIn("delOrgAdminRole", this::delOrgAdminRole);
    }

    /** addOrgAdmin(orgId, admin: uid, username, mobile, roles, deptIds, createUser, isCheckPrivilege). */
    private Reply addOrgAdmin(Call call) throws PackException {
        long orgId = call.args().number(0);
        Args admin = call.args().struct(1);
        boolean checkPrivilege = call.args().bool(2);
        Store store = call.store();
        synchronized (store) {
            Store.User caller = call.login().user;
            if (store.orgById(orgId) == null || caller.membership(orgId) == null) {
                return Reply.status(NO_RESOURCE);
            }
            if (checkPrivilege && !store.manages(orgId, caller.cyUid)) {
                return Reply.status(NO_PRIVILEGE);
            }
            Store.User user = store.userByCyUid(admin.string(0));
            if (user == null || user.membership(orgId) == null) {
                return Reply.status(NO_USER_ID);
            }
            List<Integer> roles = new ArrayList<>();
            for (long role : Facilities.numbers(admin.list(3))) {
                roles.add((int) role);
            }
            if (roles.isEmpty()) {
                return Reply.status(PARAM_ERROR);
            }
            List<Long> deptIds = Facilities.numbers(admin.list(4));
            Store.Admin held = store.adminOf(orgId, user.cyUid);
            if (held != null && held.roles.containsAll(roles) && held.deptIds.containsAll(deptIds)) {
                return Reply.status(ALREADY_ADMIN);
            }
            if (held == null) {
                held = new Store.Admin();
                held.orgId = orgId;
                held.cyUid = user.cyUid;
                held.createUser = caller.cyUid;
                store.admins.add(held);
            }
            for (int role : roles) {
                if (!held.roles.contains(role)) {
                    held.roles.add(role);
                }
            }
            for (long deptId : deptIds) {
                if (!held.deptIds.contains(deptId)) {
                    held.deptIds.add(deptId);
                }
            }
            return Reply.ok();
        }
    }

    /** getOrgAdminInfo(orgIds, withDepartment): admins by organisation, of those the caller is in. */
    private Reply getOrgAdminInfo(Call call) throws PackException {
        boolean withDepartment = call.args().bool(1);
        TreeMap<Long, List<AdminCacheInfo>> admins = new TreeMap<>();
        Store store = call.store();
        synchronized (store) {
            for (long orgId : Facilities.numbers(call.args().list(0))) {
                if (call.login().user.membership(orgId) == null || store.orgById(orgId) == null) {
                    continue;
                }
                List<AdminCacheInfo> list = new ArrayList<>();
                for (Store.Admin admin : store.adminsOf(orgId)) {
                    Store.User user = store.userByCyUid(admin.cyUid);
                    if (user == null) {
                        continue;
                    }
                    AdminCacheInfo info = new AdminCacheInfo();
                    info.setUid(user.cyUid);
                    info.setUsername(user.name);
                    info.setMobile(user.mobile);
                    info.setRoles(new ArrayList<>(admin.roles));
                    info.setDeptIds(withDepartment ? new ArrayList<>(admin.deptIds) : new ArrayList<Long>());
                    info.setCreateUser(admin.createUser);
                    list.add(info);
                }
                admins.put(orgId, list);
            }
        }
        return Reply.ok(new Fields().structListMap(admins));
    }

    /** delOrgAdminRole(orgId, uids, role): the role leaves each; no roles left, no admin. */
    private Reply delOrgAdminRole(Call call) throws PackException {
        long orgId = call.args().number(0);
        int role = call.args().integer(2);
        Store store = call.store();
        synchronized (store) {
            Store.User caller = call.login().user;
            if (store.orgById(orgId) == null || caller.membership(orgId) == null) {
                return Reply.status(NO_RESOURCE);
            }
            if (!store.manages(orgId, caller.cyUid)) {
                return Reply.status(NO_PRIVILEGE);
            }
            for (String uid : Facilities.texts(call.args().list(1))) {
                Store.Admin admin = store.adminOf(orgId, uid);
                if (admin != null) {
                    admin.roles.remove(Integer.valueOf(role));
                    if (admin.roles.isEmpty()) {
                        store.admins.remove(admin);
                    }
                }
            }
            return Reply.ok();
        }
    }
}
