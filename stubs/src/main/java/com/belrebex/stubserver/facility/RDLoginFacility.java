package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.rdlogin.CYLoginInfo;
import com.belrebex.protocol.rdlogin.CYOrgStruct;
import com.belrebex.protocol.rdlogin.RDLoginInfo;
import com.belrebex.protocol.rdlogin.RDRoleInfo;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Server replacement for the "RDLogin" facility (RDLoginClient) over the seeded users.
 *
 * login: 329 for a number nobody registered, 328 for a person not allowed to use the app,
 * 314 empty password, 327 a person without a password, 308 wrong password, 332 a device the
 * person doesn't trust (when the person's guard is on); a person in no organisation gets in with
 * none. 501 (the password must be changed) and 502 (an SMS code must be checked) come with the RD
 * info and no session. A login signs the person out of their other connections (the
 * forceDisconnect push, type 1) and ends their earlier tokens. tokenLogin: 309 bad token, 310 a
 * token older than the token lifetime.
 *
 * The calls of the password and code screens answer the codes those screens show
 * (ErrorHandler.showAuthError): 503 unknown phone or RD user, 504 wrong or outdated SMS code,
 * 507 wrong old password, 510 a new password that isn't 8 letters and digits of both kinds;
 * 309 for an updatePassword token that is neither a login of that user nor their account.
 */
public class RDLoginFacility extends Facility {

    static final int WRONG_PASSWORD = 308;
    static final int BAD_TOKEN = 309;
    static final int TOKEN_TIMEOUT = 310;
    static final int EMPTY_PASSWORD = 314;
    static final int NO_PASSWORD_SET = 327;
    static final int NO_PRIVILEGE = 328;
    static final int NEED_REGISTER = 329;
    static final int GUARD_DEVICE_REQUIRED = 332;
    static final int FIRST_LOGIN = 501;
    static final int SMS_LOGIN = 502;
    static final int WRONG_MOBILE = 503;
    static final int WRONG_CODE = 504;
    static final int WRONG_OLD_PASSWORD = 507;
    static final int BAD_PASSWORD_FORMAT = 510;

    /** The forceDisconnect type of a login of the same person elsewhere. */
    static final int SIGNED_IN_ELSEWHERE = 1;

    public RDLoginFacility() {
        super("RDLogin");
        on("login", this::login);
        on("tokenLogin", this::tokenLogin);
        on("loginAgainByFirst", this::loginAgainByFirst);
        on("loginAgainByMgr", this::loginAgainByMgr);
        on("sendSMSCodeByMobile", this::sendSMSCodeByMobile);
        on("updatePassword", this::updatePassword);
        on("setNewPsw", this::setNewPsw);
        on("getRoleInfo", this::getRoleInfo);
    }

    /** login(lid, pwd, passToken, device): the phone number and password of a seeded user. */
    private Reply login(Call call) throws PackException {
        String mobile = call.args().string(0);
        String password = call.args().string(1);
        Args device = call.args().struct(3);
        Store store = call.store();
        synchronized (store) {
            Store.User user = store.userByMobile(mobile);
            if (user == null) {
                return Reply.status(NEED_REGISTER);
            }
            if (!user.allowLogin) {
                return Reply.status(NO_PRIVILEGE);
            }
            if (password.isEmpty()) {
                return Reply.status(EMPTY_PASSWORD);
            }
            if (!user.hasPassword()) {
                return Reply.status(NO_PASSWORD_SET);
            }
            if (!user.passwordMatches(password)) {
                return Reply.status(WRONG_PASSWORD);
            }
            if (user.guardOn) {
                Store.Device trusted = user.guardDevice(device.string(0));
                if (trusted == null) {
                    return Reply.status(GUARD_DEVICE_REQUIRED);
                }
                trusted.lastLoginTime = System.currentTimeMillis();
            }
            if (user.firstLogin || user.smsLogin) {
                int status = user.firstLogin ? FIRST_LOGIN : SMS_LOGIN;
                return Reply.status(status, new Fields().struct(loginInfo(user)).struct(new CYLoginInfo()));
            }
            Store.LoginSession login = startLogin(call, user);
            return Reply.ok(new Fields().struct(loginInfo(user)).struct(cyLoginInfo(store, login, true)));
        }
    }

    /** A new session on this connection; the person's other connections and tokens end. */
    private static Store.LoginSession startLogin(Call call, Store.User user) {
        Store.LoginSession login = call.store().newLogin(user);
        call.store().endLogins(user, login);
        call.bind(login);
        call.server().forceDisconnect(user.cyUid, SIGNED_IN_ELSEWHERE, call);
        return login;
    }

    /**
     * tokenLogin as AccountManager.getChannel calls it: the login token, the RD user id and the
     * phone number of an earlier login, then the app version.
     */
    private Reply tokenLogin(Call call) throws PackException {
        Store.LoginSession login = call.store().loginByToken(call.args().string(0));
        if (login == null || login.user.rdUid != call.args().integer(1)
                || !login.user.mobile.equals(call.args().string(2))) {
            return Reply.status(BAD_TOKEN);
        }
        if (call.store().expired(login)) {
            return Reply.status(TOKEN_TIMEOUT);
        }
        call.bind(login);
        return Reply.ok(new Fields().struct(cyLoginInfo(call.store(), login, false)));
    }

    /**
     * loginAgainByFirst(rduid, mobile, code, account, pwd, qiyeId, regioncode, device): after a
     * 501 login, the SMS code sent to the phone and the new password; a qiyeId other than 0 must
     * be one of the person's organisations. Logs in like login.
     */
    private Reply loginAgainByFirst(Call call) throws PackException {
        Args args = call.args();
        int rdUid = args.integer(0);
        String mobile = args.string(1);
        String code = args.string(2);
        String password = args.string(4);
        long orgId = args.number(5);
        Store store = call.store();
        synchronized (store) {
            Store.User user = store.userByRdUid(rdUid);
            if (user == null || !user.mobile.equals(mobile)) {
                return Reply.status(WRONG_MOBILE);
            }
            if (!codeMatches(store, mobile, code)) {
                return Reply.status(WRONG_CODE);
            }
            if (!wellFormedPassword(password)) {
                return Reply.status(BAD_PASSWORD_FORMAT);
            }
            if (orgId != 0 && user.membership(orgId) == null) {
                return Reply.status(NO_PRIVILEGE);
            }
            store.useSmsCode(mobile);
            user.setPassword(password);
            user.firstLogin = false;
            Store.LoginSession login = startLogin(call, user);
            return Reply.ok(new Fields().struct(loginInfo(user)).struct(cyLoginInfo(store, login, true)));
        }
    }

    /**
     * loginAgainByMgr(rduid, sessionId, qiyeId, regioncode, device): after a 502 login, the SMS
     * code sent to the person's phone as sessionId. Logs in like login.
     */
    private Reply loginAgainByMgr(Call call) throws PackException {
        Args args = call.args();
        Store store = call.store();
        synchronized (store) {
            Store.User user = store.userByRdUid(args.integer(0));
            if (user == null) {
                return Reply.status(WRONG_MOBILE);
            }
            if (!codeMatches(store, user.mobile, args.string(1))) {
                return Reply.status(WRONG_CODE);
            }
            long orgId = args.number(2);
            if (orgId != 0 && user.membership(orgId) == null) {
                return Reply.status(NO_PRIVILEGE);
            }
            store.useSmsCode(user.mobile);
            Store.LoginSession login = startLogin(call, user);
            return Reply.ok(new Fields().struct(cyLoginInfo(store, login, true)));
        }
    }

    /** sendSMSCodeByMobile(firstLogin, mobile, qiyeid): a new code for a registered phone. */
    private Reply sendSMSCodeByMobile(Call call) throws PackException {
        String mobile = call.args().string(1);
        if (call.store().userByMobile(mobile) == null) {
            return Reply.status(WRONG_MOBILE);
        }
        call.store().newSmsCode(mobile);
        return Reply.ok();
    }

    /**
     * updatePassword(rdUid, token, oldPwd, newPwd): token is a login token of that RD user, or the
     * user's account (phone number), which the settings screen sends there.
     */
    private Reply updatePassword(Call call) throws PackException {
        Args args = call.args();
        Store store = call.store();
        synchronized (store) {
            Store.User user = store.userByRdUid(args.integer(0));
            if (user == null) {
                return Reply.status(WRONG_MOBILE);
            }
            String token = args.string(1);
            Store.LoginSession login = store.loginByToken(token);
            if (!user.mobile.equals(token) && (login == null || login.user != user)) {
                return Reply.status(BAD_TOKEN);
            }
            if (!user.passwordMatches(args.string(2))) {
                return Reply.status(WRONG_OLD_PASSWORD);
            }
            String password = args.string(3);
            if (!wellFormedPassword(password)) {
                return Reply.status(BAD_PASSWORD_FORMAT);
            }
            user.setPassword(password);
            return Reply.ok();
        }
    }

    /**
     * setNewPsw: the forgotten password of the login screen, which sends the account (the phone
     * number) here. The person gets a new password by SMS; ret tells where it went.
     */
    private Reply setNewPsw(Call call) throws PackException {
        String mobile = call.args().string(0);
        Store store = call.store();
        synchronized (store) {
            Store.User user = store.userByMobile(mobile);
            if (user == null) {
                return Reply.status(WRONG_MOBILE);
            }
            String password = "Pw" + store.token().substring(0, 8);
            user.setPassword(password);
            store.endLogins(user, null);
            store.send(mobile, password);
            String masked = mobile.length() > 7 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
            return Reply.ok(new Fields().string(String.format(Locale.ROOT, "A new password was sent to %s", masked)));
        }
    }

    /** getRoleInfo(rdUid): the RD account's roles. */
    private Reply getRoleInfo(Call call) throws PackException {
        Store.User user = call.store().userByRdUid(call.args().integer(0));
        if (user == null) {
            return Reply.status(WRONG_MOBILE);
        }
        List<RDRoleInfo> roles = new ArrayList<>();
        for (Store.Role role : user.roles) {
            RDRoleInfo info = new RDRoleInfo();
            info.setId(role.id);
            info.setRoleName(role.roleName);
            info.setType(role.type);
            roles.add(info);
        }
        return Reply.ok(new Fields().structList(roles));
    }

    static boolean codeMatches(Store store, String mobile, String code) {
        Store.SmsCode sent = store.smsCode(mobile);
        return sent != null && !Store.timedOut(sent) && sent.code.equals(code);
    }

    /** The app's own rule: 8 or more letters and digits, not all letters nor all digits. */
    static boolean wellFormedPassword(String password) {
        return password.matches("^(?![a-zA-Z]+$)(?![0-9]+$)[a-zA-Z0-9]{8,}$");
    }

    private static RDLoginInfo loginInfo(Store.User user) {
        RDLoginInfo info = new RDLoginInfo();
        info.setRdUid(user.rdUid);
        info.setName(user.name);
        info.setMobile(user.mobile);
        info.setRegion(user.region);
        return info;
    }

    private static CYLoginInfo cyLoginInfo(Store store, Store.LoginSession login, boolean newTokens) {
        Store.User user = login.user;
        CYLoginInfo info = new CYLoginInfo();
        info.setCyUid(user.cyUid);
        info.setUserName(user.name);
        info.setTimestamp(login.timestamp);
        ArrayList<Long> orgIds = new ArrayList<>();
        ArrayList<CYOrgStruct> orgs = new ArrayList<>();
        for (Store.Org each : store.orgsOf(user)) {
            orgIds.add(each.id);
            CYOrgStruct org = new CYOrgStruct();
            org.setOrgId(each.id);
            org.setEnterpriseType(each.enterpriseType);
            orgs.add(org);
        }
        info.setOrgIds(orgIds);
        info.setIsLoginTokenChanged(newTokens);
        info.setLoginToken(login.loginToken);
        info.setIsBusinessTokenChanged(newTokens);
        info.setBusinessToken(login.businessToken);
        info.setAdminOrgs(new ArrayList<>(store.managedOrgs(user)));
        info.setMobileType(user.mobileType);
        info.setAreaCode(user.areaCode);
        info.setOrgStructs(orgs);
        return info;
    }
}
