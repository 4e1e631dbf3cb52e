package com.belrebex.qoffice.biz.login.data;

import android.support.v4.util.Pair;

import com.belrebex.core.util.DataListener;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.UidOrgInfo;
import com.belrebex.protocol.rdlogin.RDGuardDevice;

import java.util.ArrayList;

/**
 * Account, session and guard-device operations. Most calls report their result through a
 * DataListener instead of returning it. Where the type is Void, the callback carries no value.
 * The screens reach it as AppContext's login service, login manager, web-login manager and
 * account service.
 */
public interface LoginService {

    /** RDLogin.login with the phone number and password. */
    void login(String account, String password, RDGuardDevice rdGuardDevice, DataListener<Void> callback);

    /** RDLogin.loginAgainByFirst: the first login's password change, with the SMS code. */
    void changePassword(int userId, String mobile, String account, String oldPassword, String newPassword, int code, DataListener<Void> callback);

    /** RDLogin.sendSMSCodeByMobile: type 0 for the first-login password change, 1 for an administrator. */
    void getVerifyCode(int userId, String mobile, int type, DataListener<Void> callback);

    /** RDLogin.loginAgainByMgr: an administrator's SMS code check. */
    void verifyRegisterCode(int userId, String mobile, int code, DataListener<Void> callback);

    /** RDLogin.updatePassword: the signed-in user's password change. */
    void modifyPassword(int userId, String newPassword, String oldPassword, String account, DataListener<Void> callback);

    /** RDLogin.setNewPsw: a forgotten password; the server sends a new one to the phone. */
    void resetPassword(String account, DataListener<Void> callback);

    /** RDLogin.getRoleInfo into RoleManager, then EventRoleLoaded. Takes no callback. */
    void loadRoles();

    /** IMLogin.getCheckCode: sends a code to the phone; the callback gets the passport id. */
    void fetchVerifyCode(String phone, int type, DataListener<String> callback);

    /** IMLogin.verifyCheckCode: sets the password of a phone with the code sent to it. */
    void setPassword(String passportId, String code, String phone, String password, GuardDevice guardDevice, DataListener<Void> callback);

    /** IMLogin.registUser: registers a new user with the code sent to the phone. */
    void register(String phone, String name, String password, String code, GuardDevice guardDevice, DataListener<Void> callback);

    /** IMLogin.verifyLoginCheckCode: checks the code sent to the phone for this device. */
    void checkCode(String phone, String code, GuardDevice guardDevice, DataListener<Void> callback);

    /** IMLogin.getGuardDevice: the trusted devices. */
    void loadGuardDevices(DataListener<ArrayList<GuardDevice>> callback);

    /** IMLogin.delGuardDevice by the device's IMEI. */
    void deleteGuardDevice(String imei, DataListener<Void> callback);

    /** IMLogin.getUidOrgInfo: the organisations of a phone, with their administrators. */
    void loadOrgUsers(String mobile, DataListener<ArrayList<UidOrgInfo>> callback);

    /** IMLogin.openApp: reports the app start, when a network is connected. */
    io.reactivex.Completable openApp();

    /** IMLogin.scanTwoDimensionCode: a scanned web-login code; the callback gets the confirm token. */
    void requestWebLogin(String token, String userId, DataListener<String> callback);

    /** IMLogin.twoDimensionCodeConfirm: confirms the web login. */
    void confirmWebLogin(String token, String confirmToken, DataListener<Void> callback);

    /** WebStatus.getNotify: whether the web side is signed in, posted as EventWebLogin. */
    void loadWebStatus();

    /** WebStatus.kickOut: signs the web side out. */
    void logout(DataListener<Void> callback);

    /** WebStatus.setNotify: whether to notify on the phone while the web side is signed in. */
    void setNotNotify(boolean notify, DataListener<Void> callback);

    /**
     * Answers synchronously from the stored flags, unlike the callback-based operations.
     */
    boolean isNeedNotify();

    boolean isWebLogin();

    /**
     * AccountLeft.getUserLeftCount: the bind count first and the unbind count second, as one Pair.
     */
    void loadDeviceCounts(DataListener<Pair<Integer, Integer>> callback);
}
