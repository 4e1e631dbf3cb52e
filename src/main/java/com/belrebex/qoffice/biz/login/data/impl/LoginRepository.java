/*
 * Implements the login service on top of the RDLoginClient, IMLoginClient, WebStatusClient and
 * AccountLeftClient protocol clients. Each method starts an asynchronous request, and in the
 * request's process callback turns the result code into onDataReceived or onException on the given
 * DataListener. Most of these listener calls are posted to the main handler or run through
 * ThreadUtils.runOnUiThread. Successful logins rebuild the shared UserSession and AccountManager
 * state. Web-login state is cached in PrefsStore under the "webstatus_islogin" and
 * "webstatus_isnotify" keys, which isWebLogin and isNeedNotify read back. openApp wraps
 * reportAppOpen in a Completable through AppOpenEmitter.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.aace.SettingsManager;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.eventbus.EventRoleLoaded;
import com.belrebex.core.eventbus.EventWebLogin;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorCodeUtil;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.UserSession;
import com.belrebex.protocol.accountleft.AccountLeftClient;
import com.belrebex.protocol.accountleft.GetUserLeftCountCallback;
import com.belrebex.protocol.imlogin.DelGuardDeviceCallback;
import com.belrebex.protocol.imlogin.GetCheckCodeCallback;
import com.belrebex.protocol.imlogin.GetGuardDeviceCallback;
import com.belrebex.protocol.imlogin.GetUidOrgInfoCallback;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.RegistUserCallback;
import com.belrebex.protocol.imlogin.ScanTwoDimensionCodeCallback;
import com.belrebex.protocol.imlogin.TwoDimensionCodeConfirmCallback;
import com.belrebex.protocol.imlogin.UidOrgInfo;
import com.belrebex.protocol.imlogin.VerifyCheckCodeCallback;
import com.belrebex.protocol.imlogin.VerifyLoginCheckCodeCallback;
import com.belrebex.protocol.rdlogin.CYLoginInfo;
import com.belrebex.protocol.rdlogin.GetRoleInfoCallback;
import com.belrebex.protocol.rdlogin.LoginAgainByFirstCallback;
import com.belrebex.protocol.rdlogin.LoginAgainByMgrCallback;
import com.belrebex.protocol.rdlogin.LoginCallback;
import com.belrebex.protocol.rdlogin.RDGuardDevice;
import com.belrebex.protocol.rdlogin.RDLoginClient;
import com.belrebex.protocol.rdlogin.RDLoginInfo;
import com.belrebex.protocol.rdlogin.RDRoleInfo;
import com.belrebex.protocol.rdlogin.SendSMSCodeByMobileCallback;
import com.belrebex.protocol.rdlogin.SetNewPswCallback;
import com.belrebex.protocol.rdlogin.UpdatePasswordCallback;
import com.belrebex.protocol.webstatus.GetNotifyCallback;
import com.belrebex.protocol.webstatus.KickOutCallback;
import com.belrebex.protocol.webstatus.SetNotifyCallback;
import com.belrebex.protocol.webstatus.WebStatusClient;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.login.data.LoginService;
import com.belrebex.qoffice.biz.login.data.RoleManager;
import com.belrebex.qoffice.biz.login.data.model.RDLoginInfoBO;
import com.belrebex.uban.UrlConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Extends NetworkChecker for isThereInternetConnection, which reportAppOpen uses to skip the
 * request when offline.
 */
public class LoginRepository extends NetworkChecker implements LoginService {

    /**
     * Logs in with account and password, and maps the result code to one of four outcomes: the
     * special codes 501/502, a full session, a rejected code (settings reset), or a server error
     * message.
     */
    @Override
    public void login(String account, String password, RDGuardDevice rdGuardDevice, final DataListener<Void> callback) {
        // The fixed client version sent with the login; the same "3.3.3" literal is sent by
        // fetchVerifyCode and reportAppOpen.
        final String version = "3.3.3";
        RDLoginClient.get().async_login(account, password, version, rdGuardDevice, new LoginCallback() {

            @Override
            protected void process(final int code, final RDLoginInfo info, final CYLoginInfo cyInfo) {
                // The whole result handling is posted to the main handler, so AccountManager and
                // SettingsManager are changed on the main thread, in the same order as the
                // listener calls.
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Codes 501 and 502 are treated as successful logins that need a follow-up
                        // step, and info must be non-null here. For example, code 502 gives
                        // firstLogin false and administrator true; 501 gives firstLogin true and
                        // administrator false.
                        if ((code == 501) || (code == 502)) {
                            RDLoginInfoBO rdLoginInfoBO = AccountManager.getInstance().toLoginInfoBO(info);
                            boolean hasModifyPwd;
                            if (code == 501) {

                                hasModifyPwd = true;
                            }
                            else {

                                hasModifyPwd = false;
                            }
                            // Exactly one of the two flags is set on this path, because the code
                            // is either 501 or 502.
                            rdLoginInfoBO.setFirstLogin(hasModifyPwd);
                            rdLoginInfoBO.setAdministrator(code == 502);
                            AccountManager.getInstance().setRdLoginInfo(rdLoginInfoBO);
                            // Unlike the code-0 path, this path neither clears UserSession nor
                            // stores a cy uid or calls AccountManager.login; it only stores the RD
                            // info and marks the account logged in.
                            AccountManager.getInstance().markLoggedIn();
                            callback.onDataReceived(null);
                        } else if (code == 0 || cyInfo == null || TextUtils.isEmpty(info.getErrMsg())) {
                            // When handleLoginError returns true, the code is taken as success;
                            // when it returns false, this method only resets settings and sends
                            // nothing to the listener itself.
                            if (ErrorCodeUtil.handleLoginError(code, callback)) {
                                // Even an accepted code cannot build a session without cyInfo, so
                                // the code is reported with an empty message and no account state
                                // is touched.
                                if (cyInfo == null) {
                                    if (callback != null) {
                                        callback.onException(code, "");
                                    }
                                    return;
                                }

                                // The old session is cleared first, then the cy uid, the RD info
                                // and the login are stored, so nothing from a previous user
                                // survives into the new session.
                                UserSession.getInstance().clear();
                                AccountManager.getInstance().setCyUid(cyInfo.getCyUid());
                                AccountManager.getInstance().setRdLoginInfo(AccountManager.getInstance().toLoginInfoBO(info));
                                AccountManager.getInstance().login(info.getMobile(), cyInfo, true);

                                if (callback != null) {
                                    callback.onDataReceived(null);
                                }
                            } else {
                                // Settings are reset whenever handleLoginError rejects the code.
                                SettingsManager.getInstance().resetSettings();
                            }
                        } else {
                            // The server's own non-empty error message is passed on with the code.
                            if (callback != null) {
                                callback.onException(code, info.getErrMsg());
                            }
                        }
                    }
                });
            }
        }, 10000, false);
    }


    /**
     * Logs in again through loginAgainByFirst with the verification code as a string and the new
     * password. Requires an RD login info to be stored already, because its region is read before
     * the request starts; a null info throws on the caller's thread.
     */
    @Override
    public void changePassword(final int userId, final String mobile, final String account, String oldPassword, final String newPassword, final int code, final DataListener<Void> callback) {
        final String version = "3.3.3";
        RDLoginClient.get().async_loginAgainByFirst(userId, mobile, String.valueOf(code), account, newPassword, 0, AccountManager.getInstance().getRdLoginInfo().getRegion(), CoreHelper.createRdGuardDevice(YbApplication.getInstance()), new LoginAgainByFirstCallback() {
            @Override
            protected void process(int code, RDLoginInfo info, CYLoginInfo cyInfo) {
                // Inside process, code is the server result and shadows the method's
                // verification-code parameter. On 0 the session is rebuilt as in login, on the
                // callback thread; only the listener calls are posted to the main thread.
                if (code == 0) {
                    UserSession.getInstance().clear();
                    AccountManager.getInstance().setCyUid(cyInfo.getCyUid());
                    AccountManager.getInstance().setRdLoginInfo(AccountManager.getInstance().toLoginInfoBO(info));
                    AccountManager.getInstance().login(info.getMobile(), cyInfo, true);
                    if (callback != null) {
                        AppContext.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                    }
                } else {
                    if (callback != null) {
                        AppContext.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(code, "");
                            }
                        });
                    }
                }
            }
        }, 10000, false);
    }


    /**
     * Finishes a manager-initiated login via loginAgainByMgr, with the code sent as a string and
     * the region taken from the stored RD login info.
     */
    @Override
    public void verifyRegisterCode(final int mgrUserId, final String mobile, final int code, final DataListener<Void> callback) {
        final String version = "3.3.3";
        RDLoginClient.get().async_loginAgainByMgr(mgrUserId, String.valueOf(code), 0, AccountManager.getInstance().getRdLoginInfo().getRegion(), CoreHelper.createRdGuardDevice(YbApplication.getInstance()), new LoginAgainByMgrCallback() {
            @Override
            protected void process(int i, CYLoginInfo cyLoginInfo) {
                // Only the session, the cy uid and the login are updated. The stored RD login info
                // is kept, and the mobile passed to AccountManager.login is read from it.
                if (i == 0) {
                    UserSession.getInstance().clear();
                    AccountManager.getInstance().setCyUid(cyLoginInfo.getCyUid());
                    AccountManager.getInstance().login(AccountManager.getInstance().getRdLoginInfo().getMobile(), cyLoginInfo, true);

                    if (callback != null) {
                        AppContext.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                    }
                } else {
                    if (callback != null) {
                        AppContext.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(i, "");
                            }
                        });
                    }
                }
            }
        }, 10000, false);
    }

    /**
     * Fire-and-forget: results reach other code only through RoleManager and an EventRoleLoaded
     * posted on the callback thread. A non-zero code changes nothing and posts no event. Any
     * Throwable thrown while starting the request, such as a missing RD login info, is swallowed.
     */
    @Override
    public void loadRoles() {
        try {
            int userId = AccountManager.getInstance().getRdLoginInfo().getUserId();
            RDLoginClient.get().async_getRoleInfo(userId, new GetRoleInfoCallback() {
                @Override
                protected void process(int code, ArrayList<RDRoleInfo> roles) {
                    if (code == 0) {
                        RoleManager.getInstance().updateRoles(roles);
                        EventBus.getDefault().post(new EventRoleLoaded());
                    }
                }
            });
        } catch (Throwable throwable) {

        }
    }

    /**
     * Requests an SMS code for the mobile number, with smsCode sent as the first argument. The
     * callback must not be null, because both outcomes call it without a check. Only code 0 is
     * success; any other code is reported with an empty message.
     */
    @Override
    public void getVerifyCode(final int mgrUserId, final String mobile, final int smsCode, final DataListener<Void> callback) {
        RDLoginClient.get().async_sendSMSCodeByMobile(smsCode, mobile, 0, new SendSMSCodeByMobileCallback() {
            @Override
            protected void process(final int code) {
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            callback.onDataReceived(null);
                        } else {
                            callback.onException(code, "");
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the old and the new password through updatePassword. The callback must not be null.
     */
    @Override
    public void modifyPassword(int mgrUserId, String newPassword, String oldPassword, final String account, final DataListener<Void> callback) {
        // The client call takes the old password before the new one, the reverse of this method's
        // parameter order.
        RDLoginClient.get().async_updatePassword(mgrUserId, account, oldPassword, newPassword, new UpdatePasswordCallback() {
            @Override
            protected void process(final int code) {
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            callback.onDataReceived(null);
                        } else {
                            callback.onException(code, "");
                        }
                    }
                });
            }
        });
    }

    /**
     * The account is not marked logged in: a new password sent by text is no authentication.
     */
    @Override
    public void resetPassword(String account, final DataListener<Void> callback) {
        RDLoginClient.get().async_setNewPsw(account, new SetNewPswCallback() {
            @Override
            protected void process(final int code, String msg) {
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 0 counts as success, with no handleLoginError check. The
                        // server's msg is dropped, and failures carry an empty message.
                        if (code == 0) {
                            callback.onDataReceived(null);
                        } else {
                            callback.onException(code, "");
                        }
                    }
                });
            }
        }, 10000, false);
    }

    /**
     * Asks for a check code for phone and dial code, sending the app code and client version. On
     * an accepted code, the listener receives the passportId returned by the server.
     */
    @Override
    public void fetchVerifyCode(String phone, int dialCode, final DataListener<String> callback) {
        IMLoginClient.get().async_getCheckCode(phone, dialCode, UrlConfig.appCode, "3.3.3", new GetCheckCodeCallback() {
            @Override
            protected void process(final int code, final String passportId) {
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Here handleLoginError runs on the main thread, inside the posted
                        // runnable. When it returns false, this method delivers nothing further.
                        if (ErrorCodeUtil.handleLoginError(code, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(passportId);
                            }
                        }
                    }
                });
            }
        }, 10000, false);
    }

    /**
     * The password is sent as its MD5 hash from Md5Utils, never as plain text, together with the
     * SMS code, the passport id and the guard device.
     */
    @Override
    public void setPassword(String passportId, String sms, String account, String password, GuardDevice guardDevice, DataListener<Void> callback) {
        IMLoginClient.get().async_verifyCheckCode(account, passportId, Md5Utils.getStringMd5(password), sms, guardDevice, UrlConfig.appCode, new VerifyCheckCodeCallback() {
            @Override
            protected void process(final int code) {
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorCodeUtil.handleLoginError(code, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    }
                });
            }
        }, 10000, false);
    }

    /**
     * First step of a QR-code web login: the scanned token and user id go to the server, and the
     * returned confirmToken is delivered for confirmWebLogin. handleLoginError runs on the
     * callback thread before anything is posted, unlike fetchVerifyCode.
     */
    @Override
    public void requestWebLogin(String token, String userId, final DataListener<String> callback) {
        IMLoginClient.get().async_scanTwoDimensionCode(token, userId, new ScanTwoDimensionCodeCallback() {
            @Override
            protected void process(int code, final String confirmToken) {
                if (ErrorCodeUtil.handleLoginError(code, callback)) {
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(confirmToken);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Second step of the web login: sends the scanned token with the confirmToken from
     * requestWebLogin and the app code; on an accepted code the listener gets null.
     */
    @Override
    public void confirmWebLogin(String token, String confirmToken, final DataListener<Void> callback) {
        IMLoginClient.get().async_twoDimensionCodeConfirm(token, confirmToken, UrlConfig.appCode, new TwoDimensionCodeConfirmCallback() {
            @Override
            protected void process(int code) {
                if (ErrorCodeUtil.handleLoginError(code, callback)) {
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Lists the guard devices registered for this app code; the list is handed to the listener as
     * received from the server.
     */
    @Override
    public void loadGuardDevices(final DataListener<ArrayList<GuardDevice>> callback) {
        IMLoginClient.get().async_getGuardDevice(UrlConfig.appCode, new GetGuardDeviceCallback() {
            @Override
            protected void process(int code, final ArrayList<GuardDevice> guardDevices) {
                if (ErrorCodeUtil.handleLoginError(code, callback)) {
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(guardDevices);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Removes the guard device identified by deviceToken for this app code; success is signalled
     * with null.
     */
    @Override
    public void deleteGuardDevice(String deviceToken, final DataListener<Void> callback) {
        IMLoginClient.get().async_delGuardDevice(UrlConfig.appCode, deviceToken, new DelGuardDeviceCallback() {
            @Override
            protected void process(int code) {
                if (ErrorCodeUtil.handleLoginError(code, callback)) {
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Verifies a login check code for the account and guard device. Inside process, the int code
     * is the server result and shadows the String code parameter.
     */
    @Override
    public void checkCode(String account, String code, GuardDevice guardDevice, final DataListener<Void> callback) {
        IMLoginClient.get().async_verifyLoginCheckCode(account, code, guardDevice, UrlConfig.appCode, new VerifyLoginCheckCodeCallback() {
            @Override
            protected void process(int code) {
                if (ErrorCodeUtil.handleLoginError(code, callback)) {
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }
            }
        }, 10000, false);
    }

    /**
     * Uses handleDefaultError instead of handleLoginError, unlike the other login calls.
     */
    @Override
    public void loadOrgUsers(String account, final DataListener<ArrayList<UidOrgInfo>> callback) {
        // Looks up the organisation entries for an account under this app code and delivers the
        // list on the main thread when the code is accepted.
        IMLoginClient.get().async_getUidOrgInfo(account, UrlConfig.appCode, new GetUidOrgInfoCallback() {
            @Override
            protected void process(int code, final ArrayList<UidOrgInfo> orgInfos) {
                if (ErrorCodeUtil.handleDefaultError(code, callback)) {
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(orgInfos);
                            }
                        }
                    });
                }
            }
        }, 10000, false);
    }

    /**
     * Registers a user with the MD5 hash of the password. Success is delivered through
     * ThreadUtils.runOnUiThread, and the callback must not be null because it is called without a
     * check.
     */
    @Override
    public void register(String phone, String name, String password, String code, GuardDevice device, DataListener<Void> callback) {
        IMLoginClient.get().async_registUser(phone, name, Md5Utils.getStringMd5(password), code, device, new RegistUserCallback() {
            @Override
            protected void process(int code) {
                if (ErrorCodeUtil.handleLoginError(code, callback)) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        }, 10000, false);
    }

    /**
     * Has no listener: the result is cached in PrefsStore and broadcast as an EventWebLogin,
     * posted from the callback thread.
     */
    @Override
    public void loadWebStatus() {
        WebStatusClient.get().async_getNotify(new GetNotifyCallback() {
            @Override
            protected void process(int code, boolean is_notify) {
                EventWebLogin eventWebLogin = new EventWebLogin();
                // Code 0 means a web session is active, and the notify flag is cached with it. Any
                // other code caches islogin false and leaves the earlier notify flag as it was.
                if (code == 0) {
                    eventWebLogin.isLogin = true;
                    PrefsStore.getInstance().putBooleanNow("webstatus_islogin", true);
                    PrefsStore.getInstance().putBooleanNow("webstatus_isnotify", is_notify);
                } else {
                    eventWebLogin.isLogin = false;
                    PrefsStore.getInstance().putBooleanNow("webstatus_islogin", false);
                }

                EventBus.getDefault().post(eventWebLogin);
            }
        });
    }

    /**
     * Kicks out the web session only; AccountManager and UserSession are not touched. On an
     * accepted code, the islogin cache is cleared and the event is posted before the listener is
     * called, all on the UI thread. The callback must not be null.
     */
    @Override
    public void logout(DataListener<Void> callback) {
        WebStatusClient.get().async_kickOut(new KickOutCallback() {
            @Override
            protected void process(int code) {
                if (ErrorCodeUtil.handleLoginError(code, callback)) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EventWebLogin eventWebLogin = new EventWebLogin();
                            eventWebLogin.isLogin = false;
                            PrefsStore.getInstance().putBooleanNow("webstatus_islogin", false);
                            EventBus.getDefault().post(eventWebLogin);

                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the cached notify flag; false until loadWebStatus or setNotNotify has stored one.
     */
    @Override
    public boolean isNeedNotify() {
        return PrefsStore.getInstance().getBooleanOrDefault("webstatus_isnotify", false);
    }

    /**
     * Reads the cached web-login flag; false until loadWebStatus has stored one, and false again
     * after logout.
     */
    @Override
    public boolean isWebLogin() {
        return PrefsStore.getInstance().getBooleanOrDefault("webstatus_islogin", false);
    }

    /**
     * Sends enabled to the server. Only when handleLoginError accepts the code is the same value
     * cached as the notify flag, on the callback thread, before the listener is called on the UI
     * thread.
     */
    @Override
    public void setNotNotify(final boolean enabled, final DataListener<Void> callback) {
        WebStatusClient.get().async_setNotify(enabled, new SetNotifyCallback() {
            @Override
            protected void process(int code) {
                if (ErrorCodeUtil.handleLoginError(code, callback)) {
                    PrefsStore.getInstance().putBooleanNow("webstatus_isnotify", enabled);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * The request runs on each subscription through AppOpenEmitter, which calls reportAppOpen.
     */
    @Override
    public io.reactivex.Completable openApp() {
        // Nothing is sent when openApp is called: each subscription runs reportAppOpen again, on
        // an io scheduler thread.
        return io.reactivex.Completable.create(AppOpenEmitter.create(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    // Reports the app start to the server when a network connection is available
    void reportAppOpen(io.reactivex.CompletableEmitter emitter) throws Exception {
        // With no connection, nothing is sent and the method returns normally.
        if (isThereInternetConnection()) {
            // Reports the app start with the stored phone, the app code, the client version and a
            // guard device built from the application.
            IMLoginClient.get().openApp(AccountManager.getInstance().getPhone(), UrlConfig.appCode, "3.3.3", 0,
                    CoreHelper.createGuardDevice(BaseApplication.getInstance()));
        }
    }

    /**
     * On code 0 the listener gets a Pair of bind and unbind counts; for example, 3 and 1 give
     * first 3, second 1. Any other code delivers nothing. The callback must not be null.
     */
    @Override
    public void loadDeviceCounts(DataListener<Pair<Integer, Integer>> callback) {
        AccountLeftClient.get().async_getUserLeftCount(new GetUserLeftCountCallback() {
            @Override
            protected void process(int code, final int bindLeftCount, final int unbindLeftCount) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            callback.onDataReceived(new Pair<>(bindLeftCount, unbindLeftCount));
                        }
                    }
                });
            }
        });
    }
}
