package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.UidOrgInfo;
import com.belrebex.protocol.imlogin.UpdateStruct;
import com.belrebex.protocol.imlogin.UserLoginStatus;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Server replacement for the "IMLogin" facility (IMLoginClient): SMS codes by phone (one kept per
 * phone), registration, setting a password by code, trusted devices, the organisations of a
 * phone, the app's start, the update check, web login by QR code, and the colleagues' login state.
 *
 * Statuses are those ErrorCodeUtil.handleLoginError maps: 303 wrong code, 304 outdated code,
 * 306 no phone number, 327 a person without a password, 329 an unregistered number,
 * 301 registering a number that already has a password, 309 an unknown or foreign QR login;
 * 701 (PARAM_ERROR) and 704 (NO_RESOURCE) for bad arguments and missing devices.
 */
public class IMLoginFacility extends Facility {

    static final int NO_USER = 301;
    static final int WRONG_CODE = 303;
    static final int CODE_TIMEOUT = 304;
    static final int NO_ACCOUNT = 306;
    static final int BAD_TOKEN = 309;
    static final int NO_PASSWORD_SET = 327;
    static final int NEED_REGISTER = 329;
    static final int PARAM_ERROR = 701;
    static final int NO_RESOURCE = 704;

    /** UpdateStruct statuses: no update, an update offered, an update required. */
    static final int NO_UPDATE = 0;
    static final int UPDATE = 1;
    static final int FORCED_UPDATE = 3;

    public IMLoginFacility() {
        super("IMLogin");
        on("getCheckCode", this::getCheckCode);
        on("verifyCheckCode", this::verifyCheckCode);
        on("registUser", this::registUser);
        on("verifyLoginCheckCode", this::verifyLoginCheckCode);
        on("getUidOrgInfo", this::getUidOrgInfo);
        on("openApp", this::openApp);
        on("newUpdateCheck", this::newUpdateCheck);
        onLoggedIn("getGuardDevice", this::getGuardDevice);
        onLoggedIn("delGuardDevice", this::delGuardDevice);
        onLoggedIn("scanTwoDimensionCode", this::scanTwoDimensionCode);
        onLoggedIn("twoDimensionCodeConfirm", this::twoDimensionCodeConfirm);
        onLoggedIn("userHasLogin", this::userHasLogin);
        onLoggedIn("modifyName", this::modifyName);
    }

    /**
     * getCheckCode(mobile, dialCode, appCode, version): sends a new code to the phone; the
     * passport is the person's uid, empty for a number nobody registered (the app then registers).
     */
    private Reply getCheckCode(Call call) throws PackException {
        String mobile = call.args().string(0);
        if (mobile.isEmpty()) {
            return Reply.status(NO_ACCOUNT);
        }
        call.store().newSmsCode(mobile);
        Store.User user = call.store().userByMobile(mobile);
        return Reply.ok(new Fields().string(user == null ? "" : user.cyUid));
    }

    /**
     * verifyCheckCode(account, passportId, password, checkCode, device, appCode): a new password
     * (its MD5) for the phone by the code sent to it; the device becomes trusted.
     */
    private Reply verifyCheckCode(Call call) throws PackException {
        Args args = call.args();
        String mobile = args.string(0);
        Store store = call.store();
        synchronized (store) {
            Store.User user = store.userByMobile(mobile);
            if (user == null) {
                return Reply.status(NEED_REGISTER);
            }
            if (!user.cyUid.equals(args.string(1))) {
                return Reply.status(NO_ACCOUNT);
            }
            int refusal = checkCode(store, mobile, args.string(3));
            if (refusal != 0) {
                return Reply.status(refusal);
            }
            String password = args.string(2);
            if (password.isEmpty()) {
                return Reply.status(PARAM_ERROR);
            }
            store.useSmsCode(mobile);
            user.setPasswordMd5(password);
            trust(user, args.struct(4));
            return Reply.ok();
        }
    }

    /**
     * registUser(account, mobile, password, token, device): the phone number and the person's name
     * in the first two fields (the register screens send the number first, the name second; the
     * field that is a phone number is taken as it), the password's MD5 and the code sent to the
     * phone. A person an organisation added who has no password yet takes the account over.
     */
    private Reply registUser(Call call) throws PackException {
        Args args = call.args();
        boolean numberSecond = isPhoneNumber(args.string(1)) && !isPhoneNumber(args.string(0));
        String mobile = args.string(numberSecond ? 1 : 0).trim();
        String name = args.string(numberSecond ? 0 : 1).trim();
        String password = args.string(2);
        Store store = call.store();
        synchronized (store) {
            if (mobile.isEmpty()) {
                return Reply.status(NO_ACCOUNT);
            }
            Store.User user = store.userByMobile(mobile);
            if (user != null && user.hasPassword()) {
                return Reply.status(NO_USER);
            }
            int refusal = checkCode(store, mobile, args.string(3));
            if (refusal != 0) {
                return Reply.status(refusal);
            }
            if (name.isEmpty() || password.isEmpty()) {
                return Reply.status(PARAM_ERROR);
            }
            store.useSmsCode(mobile);
            if (user == null) {
                user = store.addUser(name, mobile);
            } else if (!name.equals(user.name)) {
                user.name = name;
                store.touch(user, false);
            }
            user.setPasswordMd5(password);
            user.firstLogin = false;
            trust(user, args.struct(4));
            return Reply.ok();
        }
    }

    /**
     * verifyLoginCheckCode(account, passportId, device, appCode), where the code screens send the
     * code in passportId: the code sent to the phone makes the device trusted.
     */
    private Reply verifyLoginCheckCode(Call call) throws PackException {
        Args args = call.args();
        String mobile = args.string(0);
        Store store = call.store();
        synchronized (store) {
            int refusal = checkCode(store, mobile, args.string(1));
            if (refusal != 0) {
                return Reply.status(refusal);
            }
            Store.User user = store.userByMobile(mobile);
            if (user == null) {
                return Reply.status(NEED_REGISTER);
            }
            if (!user.hasPassword()) {
                return Reply.status(NO_PASSWORD_SET);
            }
            store.useSmsCode(mobile);
            trust(user, args.struct(2));
            return Reply.ok();
        }
    }

    /** getGuardDevice(appCode): the devices the logged-in person trusts. */
    private Reply getGuardDevice(Call call) throws PackException {
        List<GuardDevice> devices = new ArrayList<>();
        synchronized (call.store()) {
            for (Store.Device device : call.login().user.guardDevices) {
                GuardDevice info = new GuardDevice();
                info.setImei(device.imei);
                info.setModel(device.model);
                info.setType(device.type);
                info.setLastLoginTime(device.lastLoginTime / 1000);
                devices.add(info);
            }
        }
        return Reply.ok(new Fields().structList(devices));
    }

    /** delGuardDevice(appCode, imei): the device is no longer trusted; counts as an unbind. */
    private Reply delGuardDevice(Call call) throws PackException {
        synchronized (call.store()) {
            Store.User user = call.login().user;
            Store.Device device = user.guardDevice(call.args().string(1));
            if (device == null) {
                return Reply.status(NO_RESOURCE);
            }
            user.guardDevices.remove(device);
            user.unbinds++;
            return Reply.ok();
        }
    }

    /** getUidOrgInfo(account, appCode): the phone's organisations with an admin to ask. */
    private Reply getUidOrgInfo(Call call) throws PackException {
        Store store = call.store();
        List<UidOrgInfo> orgs = new ArrayList<>();
        synchronized (store) {
            Store.User user = store.userByMobile(call.args().string(0));
            if (user == null) {
                return Reply.status(NEED_REGISTER);
            }
            for (Store.Org org : store.orgsOf(user)) {
                UidOrgInfo info = new UidOrgInfo();
                info.setOrgName(org.name);
                for (Store.Admin admin : store.adminsOf(org.id)) {
                    Store.User manager = store.userByCyUid(admin.cyUid);
                    if (manager != null && store.manages(org.id, admin.cyUid)) {
                        info.setAdminName(manager.name);
                        info.setAdminMobile(manager.mobile);
                        break;
                    }
                }
                orgs.add(info);
            }
        }
        return Reply.ok(new Fields().structList(orgs));
    }

    /** openApp(mobile, appCode, version, platform, device): the person uses the app. */
    private Reply openApp(Call call) throws PackException {
        Store store = call.store();
        synchronized (store) {
            Store.User user = store.userByMobile(call.args().string(0));
            if (user == null) {
                return Reply.status(NEED_REGISTER);
            }
            store.activate(user);
            Store.Device device = user.guardDevice(call.args().struct(4).string(0));
            if (device != null) {
                device.lastLoginTime = System.currentTimeMillis();
            }
            return Reply.ok();
        }
    }

    /** newUpdateCheck(version, platform, buildCode): the published release, if newer. */
    private Reply newUpdateCheck(Call call) throws PackException {
        String version = call.args().string(0);
        int buildCode = call.args().integer(2);
        Store.Release release = call.store().release;
        UpdateStruct update = new UpdateStruct();
        update.setStatus(NO_UPDATE);
        int newer = release == null ? -1 : compareVersions(release.version, version);
        if (newer > 0 || newer == 0 && buildCode < release.buildCode) {
            update.setStatus(compareVersions(version, release.minVersion) < 0 ? FORCED_UPDATE : UPDATE);
            update.setUpdateToVersion(release.version);
            update.setAppUrl(release.url);
            update.setAppSize(release.size);
            update.setDescript(release.description);
        }
        return Reply.ok(new Fields().struct(update));
    }

    /**
     * scanTwoDimensionCode(passportId, guardCode): the QR code of a web login page (passportId)
     * scanned by the logged-in person, whose uid is guardCode. Answers the session to confirm.
     */
    private Reply scanTwoDimensionCode(Call call) throws PackException {
        String qrToken = call.args().string(0);
        Store store = call.store();
        synchronized (store) {
            Store.User user = call.login().user;
            if (qrToken.isEmpty() || !user.cyUid.equals(call.args().string(1))) {
                return Reply.status(PARAM_ERROR);
            }
            Store.WebLogin login = store.webLogin(qrToken);
            if (login != null && (login.confirmed || !login.cyUid.equals(user.cyUid))) {
                return Reply.status(BAD_TOKEN);
            }
            if (login == null) {
                login = new Store.WebLogin(qrToken, user.cyUid, store.token());
                store.putWebLogin(login);
            }
            return Reply.ok(new Fields().string(login.sessionToken));
        }
    }

    /**
     * twoDimensionCodeConfirm(passportId, sessionToken, appCode): the person lets the web page in;
     * the person's apps get notifyWebStatus.
     */
    private Reply twoDimensionCodeConfirm(Call call) throws PackException {
        Store store = call.store();
        Store.UserState state;
        synchronized (store) {
            Store.User user = call.login().user;
            Store.WebLogin login = store.webLogin(call.args().string(0));
            if (login == null || login.confirmed || !login.cyUid.equals(user.cyUid)
                    || !login.sessionToken.equals(call.args().string(1))) {
                return Reply.status(BAD_TOKEN);
            }
            login.confirmed = true;
            state = store.state(user.cyUid);
            state.webLoggedIn = true;
        }
        WebStatusFacility.notifyWebStatus(call, state);
        return Reply.ok();
    }

    /** userHasLogin(uids): whether each person has used the app. */
    private Reply userHasLogin(Call call) throws PackException {
        List<UserLoginStatus> statuses = new ArrayList<>();
        for (Object uid : call.args().list(0)) {
            String cyUid = Facilities.text(uid);
            Store.User user = call.store().userByCyUid(cyUid);
            UserLoginStatus status = new UserLoginStatus();
            status.setUid(cyUid);
            status.setHasLogin(user != null && user.active);
            statuses.add(status);
        }
        return Reply.ok(new Fields().structList(statuses));
    }

    /** modifyName(mobile, name): the logged-in person's own name. */
    private Reply modifyName(Call call) throws PackException {
        String name = call.args().string(1).trim();
        Store store = call.store();
        synchronized (store) {
            Store.User user = call.login().user;
            if (!user.mobile.equals(call.args().string(0)) || name.isEmpty()) {
                return Reply.status(PARAM_ERROR);
            }
            user.name = name;
            store.touch(user, false);
            return Reply.ok();
        }
    }

    private static boolean isPhoneNumber(String text) {
        return text.trim().matches("\\+?[0-9][0-9 -]{4,}");
    }

    /** 0 when the code is the one last sent to the phone and still good. */
    private static int checkCode(Store store, String mobile, String code) {
        Store.SmsCode sent = store.smsCode(mobile);
        if (sent == null || !sent.code.equals(code)) {
            return WRONG_CODE;
        }
        return Store.timedOut(sent) ? CODE_TIMEOUT : 0;
    }

    private static void trust(Store.User user, Args device) throws PackException {
        String imei = device.string(0);
        if (imei.isEmpty()) {
            return;
        }
        Store.Device trusted = user.guardDevice(imei);
        if (trusted == null) {
            trusted = new Store.Device();
            trusted.imei = imei;
            user.guardDevices.add(trusted);
        }
        trusted.model = device.string(1);
        trusted.type = device.string(2);
        trusted.lastLoginTime = System.currentTimeMillis();
    }

    /** Compares dotted versions number by number: "3.10.0" is after "3.9.9". */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long x = i < left.length ? parse(left[i]) : 0;
            long y = i < right.length ? parse(right[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
