/*
 * Turns failures from server calls, the database, the network and Bluetooth into an integer code
 * plus a user-facing message, delivered through ResultCallback. handleError and its aliases sort a
 * Throwable by type. The domain handlers for resources, team reminders, files, votes and meeting
 * rooms first map their own AceException codes, then pass any other code to handleAceException,
 * which holds the shared code table. Failures that are not AceException mostly report code -1,
 * though handleBluetoothError uses other codes for save-config and timeout failures. Code 100 also
 * clears push tokens and posts an EventLogout, and showAuthError shows a toast instead of calling
 * back.
 */
package com.belrebex.core.util;

import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.exception.NetworkConnectionException;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.ibeacon.error.SaveConfigException;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeoutException;

import org.greenrobot.greendao.DaoException;

public class ErrorHandler {

    /**
     * Switches on the exception's code and calls accept once, always passing that code back
     * unchanged with a message from string resources; the exception's own message is never used.
     */
    public static void handleAceException(AceException aceException, ResultCallback<Integer, String> callback) {
        switch (aceException.getCode()) {
            // Codes -90001 to -90008, -90099 and -90100 each pick their own RET_ string resource
            // and have no other effect.
            case -90001:
                callback.accept(aceException.getCode(), YbApplication.getInstance().getResources().getString(R.string.RET_TIMEOUT));
                break;
            case -90002:
                callback.accept(aceException.getCode(), YbApplication.getInstance().getResources().getString(R.string.RET_DISCONN));
                break;
            case -90003:
                callback.accept(aceException.getCode(), YbApplication.getInstance().getResources().getString(R.string.RET_NOINTERFACE));
                break;
            case -90004:
                callback.accept(aceException.getCode(), YbApplication.getInstance().getResources().getString(R.string.RET_NOMATHOD));
                break;
            case -90005:
                callback.accept(aceException.getCode(), YbApplication.getInstance().getResources().getString(R.string.RET_NORESPONSE));
                break;
            case -90006:
                callback.accept(aceException.getCode(), YbApplication.getInstance().getResources().getString(R.string.RET_INVALID));
                break;
            case -90007:
                callback.accept(aceException.getCode(), YbApplication.getInstance().getResources().getString(R.string.RET_NOSERVER));
                break;
            case -90008:
                callback.accept(aceException.getCode(), YbApplication.getInstance().getResources().getString(R.string.RET_FAILURE));
                break;
            case -90099:
                callback.accept(aceException.getCode(), YbApplication.getInstance().getResources().getString(R.string.RET_UNKNOWN));
                break;
            case -90100:
                callback.accept(aceException.getCode(), YbApplication.getInstance().getResources().getString(R.string.RET_UNUSE));
                break;
            // Code 100 does more than report: it calls FileLogger.logNoOp, clears push tokens,
            // posts an EventLogout carrying the RET_loginout100 text, and only then calls back
            // with that same text. Every domain handler below that delegates here takes this
            // logout path too.
            case 100:
                FileLogger.logNoOp("ErrorCodeUtil", "100-------------------");
                AccountManager.getInstance().clearPushTokens(false);
                EventLogout logout = new EventLogout();
                // The event message comes from BaseApplication and the callback message from
                // YbApplication, but both read the same resource id.
                logout.errorMsg = BaseApplication.getInstance().getString(R.string.RET_loginout100);
                EventBus.getDefault().post(logout);
                callback.accept(aceException.getCode(), YbApplication.getInstance().getResources().getString(R.string.RET_loginout100));
                break;
            // Any code not listed, including every positive code other than 100, falls here and
            // reports server_error from the uban resources.
            default:
                callback.accept(aceException.getCode(), YbApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.server_error));
                break;

            // Java matches case labels wherever default sits, so -80001 and -80002 still reach
            // these branches instead of default.
            case -80001:
                callback.accept(aceException.getCode(), YbApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.net_error));
                break;
            case -80002:
                callback.accept(aceException.getCode(), YbApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.ISALREADY_ADMIN_ERROR));
                break;
        }
    }

    /**
     * Checks the throwable's type in order; a null throwable fails every instanceof test and ends
     * in the unknown_error branch with code -1.
     */
    public static void handleError(Throwable throwable, ResultCallback<Integer, String> callback) {
        if (throwable instanceof AceException) {
            handleAceException((AceException) throwable, callback);
        } else if (throwable instanceof NetworkConnectionException) {
            // Failures without a server code report -1, so callers cannot tell network, database
            // and unknown errors apart by code alone; only the message differs.
            callback.accept(-1, YbApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.net_error));
        } else if (throwable instanceof DaoException) {
            // The database message is a fixed literal here, whereas handleResourceError,
            // handleVoteError and handleMeetingRoomError use the database_error resource.
            callback.accept(-1, "数据库错误");
        } else {
            callback.accept(-1, YbApplication.getInstance().getResources().getString(R.string.unknown_error));
        }
    }

    /**
     * Maps the resource codes 1003 to 1005 and hands any other AceException to handleAceException,
     * so shared codes such as 100 behave as they do in handleError.
     */
    public static void handleResourceError(Throwable throwable, ResultCallback<Integer, String> callback) {
        if (throwable instanceof AceException) {
            AceException ex = (AceException) throwable;
            switch (ex.getCode()) {
                case 1003:
                    callback.accept(ex.getCode(), YbApplication.getInstance().getResources().getString(R.string.resource_does_not_exist));
                    break;
                case 1004:
                    callback.accept(ex.getCode(), YbApplication.getInstance().getResources().getString(R.string.option_not_allow));
                    break;
                case 1005:
                    callback.accept(ex.getCode(), YbApplication.getInstance().getResources().getString(R.string.resource_overdue));
                    break;
                default:
                    ErrorHandler.handleAceException(ex, callback);
                    break;
            }
        } else {
            // Non-server failures get the same three outcomes as in handleError, with DaoException
            // tested before NetworkConnectionException.
            if (throwable instanceof DaoException) {
                callback.accept(-1, BaseApplication.getInstance().getResources().getString(R.string.database_error));
            } else if (throwable instanceof NetworkConnectionException) {
                callback.accept(-1, YbApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.net_error));
            } else {
                callback.accept(-1, YbApplication.getInstance().getResources().getString(R.string.unknown_error));
            }
        }
    }

    /**
     * Matches handleError for AceException and network errors but adds two extra cases and has no
     * DaoException branch, so a DaoException ends in unknown_error.
     */
    public static void handleBluetoothError(Throwable throwable, ResultCallback<Integer, String> callback) {
        if (throwable instanceof AceException) {
            handleAceException((AceException) throwable, callback);
        } else if (throwable instanceof NetworkConnectionException) {
            callback.accept(-1, YbApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.net_error));
        } else if (throwable instanceof SaveConfigException) {
            // SaveConfigException keeps its own message and reports the constant SAVE_ERROR_CODE
            // instead of -1; if the exception has no message, the callback receives null.
            callback.accept(SaveConfigException.SAVE_ERROR_CODE, throwable.getMessage());
        } else if (throwable instanceof TimeoutException) {
            // Only java.util.concurrent.TimeoutException matches here; it reports the fixed code
            // 998 with a hard-coded hint.
            callback.accept(998, "请开启蓝牙并靠近设备");
        } else {
            callback.accept(-1, YbApplication.getInstance().getResources().getString(R.string.unknown_error));
        }
    }

    /**
     * Team-reminder codes 1003, 1008 and 1009 are mapped here; a DaoException has no branch and
     * reports unknown_error with -1.
     */
    public static void handleTeamRemindError(Throwable throwable, ResultCallback<Integer, String> callback) {
        if (throwable instanceof AceException) {
            AceException ex = (AceException) throwable;
            switch (ex.getCode()) {
                // The same code means different things per handler: 1003 here gives
                // teamremind_no_team, while handleResourceError gives resource_does_not_exist.
                case 1003:
                    callback.accept(ex.getCode(), BaseApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.teamremind_no_team));
                    break;
                case 1009:
                    callback.accept(ex.getCode(), BaseApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.teamremind_create_check_clash));
                    break;
                case 1008:
                    // Code 1008 uses a literal string rather than a resource, so it is not
                    // localized with the others.
                    callback.accept(ex.getCode(), "不允许");
                    break;
                default:
                    ErrorHandler.handleAceException(ex, callback);
                    break;
            }
        } else if (throwable instanceof NetworkConnectionException) {
            callback.accept(-1, YbApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.net_error));
        } else {
            callback.accept(-1, YbApplication.getInstance().getResources().getString(R.string.unknown_error));
        }
    }

    /**
     * Handles file codes 1001, 1006, 1007, 1009 and 1010 before the shared table; 1009 here yields
     * a literal message, unlike the teamremind_create_check_clash resource in
     * handleTeamRemindError.
     */
    public static void handleFileError(Throwable throwable, ResultCallback<Integer, String> callback) {
        if (throwable instanceof AceException) {
            AceException ex = (AceException) throwable;
            switch (ex.getCode()) {
                case 1001:
                    callback.accept(ex.getCode(), BaseApplication.getInstance().getResources().getString(R.string.RET_FILE_NOT_FOUND));
                    break;
                case 1006:
                    // Codes 1006 to 1010 report hard-coded literals; only 1001 reads a string
                    // resource.
                    callback.accept(ex.getCode(), "上传流量超过限制");
                    break;
                case 1007:
                    callback.accept(ex.getCode(), "下载流量超过限制");
                    break;
                case 1009:
                    callback.accept(ex.getCode(), "上传大小超过限制");
                    break;
                case 1010:
                    callback.accept(ex.getCode(), "文件重命名失败");
                    break;
                default:
                    ErrorHandler.handleAceException(ex, callback);
                    break;
            }
        } else if (throwable instanceof NetworkConnectionException) {
            callback.accept(-1, YbApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.net_error));
        } else {
            callback.accept(-1, YbApplication.getInstance().getResources().getString(R.string.unknown_error));
        }
    }

    /**
     * Maps vote codes 600 and 601, then falls back to the shared table; non-server errors follow
     * handleError, but with the database_error resource.
     */
    public static void handleVoteError( Throwable throwable,ResultCallback<Integer, String> callback) {
        if (throwable instanceof  AceException) {
            AceException ex = (AceException) throwable;
            switch (ex.getCode()) {
                case 600:
                    callback.accept(ex.getCode(), BaseApplication.getInstance().getResources().getString(R.string.NOT_WITHIN_THE_SCOPE));
                    break;
                case 601:
                    callback.accept(ex.getCode(),BaseApplication.getInstance().getResources().getString(R.string.VOTE_DOES_NOT_EXIST));
                    break;
                default:
                    ErrorHandler.handleAceException(ex, callback);
                    break;
            }
        }  else if (throwable instanceof NetworkConnectionException) {
            callback.accept(-1,YbApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.net_error));
        }  else if (throwable instanceof DaoException) {
            callback.accept(-1,BaseApplication.getInstance().getResources().getString(R.string.database_error));
        }else {
            callback.accept(-1,YbApplication.getInstance().getResources().getString(R.string.unknown_error));
        }
    }

    /**
     * Maps meeting-room codes before the shared table; 910 and 1304 both give the no_permission
     * message, so callers that must tell them apart need the code.
     */
    public static void handleMeetingRoomError(Throwable throwable,ResultCallback<Integer, String> callback) {
        if (throwable instanceof AceException) {
            AceException ex = (AceException) throwable;
            switch (ex.getCode()) {
                case 910:
                    callback.accept(ex.getCode(),BaseApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.no_permission));
                    break;
                case 1302:
                    callback.accept(ex.getCode(),BaseApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.meeting_room_does_not_exist));
                    break;
                case 1303:
                    callback.accept(ex.getCode(),BaseApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.meeting_room_book_does_not_exist));
                    break;
                case 1304:
                    callback.accept(ex.getCode(),BaseApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.no_permission));
                    break;
                case 1305:
                    callback.accept(ex.getCode(),BaseApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.meeting_room_book_time_clash));
                    break;
                case 1306:
                    callback.accept(ex.getCode(),BaseApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.meeting_room_book_time_limet));
                    break;
                default:
                    ErrorHandler.handleAceException(ex, callback);
                    break;
            }
        }  else if (throwable instanceof NetworkConnectionException) {
            callback.accept(-1,YbApplication.getInstance().getResources().getString(com.belrebex.uban.R.string.net_error));
        }  else if (throwable instanceof DaoException) {
            callback.accept(-1,BaseApplication.getInstance().getResources().getString(R.string.database_error));
        }else {
            callback.accept(-1,YbApplication.getInstance().getResources().getString(R.string.unknown_error));
        }
    }


    /**
     * Shows a toast instead of calling back and does not go through handleAceException, so code
     * 100 triggers no logout here. Codes 503, 504, 507, 509 and 510 show fixed texts.
     */
    public static void showAuthError(int code, String message) {

        switch (code) {
            //验证码错误
            case 504:
                ToastUtils.show(BaseApplication.getInstance(),
                        "验证码错误");
                break;
            //错误的手机号码
            case 503:
                ToastUtils.show(BaseApplication.getInstance(),
                        "错误的手机号码");
                break;
            //密码格式错误
            case 510:
                ToastUtils.show(BaseApplication.getInstance(),
                        "密码格式错误");
                break;
            case 509:
                ToastUtils.show(BaseApplication.getInstance(),
                        "修改密码失败，请重试");
                break;
            case 507:
                ToastUtils.show(BaseApplication.getInstance(),
                        "账号或密码错误，请重试");
                break;
            // For other codes the server message is shown when non-empty; for example code 999
            // with a null or empty message shows the fallback text ending in code:999.
            default:
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.show(BaseApplication.getInstance(),
                            "未知错误 code:" + code);
                } else {
                    ToastUtils.show(BaseApplication.getInstance(),
                            message);
                }
                break;
        }
    }

    /**
     * Every handler in this class that takes a ResultCallback calls accept exactly once, on the
     * caller's thread, with the code as T and the message as U.
     */
    public interface ResultCallback<T, U> {
        void accept(T t, U u);
    }

    /** The same as {@link #handleError}. */
    public static void handle(Throwable throwable, ResultCallback<Integer, String> callback) {
        handleError(throwable, callback);
    }

    /** The same as {@link #handleError}. */
    public static void reportError(Throwable throwable, ResultCallback<Integer, String> callback) {
        handleError(throwable, callback);
    }

    /** The same as {@link #handleError}. */
    public static void processError(Throwable throwable, ResultCallback<Integer, String> callback) {
        handleError(throwable, callback);
    }

    /** The same as {@link #handleError}. */
    public static void report(Throwable throwable, ResultCallback<Integer, String> callback) {
        handleError(throwable, callback);
    }

    /** The same as {@link #handleError}. */
    public static void handleServiceError(Throwable throwable, ResultCallback<Integer, String> callback) {
        handleError(throwable, callback);
    }
}
