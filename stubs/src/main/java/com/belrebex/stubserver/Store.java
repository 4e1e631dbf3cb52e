package com.belrebex.stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Server replacement: the in-memory data of the stub server, seeded from a JSON file
 * (stubserver/seed.json on the class path: one organisation, its departments, its users with
 * their phone numbers and passwords, its apps, admins, public services, the published release), and what
 * the calls change while it runs: login sessions, SMS codes and the texts sent, each user's own
 * lists (frequent contacts, followed colleagues, remarks, address book backup, frequent
 * departments, push tokens, web login), teams made and dissolved, usage events.
 *
 * Every change to what the contacts sync reads goes through touch(..), which gives the changed
 * departments and their organisation new versions, so that the app's version checks see it.
 * Callers that read and change several things at once hold the store's lock (synchronized (store)).
 */
public class Store {

    public static final String DEFAULT_SEED = "/stubserver/seed.json";

    public static class Org {
        public long id;
        public String name;
        public int enterpriseType;
        /** Message encryption of the organisation (OrgConfVo), with the path of its key service on the HTTP host (OrgKeyEndpoint). */
        public boolean msgEncryptOpen;
        public String msgEncryptContent = "";
        /** Departments whose people's phone numbers are hidden from colleagues. */
        public List<Long> hideMobileDepts = new ArrayList<>();
        public int contactsMask;
        /** SMS texts the organisation may still send (invitations, activations). */
        public int smsQuota;
        /** The invitation text; {org}, {name} and {mobile} are filled in. */
        public String installSms = "";
        /** Area and industry codes of a team made in the app. */
        public String city = "";
        public String industry = "";
        /** Version of the whole directory, of its people, and of its set of active people. */
        public long version;
        public long userVersion;
        public long activeVersion;
        /** Version of the people placed directly under the organisation (department 0). */
        public long directVersion;
    }

    public static class Department {
        public long id;
        public long orgId;
        public long parentId;
        public String name;
        public String descript = "";
        public int sequence;
        public long version;
    }

    /** A person's place in one organisation: department 0 is directly under the organisation. */
    public static class Membership {
        public long orgId;
        public long deptId;

        public Membership() {
        }

        public Membership(long orgId, long deptId) {
            this.orgId = orgId;
            this.deptId = deptId;
        }
    }

    /** A device the user trusts (the guard devices of login). */
    public static class Device {
        public String imei;
        public String model = "";
        public String type = "";
        public long lastLoginTime;
    }

    /** A role of the RD account (getRoleInfo). */
    public static class Role {
        public int id;
        public String roleName;
        public int type;
    }

    public static class User {
        public int rdUid;
        public String cyUid;
        public String name;
        public String mobile;
        /** The seeded password; null once a call set it as an MD5 (see passwordMd5). */
        public String password;
        public long deptId;
        public boolean admin;
        public String region;
        public String areaCode;
        public int mobileType;
        public String email = "";
        public String title = "";
        public String workPhone = "";
        public String shortNum = "";
        /** The organisation's own fields, a JSON object of label to value. */
        public String customField = "";
        public int sex;
        public long birthday;
        public long height;
        public long weight;
        /** Has used the app (logged in at least once). */
        public boolean active;
        /** The password was never changed: the login asks for a new one (501). */
        public boolean firstLogin;
        /** An account whose logins need an SMS code (502). */
        public boolean smsLogin;
        /** Logins only from trusted devices (332 otherwise). */
        public boolean guardOn;
        public List<Device> guardDevices = new ArrayList<>();
        /** Device unbinds already used (AccountLeft). */
        public int unbinds;
        public List<Role> roles = new ArrayList<>();
        /** May use the app in its organisations (328 otherwise). */
        public boolean allowLogin = true;
        /** Online status shown to colleagues (UserStatus), with its text and the time it was set. */
        public int status;
        public String statusDesc = "";
        public long statusTime;
        public List<Membership> memberships = new ArrayList<>();
        /** MD5 (hex) of a password set through a call that sends it hashed. */
        public String passwordMd5;

        public String passwordMd5() {
            if (passwordMd5 != null) {
                return passwordMd5;
            }
            return password == null || password.isEmpty() ? null : md5(password);
        }

        public boolean hasPassword() {
            return passwordMd5() != null;
        }

        public boolean passwordMatches(String plain) {
            return plain != null && !plain.isEmpty() && md5(plain).equalsIgnoreCase(passwordMd5());
        }

        public boolean passwordMd5Matches(String md5) {
            return md5 != null && md5.equalsIgnoreCase(passwordMd5());
        }

        public void setPassword(String plain) {
            password = plain;
            passwordMd5 = null;
        }

        public void setPasswordMd5(String md5) {
            password = null;
            passwordMd5 = md5.toLowerCase(Locale.ROOT);
        }

        public Membership membership(long orgId) {
            for (Membership membership : memberships) {
                if (membership.orgId == orgId) {
                    return membership;
                }
            }
            return null;
        }

        public long uid() {
            return Long.parseLong(cyUid);
        }

        public Device guardDevice(String imei) {
            for (Device device : guardDevices) {
                if (device.imei.equals(imei)) {
                    return device;
                }
            }
            return null;
        }
    }

    /** An organisation's admin: roles 0 admin, 1 department admin, 2 owner, 3 department head... */
    public static class Admin {
        public long orgId;
        public String cyUid;
        public List<Integer> roles = new ArrayList<>();
        public List<Long> deptIds = new ArrayList<>();
        public String createUser = "";
    }

    /** A public service (the service directory): a name, its part and the number to call. */
    public static class Service {
        public long id;
        public String service;
        public String subService = "";
        public String phone;
    }

    /** The app release offered by the update check. */
    public static class Release {
        public String version;
        public int buildCode;
        public String description = "";
        /** Older versions must update (status 3); else the update is offered (status 1). */
        public String minVersion = "";
        /** Class path resource of the package served for download. */
        public String apk;
        public transient String url;
        public transient int size;
    }

    /**
     * An app of the organisation: its code (appId; native screens open by it), its category in
     * type, how it opens (targetType 1 native, 2 web app with the token of tokenType, 4 and 5 a
     * link), whether the service tab lists it as hot, and a web app's JS-API signing secret.
     */
    public static class App {
        public long id;
        public String appId;
        public String name;
        public String icon = "";
        public int type;
        public int targetType;
        public String target = "";
        public int tokenType;
        public String desc = "";
        public boolean hot;
        public String secret = "";
    }

    /** A login: the tokens handed to the client and the time of the login. */
    public static class LoginSession {
        public final User user;
        public final String loginToken;
        public final String businessToken;
        public final long timestamp;
        /** The push token the app uploaded during this login (IosToken). */
        public volatile String devToken;

        LoginSession(User user, String loginToken, String businessToken, long timestamp) {
            this.user = user;
            this.loginToken = loginToken;
            this.businessToken = businessToken;
            this.timestamp = timestamp;
        }
    }

    /** An SMS code sent to a phone, with the passport that identifies the request. */
    public static class SmsCode {
        public final String mobile;
        public final String code;
        public final String passportId;
        public final long sentAt;

        SmsCode(String mobile, String code, String passportId, long sentAt) {
            this.mobile = mobile;
            this.code = code;
            this.passportId = passportId;
            this.sentAt = sentAt;
        }
    }

    /** A text the server sent (codes, invitations, activations): the outbox a test can read. */
    public static class Sms {
        public final String mobile;
        public final String text;
        public final long sentAt;

        Sms(String mobile, String text, long sentAt) {
            this.mobile = mobile;
            this.text = text;
            this.sentAt = sentAt;
        }
    }

    /** A push token of the user's app, by the token. */
    public static class DevToken {
        public final String token;
        public final int appType;
        public final int languageType;
        public final int pushType;

        public DevToken(String token, int appType, int languageType, int pushType) {
            this.token = token;
            this.appType = appType;
            this.languageType = languageType;
            this.pushType = pushType;
        }
    }

    /** A web login by QR code: scanned by the app (sessionToken given), then confirmed. */
    public static class WebLogin {
        public final String qrToken;
        public final String cyUid;
        public final String sessionToken;
        public boolean confirmed;

        public WebLogin(String qrToken, String cyUid, String sessionToken) {
            this.qrToken = qrToken;
            this.cyUid = cyUid;
            this.sessionToken = sessionToken;
        }
    }

    /** A remark the user keeps on a colleague, with the version it was written at. */
    public static class Remark {
        public final String desc;
        public final long version;

        public Remark(String desc, long version) {
            this.desc = desc;
            this.version = version;
        }
    }

    /** What one user keeps on the server for themself. */
    public static class UserState {
        public final List<String> frequentContacts = new ArrayList<>();
        public long frequentVersion;
        public final LinkedHashMap<String, String> attention = new LinkedHashMap<>();
        public long attentionVersion;
        /** Remarks by organisation, then by the colleague's uid; "" marks a removed one. */
        public final Map<Long, Map<String, Remark>> remarks = new HashMap<>();
        public final Map<Long, Long> remarkVersions = new HashMap<>();
        /** The address book backup, by the contact's index. */
        public final TreeMap<Long, byte[]> phoneBook = new TreeMap<>();
        /** Frequent departments by organisation. */
        public final Map<Long, List<Long>> frequentDepartments = new TreeMap<>();
        public long frequentDepartmentVersion;
        public final Map<String, DevToken> devTokens = new LinkedHashMap<>();
        /** Logged in on the web, and whether the app is told about web logins. */
        public boolean webLoggedIn;
        public boolean webNotify = true;
    }

    /** A feedback sent from the settings (FeedbackEndpoint). */
    public static class Feedback {
        public final String cyUid;
        public final long orgId;
        public final String appVersion;
        public final String content;

        public Feedback(String cyUid, long orgId, String appVersion, String content) {
            this.cyUid = cyUid;
            this.orgId = orgId;
            this.appVersion = appVersion;
            this.content = content;
        }
    }

    /** One usage event the app uploaded (DotSrv), with the batch's header. */
    public static class DotEvent {
        public final String uid;
        public final int orgType;
        public final String platform;
        public final String appVersion;
        public final int eventNumber;
        public final long operationTime;

        public DotEvent(String uid, int orgType, String platform, String appVersion, int eventNumber,
                long operationTime) {
            this.uid = uid;
            this.orgType = orgType;
            this.platform = platform;
            this.appVersion = appVersion;
            this.eventNumber = eventNumber;
            this.operationTime = operationTime;
        }
    }

    /** An application (or a recommendation) for an organisation's or a department's admin. */
    public static class AdminApplication {
        public final long orgId;
        public final long deptId;
        public final String operator;
        public final String name;
        public final String mobile;
        public final String job;

        public AdminApplication(long orgId, long deptId, String operator, String name, String mobile, String job) {
            this.orgId = orgId;
            this.deptId = deptId;
            this.operator = operator;
            this.name = name;
            this.mobile = mobile;
            this.job = job;
        }
    }

    /** A report that a colleague's phone number is wrong (checkUserMobile). */
    public static class MobileCheck {
        public final String reporter;
        public final List<Long> orgIds;
        public final List<String> fields;

        public MobileCheck(String reporter, List<Long> orgIds, List<String> fields) {
            this.reporter = reporter;
            this.orgIds = orgIds;
            this.fields = fields;
        }
    }

    /** Milliseconds an SMS code stays valid. */
    public static final long SMS_CODE_LIFETIME = 10 * 60 * 1000L;

    public Org org;
    public List<Department> departments = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    /** Teams made through TeamOrgSrv, beside the seeded organisation. */
    public List<Org> teams = new ArrayList<>();
    public List<Admin> admins = new ArrayList<>();
    public List<Service> services = new ArrayList<>();
    public int servicesVersion;
    public Release release;
    /** Trusted devices a user may have, and device unbinds a user may make. */
    public int guardDeviceLimit = 5;
    public int guardUnbindLimit = 5;
    /** Days a login token stays good for a token login (310 after). */
    public int tokenLifetimeDays = 30;
    public List<App> apps = new ArrayList<>();

    private final transient Map<String, LoginSession> byToken = new HashMap<>();
    private final transient Map<String, LoginSession> latestByCyUid = new HashMap<>();
    private final transient SecureRandom random = new SecureRandom();
    private transient long lastVersion;
    private transient Map<String, SmsCode> smsCodes;
    private transient List<Sms> outbox;
    private transient Map<String, UserState> states;
    private transient Map<String, WebLogin> webLogins;
    private transient List<DotEvent> dotEvents;
    private transient List<Feedback> feedback;
    private transient List<AdminApplication> adminApplications;
    private transient List<MobileCheck> mobileChecks;

    public static Store load(InputStream json) throws IOException {
        Store store;
        try (InputStreamReader reader = new InputStreamReader(json, "UTF-8")) {
            store = new Gson().fromJson(reader, Store.class);
        }
        store.prepare();
        return store;
    }

    public static Store loadDefault() throws IOException {
        InputStream in = Store.class.getResourceAsStream(DEFAULT_SEED);
        if (in == null) {
            throw new IOException(DEFAULT_SEED + " not on the class path");
        }
        return load(in);
    }

    /** Fills what the seed leaves out: the organisation of each department and person, versions. */
    private void prepare() {
        lastVersion = System.currentTimeMillis();
        smsCodes = new HashMap<>();
        outbox = new ArrayList<>();
        states = new HashMap<>();
        webLogins = new HashMap<>();
        dotEvents = new ArrayList<>();
        feedback = new ArrayList<>();
        adminApplications = new ArrayList<>();
        mobileChecks = new ArrayList<>();
        for (Department department : departments) {
            if (department.orgId == 0) {
                department.orgId = org.id;
            }
            department.version = nextVersion();
        }
        for (User user : users) {
            if (user.statusTime == 0) {
                user.statusTime = lastVersion;
            }
            if (user.memberships.isEmpty()) {
                user.memberships.add(new Membership(org.id, user.deptId));
            }
            if (user.admin && adminOf(org.id, user.cyUid) == null) {
                Admin admin = new Admin();
                admin.orgId = org.id;
                admin.cyUid = user.cyUid;
                admin.roles.add(0);
                admins.add(admin);
            }
        }
        for (Org each : orgs()) {
            each.version = nextVersion();
            each.userVersion = nextVersion();
            each.activeVersion = nextVersion();
            each.directVersion = usersIn(each.id, 0).isEmpty() ? -1 : nextVersion();
        }
    }

    public synchronized long nextVersion() {
        return ++lastVersion;
    }

    public synchronized User userByMobile(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByCyUid(String cyUid) {
        for (User user : users) {
            if (user.cyUid.equals(cyUid)) {
                return user;
            }
        }
        return null;
    }

    public synchronized App appById(String appId) {
        for (App app : apps) {
            if (app.appId.equals(appId)) {
                return app;
            }
        }
        return null;
    }

    public synchronized User userByRdUid(int rdUid) {
        for (User user : users) {
            if (user.rdUid == rdUid) {
                return user;
            }
        }
        return null;
    }

    /** Adds a person who has not used the app yet, with new ids. */
    public synchronized User addUser(String name, String mobile) {
        int rdUid = 0;
        long cyUid = 0;
        for (User user : users) {
            rdUid = Math.max(rdUid, user.rdUid);
            cyUid = Math.max(cyUid, user.uid());
        }
        User user = new User();
        user.rdUid = rdUid + 1;
        user.cyUid = String.valueOf(cyUid + 1);
        user.name = name;
        user.mobile = mobile;
        user.region = "";
        user.areaCode = "86";
        user.mobileType = 1;
        users.add(user);
        return user;
    }

    // ---- organisations

    /** The seeded organisation and the teams that are not dissolved. */
    public synchronized List<Org> orgs() {
        List<Org> orgs = new ArrayList<>();
        orgs.add(org);
        orgs.addAll(teams);
        return orgs;
    }

    public synchronized Org orgById(long id) {
        for (Org each : orgs()) {
            if (each.id == id) {
                return each;
            }
        }
        return null;
    }

    public synchronized List<Org> orgsOf(User user) {
        List<Org> orgs = new ArrayList<>();
        for (Membership membership : user.memberships) {
            Org each = orgById(membership.orgId);
            if (each != null) {
                orgs.add(each);
            }
        }
        return orgs;
    }

    public synchronized Org addTeam(String name, String city, String industry) {
        long id = org.id;
        for (Org each : orgs()) {
            id = Math.max(id, each.id);
        }
        Org team = new Org();
        team.id = id + 1;
        team.name = name;
        team.enterpriseType = 2;
        team.city = city;
        team.industry = industry;
        team.smsQuota = org.smsQuota;
        team.installSms = org.installSms;
        team.version = nextVersion();
        team.userVersion = nextVersion();
        team.activeVersion = nextVersion();
        team.directVersion = -1;
        teams.add(team);
        return team;
    }

    /** Dissolves a team: its people leave it, its admins go. */
    public synchronized void removeTeam(Org team) {
        teams.remove(team);
        for (User user : users) {
            Membership membership = user.membership(team.id);
            if (membership != null) {
                user.memberships.remove(membership);
            }
        }
        for (Iterator<Admin> it = admins.iterator(); it.hasNext(); ) {
            if (it.next().orgId == team.id) {
                it.remove();
            }
        }
        for (Iterator<Department> it = departments.iterator(); it.hasNext(); ) {
            if (it.next().orgId == team.id) {
                it.remove();
            }
        }
    }

    public synchronized List<Department> departmentsOf(long orgId) {
        List<Department> list = new ArrayList<>();
        for (Department department : departments) {
            if (department.orgId == orgId) {
                list.add(department);
            }
        }
        return list;
    }

    public synchronized Department department(long orgId, long deptId) {
        for (Department department : departments) {
            if (department.orgId == orgId && department.id == deptId) {
                return department;
            }
        }
        return null;
    }

    /** The people whose place in the organisation is the department (0: directly under it). */
    public synchronized List<User> usersIn(long orgId, long deptId) {
        List<User> list = new ArrayList<>();
        for (User user : users) {
            Membership membership = user.membership(orgId);
            if (membership != null && membership.deptId == deptId) {
                list.add(user);
            }
        }
        return list;
    }

    public synchronized List<User> usersOf(long orgId) {
        List<User> list = new ArrayList<>();
        for (User user : users) {
            if (user.membership(orgId) != null) {
                list.add(user);
            }
        }
        return list;
    }

    /** The department's people and those of the departments under it. */
    public synchronized int userCount(long orgId, long deptId) {
        int count = usersIn(orgId, deptId).size();
        for (Department department : departmentsOf(orgId)) {
            if (department.parentId == deptId && department.id != deptId) {
                count += userCount(orgId, department.id);
            }
        }
        return count;
    }

    /** The ids from the top down to the department itself, joined by commas (the app's path). */
    public synchronized String parentIds(Department department) {
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(department.id));
        Department parent = department(department.orgId, department.parentId);
        while (parent != null && !ids.contains(String.valueOf(parent.id))) {
            ids.add(0, String.valueOf(parent.id));
            parent = department(parent.orgId, parent.parentId);
        }
        StringBuilder joined = new StringBuilder();
        for (String id : ids) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(id);
        }
        return joined.toString();
    }

    /**
     * Records a change to what the directory holds of the user: the user's departments and
     * organisations get new versions; people added or removed also change the people version.
     */
    public synchronized void touch(User user, boolean peopleChanged) {
        for (Membership membership : user.memberships) {
            touch(membership.orgId, membership.deptId, peopleChanged);
        }
    }

    public synchronized void touch(long orgId, long deptId, boolean peopleChanged) {
        Org changed = orgById(orgId);
        if (changed == null) {
            return;
        }
        if (deptId == 0) {
            changed.directVersion = usersIn(orgId, 0).isEmpty() ? -1 : nextVersion();
        } else {
            Department department = department(orgId, deptId);
            if (department != null) {
                department.version = nextVersion();
            }
        }
        changed.version = nextVersion();
        if (peopleChanged) {
            changed.userVersion = nextVersion();
        }
    }

    /** Marks the user as having used the app; the organisations' active sets change. */
    public synchronized void activate(User user) {
        if (!user.active) {
            user.active = true;
            for (Membership membership : user.memberships) {
                Org each = orgById(membership.orgId);
                if (each != null) {
                    each.activeVersion = nextVersion();
                }
            }
            touch(user, false);
        }
    }

    // ---- admins

    public synchronized Admin adminOf(long orgId, String cyUid) {
        for (Admin admin : admins) {
            if (admin.orgId == orgId && admin.cyUid.equals(cyUid)) {
                return admin;
            }
        }
        return null;
    }

    public synchronized List<Admin> adminsOf(long orgId) {
        List<Admin> list = new ArrayList<>();
        for (Admin admin : admins) {
            if (admin.orgId == orgId) {
                list.add(admin);
            }
        }
        return list;
    }

    /** Admin (0) or owner (2) of the organisation. */
    public synchronized boolean manages(long orgId, String cyUid) {
        Admin admin = adminOf(orgId, cyUid);
        return admin != null && (admin.roles.contains(0) || admin.roles.contains(2));
    }

    public synchronized List<Long> managedOrgs(User user) {
        List<Long> ids = new ArrayList<>();
        for (Org each : orgsOf(user)) {
            if (manages(each.id, user.cyUid)) {
                ids.add(each.id);
            }
        }
        return ids;
    }

    // ---- logins

    /** Starts a login for user with new tokens. */
    public synchronized LoginSession newLogin(User user) {
        LoginSession session = new LoginSession(user, token(), token(), System.currentTimeMillis());
        byToken.put(session.loginToken, session);
        latestByCyUid.put(user.cyUid, session);
        activate(user);
        return session;
    }

    public synchronized LoginSession loginByToken(String loginToken) {
        return byToken.get(loginToken);
    }

    /** The user's latest login, whose tokens sign HTTP requests. */
    public synchronized LoginSession latestLogin(String cyUid) {
        return latestByCyUid.get(cyUid);
    }

    /** Ends the user's logins other than keep (signed in elsewhere, or a new password). */
    public synchronized void endLogins(User user, LoginSession keep) {
        for (Iterator<LoginSession> it = byToken.values().iterator(); it.hasNext(); ) {
            LoginSession session = it.next();
            if (session.user == user && session != keep) {
                it.remove();
            }
        }
    }

    public boolean expired(LoginSession session) {
        return System.currentTimeMillis() - session.timestamp > tokenLifetimeDays * 24L * 3600 * 1000;
    }

    // ---- SMS

    /** Makes a new 6-digit code for the phone, replacing any earlier one, and sends it. */
    public synchronized SmsCode newSmsCode(String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        SmsCode sms = new SmsCode(mobile, code, token(), System.currentTimeMillis());
        smsCodes.put(mobile, sms);
        send(mobile, code);
        return sms;
    }

    /** The code last sent to the phone, null when none. */
    public synchronized SmsCode smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized void useSmsCode(String mobile) {
        smsCodes.remove(mobile);
    }

    public static boolean timedOut(SmsCode code) {
        return System.currentTimeMillis() - code.sentAt > SMS_CODE_LIFETIME;
    }

    public synchronized void send(String mobile, String text) {
        outbox.add(new Sms(mobile, text, System.currentTimeMillis()));
    }

    /** The texts sent so far, oldest first. */
    public synchronized List<Sms> outbox() {
        return new ArrayList<>(outbox);
    }

    // ---- per user

    public synchronized UserState state(String cyUid) {
        UserState state = states.get(cyUid);
        if (state == null) {
            state = new UserState();
            states.put(cyUid, state);
        }
        return state;
    }

    public synchronized void putWebLogin(WebLogin login) {
        webLogins.put(login.qrToken, login);
    }

    public synchronized WebLogin webLogin(String qrToken) {
        return webLogins.get(qrToken);
    }

    public synchronized void addDotEvent(DotEvent event) {
        dotEvents.add(event);
    }

    public synchronized List<DotEvent> dotEvents() {
        return new ArrayList<>(dotEvents);
    }

    /** Keeps the feedback; its number, from 1. */
    public synchronized int addFeedback(Feedback sent) {
        feedback.add(sent);
        return feedback.size();
    }

    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized void addAdminApplication(AdminApplication application) {
        adminApplications.add(application);
    }

    public synchronized List<AdminApplication> adminApplications() {
        return new ArrayList<>(adminApplications);
    }

    public synchronized void addMobileCheck(MobileCheck check) {
        mobileChecks.add(check);
    }

    public synchronized List<MobileCheck> mobileChecks() {
        return new ArrayList<>(mobileChecks);
    }

    public String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    /** Lower-case hex MD5 of the UTF-8 text, as the app hashes passwords. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The name's letters in lower case, the way the directory's search keys are built. */
    public static String pinyin(String name) {
        StringBuilder pinyin = new StringBuilder();
        for (char c : name.toCharArray()) {
            if (Character.isLetterOrDigit(c)) {
                pinyin.append(Character.toLowerCase(c));
            }
        }
        return pinyin.toString();
    }

    /** The first letter of each word of the name, in lower case. */
    public static String shortPinyin(String name) {
        StringBuilder initials = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                initials.append(Character.toLowerCase(word.charAt(0)));
            }
        }
        return initials.toString();
    }
}
