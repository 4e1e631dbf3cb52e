package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.contacts.DepartmentVo;
import com.belrebex.protocol.contacts.OrgConfVo;
import com.belrebex.protocol.contacts.OrgDepartmentUser;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.protocol.contacts.User;
import com.belrebex.protocol.contacts.UserOrgDepartment;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Server replacement for the "Contacts" facility (ContactsClient): the directory of the
 * logged-in person's organisations, with the versions the app's sync compares (Store.touch).
 *
 * checkNew gives each organisation's directory version, active-people version and settings;
 * getOrgInfo, getDepts and getUsersSegment read the organisation; needOrgDepartments (at the
 * organisation's current version, else 705 with that version) sends the people of the asked
 * departments (all, and those directly under the organisation, when none are named) as the
 * push notifyDepartmentUsers(org, departments, users) of the "Contacts" interface, on the calling
 * connection before the reply. Frequent departments: at most 3 an organisation (res false past).
 *
 * Refusals: 701 (PARAM_ERROR) for arguments that don't fit the logged-in person, 704
 * (NO_RESOURCE) for an organisation the person isn't in, 705 for an outdated version.
 */
public class ContactsFacility extends Facility {

    static final int PARAM_ERROR = 701;
    static final int NO_RESOURCE = 704;
    static final int OLD_VERSION = 705;
    static final int MAX_FREQUENT_DEPARTMENTS = 3;

    public ContactsFacility() {
        super("Contacts");
        onLoggedIn("checkNew", this::checkNew);
        onLoggedIn("getOrgInfo", this::getOrgInfo);
        onLoggedIn("getDepts", this::getDepts);
        onLoggedIn("needOrgDepartments", this::needOrgDepartments);
        onLoggedIn("getUsersSegment", this::getUsersSegment);
        onLoggedIn("getOrgActiveUser", this::getOrgActiveUser);
        onLoggedIn("checkUserFrequentOrgDepartment", this::checkUserFrequentOrgDepartment);
        onLoggedIn("setUserFrequentOrgDepartment", this::setUserFrequentOrgDepartment);
        onLoggedIn("modifyUserEmail", this::modifyUserEmail);
    }

    /**
     * checkNew(mobile, orgVersions, appCode): changedFlags (1 where the app's version differs),
     * newVersions, userVersions (the active people's versions) and orgConfs, by organisation.
     */
    private Reply checkNew(Call call) throws PackException {
        Map<Object, Object> known = call.args().map(1);
        Store store = call.store();
        TreeMap<Long, Integer> changed = new TreeMap<>();
        TreeMap<Long, Long> versions = new TreeMap<>();
        TreeMap<Long, Long> activeVersions = new TreeMap<>();
        TreeMap<Long, OrgConfVo> confs = new TreeMap<>();
        synchronized (store) {
            Store.User user = call.login().user;
            if (!user.mobile.equals(call.args().string(0))) {
                return Reply.status(PARAM_ERROR);
            }
            for (Store.Org org : store.orgsOf(user)) {
                Object version = known.get(org.id);
                changed.put(org.id, version == null || (Long) version != org.version ? 1 : 0);
                versions.put(org.id, org.version);
                activeVersions.put(org.id, org.activeVersion);
                OrgConfVo conf = new OrgConfVo();
                conf.setMsgEncryptOpen(org.msgEncryptOpen);
                conf.setMsgEncryptContent(org.msgEncryptContent.isEmpty() ? "" : call.server().getFileUrl() + org.msgEncryptContent);
                conf.setHideMobileDepts(new ArrayList<>(org.hideMobileDepts));
                conf.setContactsMask(org.contactsMask);
                confs.put(org.id, conf);
            }
        }
        return Reply.ok(new Fields().numberMap(changed).numberMap(versions).numberMap(activeVersions).structMap(confs));
    }

    /** getOrgInfo(orgId): id, name and the people's version. */
    private Reply getOrgInfo(Call call) throws PackException {
        synchronized (call.store()) {
            Store.Org org = memberOrg(call, call.args().number(0));
            if (org == null) {
                return Reply.status(NO_RESOURCE);
            }
            return Reply.ok(new Fields().struct(orgVo(org)));
        }
    }

    /** getDepts(mobile, orgId): the departments, and the version of the people directly under it. */
    private Reply getDepts(Call call) throws PackException {
        Store store = call.store();
        synchronized (store) {
            if (!call.login().user.mobile.equals(call.args().string(0))) {
                return Reply.status(PARAM_ERROR);
            }
            Store.Org org = memberOrg(call, call.args().number(1));
            if (org == null) {
                return Reply.status(NO_RESOURCE);
            }
            List<DepartmentVo> departments = new ArrayList<>();
            for (Store.Department department : store.departmentsOf(org.id)) {
                DepartmentVo vo = new DepartmentVo();
                vo.setId(department.id);
                vo.setParentId(department.parentId);
                vo.setParentIds(store.parentIds(department));
                vo.setName(department.name);
                vo.setDescript(department.descript);
                vo.setSequence(department.sequence);
                vo.setVersion(department.version);
                vo.setUserCounts(store.userCount(org.id, department.id));
                departments.add(vo);
            }
            return Reply.ok(new Fields().structList(departments).number(org.directVersion));
        }
    }

    /** needOrgDepartments(orgId, version, departmentIds): newVersion; the people come as a push. */
    private Reply needOrgDepartments(Call call) throws PackException {
        Store store = call.store();
        byte[] push;
        long version;
        synchronized (store) {
            Store.Org org = memberOrg(call, call.args().number(0));
            if (org == null) {
                return Reply.status(NO_RESOURCE);
            }
            version = org.version;
            if (call.args().number(1) != version) {
                return Reply.status(OLD_VERSION, new Fields().number(version));
            }
            List<Long> asked = Facilities.numbers(call.args().list(2));
            if (asked.isEmpty()) {
                asked.add(0L);
                for (Store.Department department : store.departmentsOf(org.id)) {
                    asked.add(department.id);
                }
            }
            List<OrgDepartmentUser> departments = new ArrayList<>();
            List<User> users = new ArrayList<>();
            for (long deptId : asked) {
                Store.Department department = store.department(org.id, deptId);
                if (deptId != 0 && department == null) {
                    continue;
                }
                OrgDepartmentUser sent = new OrgDepartmentUser();
                sent.setId(deptId);
                sent.setVersion(deptId == 0 ? org.directVersion : department.version);
                departments.add(sent);
                users.addAll(users(store, org.id, deptId));
            }
            push = new Fields().struct(orgVo(org)).structList(departments).structList(users).toBytes();
        }
        try {
            call.push("Contacts", "notifyDepartmentUsers", push);
        } catch (IOException e) {
            return Reply.status(NO_RESOURCE);
        }
        return Reply.ok(new Fields().number(version));
    }

    /**
     * getUsersSegment(mobile, orgId, start, count, departmentId): the people directly in the
     * department, in their order, from start; error is false.
     */
    private Reply getUsersSegment(Call call) throws PackException {
        Args args = call.args();
        Store store = call.store();
        synchronized (store) {
            if (!call.login().user.mobile.equals(args.string(0))) {
                return Reply.status(PARAM_ERROR);
            }
            Store.Org org = memberOrg(call, args.number(1));
            if (org == null) {
                return Reply.status(NO_RESOURCE);
            }
            int start = args.integer(2);
            int count = args.integer(3);
            if (start < 0 || count < 0) {
                return Reply.status(PARAM_ERROR);
            }
            List<User> users = users(store, org.id, args.number(4));
            List<User> segment = users.subList(Math.min(start, users.size()), Math.min(start + count, users.size()));
            return Reply.ok(new Fields().structList(new ArrayList<>(segment)).bool(false));
        }
    }

    /** getOrgActiveUser(orgId, version): the uids of those who used the app, when changed. */
    private Reply getOrgActiveUser(Call call) throws PackException {
        Store store = call.store();
        synchronized (store) {
            Store.Org org = memberOrg(call, call.args().number(0));
            if (org == null) {
                return Reply.status(NO_RESOURCE);
            }
            List<String> active = new ArrayList<>();
            if (call.args().number(1) != org.activeVersion) {
                for (Store.User user : store.usersOf(org.id)) {
                    if (user.active) {
                        active.add(user.cyUid);
                    }
                }
            }
            return Reply.ok(new Fields().stringList(active).number(org.activeVersion));
        }
    }

    /** checkUserFrequentOrgDepartment(version): the frequent departments, and their version. */
    private Reply checkUserFrequentOrgDepartment(Call call) {
        Store store = call.store();
        synchronized (store) {
            Store.UserState state = store.state(call.login().user.cyUid);
            List<UserOrgDepartment> departments = new ArrayList<>();
            for (Map.Entry<Long, List<Long>> entry : state.frequentDepartments.entrySet()) {
                UserOrgDepartment department = new UserOrgDepartment();
                department.setOrgId(entry.getKey());
                department.setDepartments(new ArrayList<>(entry.getValue()));
                departments.add(department);
            }
            return Reply.ok(new Fields().structList(departments).number(state.frequentDepartmentVersion));
        }
    }

    /**
     * setUserFrequentOrgDepartment(department, version): the organisation's whole list of frequent
     * departments; newVersion, and res false when there are more than 3.
     */
    private Reply setUserFrequentOrgDepartment(Call call) throws PackException {
        Args department = call.args().struct(0);
        Store store = call.store();
        synchronized (store) {
            Store.Org org = memberOrg(call, department.number(0));
            if (org == null) {
                return Reply.status(NO_RESOURCE);
            }
            List<Long> ids = Facilities.numbers(department.list(1));
            for (long id : ids) {
                if (store.department(org.id, id) == null) {
                    return Reply.status(PARAM_ERROR);
                }
            }
            Store.UserState state = store.state(call.login().user.cyUid);
            if (ids.size() > MAX_FREQUENT_DEPARTMENTS) {
                return Reply.ok(new Fields().number(state.frequentDepartmentVersion).bool(false));
            }
            if (ids.isEmpty()) {
                state.frequentDepartments.remove(org.id);
            } else {
                state.frequentDepartments.put(org.id, ids);
            }
            state.frequentDepartmentVersion = store.nextVersion();
            return Reply.ok(new Fields().number(state.frequentDepartmentVersion).bool(true));
        }
    }

    /** modifyUserEmail(uid, email): the logged-in person's own email. */
    private Reply modifyUserEmail(Call call) throws PackException {
        String email = call.args().string(1).trim();
        Store store = call.store();
        synchronized (store) {
            Store.User user = call.login().user;
            if (call.args().number(0) != user.uid() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Reply.status(PARAM_ERROR);
            }
            user.email = email;
            store.touch(user, false);
            return Reply.ok();
        }
    }

    private static Store.Org memberOrg(Call call, long orgId) {
        Store.Org org = call.store().orgById(orgId);
        return org == null || call.login().user.membership(orgId) == null ? null : org;
    }

    static OrgVo orgVo(Store.Org org) {
        OrgVo vo = new OrgVo();
        vo.setId(org.id);
        vo.setName(org.name);
        vo.setUserVersion(org.userVersion);
        return vo;
    }

    /** The people directly in the department (0: under the organisation), by name. */
    static List<User> users(Store store, long orgId, long deptId) {
        List<Store.User> people = store.usersIn(orgId, deptId);
        Collections.sort(people, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                return Store.pinyin(a.name).compareTo(Store.pinyin(b.name));
            }
        });
        List<User> users = new ArrayList<>();
        for (Store.User person : people) {
            users.add(user(person, deptId, users.size() + 1));
        }
        return users;
    }

    static User user(Store.User person, long deptId, int sequence) {
        User user = new User();
        user.setUid(person.uid());
        user.setDepartmentId(deptId);
        user.setName(person.name);
        user.setPinyin(Store.pinyin(person.name));
        user.setShortPinyin(Store.shortPinyin(person.name));
        user.setMobile(person.mobile);
        user.setEmail(person.email);
        user.setFax("");
        user.setHomePhone("");
        user.setWorkPhone(person.workPhone);
        user.setWorkPhone2("");
        user.setPersonalCellPhone("");
        user.setVirtualCellPhone("");
        user.setVirtualCode("");
        user.setShortNum(person.shortNum);
        user.setShortNum2("");
        user.setTitle(person.title);
        user.setPrivilege("");
        user.setRemark("");
        user.setCustomField(person.customField);
        user.setSequence(sequence);
        user.setSex(person.sex);
        user.setIsAllowLogin(person.allowLogin);
        user.setIsActive(person.active);
        return user;
    }
}
