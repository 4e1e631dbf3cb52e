package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

/**
 * Server replacement for the "OrgAdminApplyCenter" facility (OrgAdminApplyCenterClient):
 * applications of the logged-in person, and their recommendations of someone, for an
 * organisation's admin or a department's head, kept in Store.adminApplications. isExist is true,
 * and nothing is kept, when the organisation already has an admin (role 0) or the department a
 * head (role 3 for that department).
 *
 * The applicant's reason comes as apply's second argument and recommond's fourth (the app's
 * ApplyAdminActivity and ContactManager send it there); recommond's first is the uid of the one
 * recommended. The application is kept as made by the logged-in person.
 *
 * Refusals: 701 (PARAM_ERROR) when the department isn't the organisation's or no name or number
 * is given; 704 (NO_RESOURCE) an organisation the person isn't in.
 */
public class OrgAdminApplyCenterFacility extends Facility {

    static final int PARAM_ERROR = 701;
    static final int NO_RESOURCE = 704;
    static final int ROLE_ADMIN = 0;
    static final int ROLE_DEPARTMENT_HEAD = 3;

    public OrgAdminApplyCenterFacility() {
        super("OrgAdminApplyCenter");
        onLoggedIn("apply", this::apply);
        onLoggedIn("recommond", this::recommond);
        onLoggedIn("applyDepartHead", this::applyDepartHead);
        onLoggedIn("recommondDepartHead", this::recommondDepartHead);
    }

    /** apply(orgId, reason, info). */
    private Reply apply(Call call) throws PackException {
        Args args = call.args();
        return keep(call, args.number(0), 0, args.struct(2));
    }

    /** recommond(uid, info, orgId, reason, applyUser): info is the one recommended. */
    private Reply recommond(Call call) throws PackException {
        Args args = call.args();
        return keep(call, args.number(2), 0, args.struct(1));
    }

    /** applyDepartHead(orgId, reason, info, deptId). */
    private Reply applyDepartHead(Call call) throws PackException {
        Args args = call.args();
        return keep(call, args.number(0), args.number(3), args.struct(2));
    }

    /** recommondDepartHead(uid, info, orgId, reason, applyUser, deptId). */
    private Reply recommondDepartHead(Call call) throws PackException {
        Args args = call.args();
        return keep(call, args.number(2), args.number(5), args.struct(1));
    }

    /** Keeps the application for the organisation (deptId 0) or the department; isExist. */
    private Reply keep(Call call, long orgId, long deptId, Args info) throws PackException {
        Store store = call.store();
        synchronized (store) {
            Store.User user = call.login().user;
            if (store.orgById(orgId) == null || user.membership(orgId) == null) {
                return Reply.status(NO_RESOURCE);
            }
            String name = info.string(0).trim();
            String mobile = info.string(1).trim();
            if (name.isEmpty() || mobile.isEmpty()
                    || deptId != 0 && store.department(orgId, deptId) == null) {
                return Reply.status(PARAM_ERROR);
            }
            for (Store.Admin admin : store.adminsOf(orgId)) {
                boolean taken = deptId == 0 ? admin.roles.contains(ROLE_ADMIN)
                        : admin.roles.contains(ROLE_DEPARTMENT_HEAD) && admin.deptIds.contains(deptId);
                if (taken) {
                    return Reply.ok(new Fields().bool(true));
                }
            }
            store.addAdminApplication(new Store.AdminApplication(orgId, deptId, user.cyUid, name, mobile,
                    info.string(2)));
            return Reply.ok(new Fields().bool(false));
        }
    }
}
