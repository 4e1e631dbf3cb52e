/*
 * Turns failures into user-facing strings, starting from either a VolleyError or an integer return
 * code from the server. For return codes, mapRetCode2Msg first resolves the codes shared by all
 * domains. Each handleXxxError then checks its own domain's codes, falls back to common_error, and
 * hands the code and text to postException, which calls the DataListener on the main thread.
 * Resolving code 100 also clears push tokens and posts an EventLogout on the EventBus. The same
 * number can mean different things in different domains, so the handler must match the API that
 * returned it.
 */
package com.belrebex.core.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.volley.AuthFailureError;
import com.belrebex.component.volley.NetworkError;
import com.belrebex.component.volley.ParseError;
import com.belrebex.component.volley.ServerError;
import com.belrebex.component.volley.TimeoutError;
import com.belrebex.component.volley.VolleyError;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

public class ErrorCodeUtil {


	/**
	 * The type checks are separate ifs rather than else-if, so an error that matches more than one
	 * type gets the text of the last match. A null error yields the common_error text.
	 */
	public static final String getErrorMessage(VolleyError error){
		int resultId = 0;
		if(null != error){
			if(error instanceof ServerError) {
				resultId = R.string.server_error;
			}
			if(error instanceof NetworkError) {
				resultId = R.string.net_error;
			}
			if(error instanceof TimeoutError) {
				resultId = com.belrebex.base.R.string.net_timeout;
			}
			if(error instanceof ParseError) {
				resultId = com.belrebex.base.R.string.parse_error;
			}
			if(error instanceof AuthFailureError) {
				resultId = com.belrebex.base.R.string.auth_error;
			}
			// Only an error of none of the five types returns its own message. An empty message
			// falls through to common_error.
			if(resultId==0&&!TextUtils.isEmpty(error.getMessage())){
				return error.getMessage();
			}
		}
		if(resultId==0){
			resultId = com.belrebex.base.R.string.common_error;
		}
		return BaseApplication.getInstance().getResources().getString(resultId);
	}

	/**
	 * Returns a string resource id for codes shared by every domain. It returns 0 both for success
	 * and for any code it doesn't list, so callers treat 0 as "look further". Example: -90001
	 * gives RET_TIMEOUT, while 308 gives 0.
	 */
	public static int mapRetCode2Msg(int retCode, String source) {
		int errorMsg = 0;
		switch (retCode) {
		case 0			: break;
		case -90099		: errorMsg = com.belrebex.base.R.string.RET_UNKNOWN; break; 
		case -90008		: errorMsg = com.belrebex.base.R.string.RET_FAILURE; break;
		case -90001		: errorMsg = com.belrebex.base.R.string.RET_TIMEOUT; break;
		case -90002		: errorMsg = com.belrebex.base.R.string.RET_DISCONN; break;
		case -90003		: errorMsg = com.belrebex.base.R.string.RET_NOINTERFACE; break;
		case -90004		: errorMsg = com.belrebex.base.R.string.RET_NOMATHOD; break;			
		case -90005		: errorMsg = com.belrebex.base.R.string.RET_NORESPONSE; break;
		case -90006		: errorMsg = com.belrebex.base.R.string.RET_INVALID; break;
		case -90007		: errorMsg = com.belrebex.base.R.string.RET_NOSERVER; break;
		case -90100		: errorMsg = com.belrebex.base.R.string.RET_UNUSE; break;
		// Each call with 100 repeats these side effects, so every handler that sees 100 triggers a
		// logout. The source tag, such as "(5)", is appended directly to the localized text and
		// shows which handler saw the code.
		case 100		:
			// 登录失效：清除推送并通知退出登录
			AccountManager.getInstance().clearPushTokens(false);
			FileLogger.logNoOp("ErrorCodeUtil", "100-------------------");
			EventLogout event = new EventLogout();
			event.errorMsg =BaseApplication.getInstance().getString(com.belrebex.base.R.string.RET_loginout100)+ source;
            EventBus.getDefault().post(event);
			errorMsg = com.belrebex.base.R.string.RET_loginout100; break;
		}
		return errorMsg;
	}
	
	
	
	/**
	 * Returns true only for code 0; any other code is reported through the callback and yields
	 * false. Example: 308 is not a shared code, so mapRetCode2Msg returns 0 and the switch picks
	 * LOGIN_PWD_ERROR. 999 matches nothing and stays common_error. -90001 skips the switch with
	 * RET_TIMEOUT.
	 */
	public static boolean handleLoginError(int errorCode, DataListener callback){
		boolean isSuccess = false;
		if (errorCode == 0) {
			isSuccess = true;
		} else {
			Resources res = BaseApplication.getInstance().getResources();
			int errorMsg = mapRetCode2Msg(errorCode, "(5)");
			if(errorMsg==0){
				errorMsg = com.belrebex.base.R.string.common_error;
				switch (errorCode) {
					case 301: errorMsg = com.belrebex.base.R.string.LOGIN_NO_USER_OR_NOT_ALLOW; break;
					case 303: errorMsg = com.belrebex.base.R.string.LOGIN_CHECKCODE_ERROR; break;
					case 304: errorMsg = com.belrebex.base.R.string.LOGIN_CHECKCODE_TIMEOUT; break;
					case 306: errorMsg = com.belrebex.base.R.string.LOGIN_USERID_EMPTY; break;
					case 307: errorMsg = com.belrebex.base.R.string.LOGIN_OLD_PWD_ERROR; break;
					case 308: errorMsg = com.belrebex.base.R.string.LOGIN_PWD_ERROR; break;
					case 309: errorMsg = com.belrebex.base.R.string.LOGIN_TOKEN_ERROR; break;
					case 310: errorMsg = com.belrebex.base.R.string.LOGIN_TOKEN_TIMEOUT; break;
					case 313: errorMsg = com.belrebex.base.R.string.LOGIN_SENDSMS_ERROR; break;
					case 314: errorMsg = com.belrebex.base.R.string.LOGIN_PASSWD_EMPTY; break;
					case 315: errorMsg = com.belrebex.base.R.string.LOGIN_NO_VALID_LICENSE; break;
					case 316: errorMsg = com.belrebex.base.R.string.LOGIN_NEED_UPDATE; break;
					case 327: errorMsg = com.belrebex.base.R.string.LOGIN_USER_NOT_SET_PASSWD; break;
					case 328: errorMsg = com.belrebex.base.R.string.LOGIN_NO_PRIVILEGE; break;
					case 329: errorMsg = com.belrebex.base.R.string.LOGIN_NEED_REGISTER; break;
					case 330: errorMsg = com.belrebex.base.R.string.LOGIN_CHECKCODE_TOO_FREQENCE; break;
					case 331: errorMsg = com.belrebex.base.R.string.LOGIN_NOT_ALLOW_LOGIN_WEB; break;
				}
			}
			// The text is resolved here on the calling thread; only the callback call is moved to
			// the main thread.
			postException(errorCode, res.getString(errorMsg),callback);			
		}
		return isSuccess;
	}
	
	/**
	 * Uses only the shared codes; any other non-zero code becomes common_error.
	 */
	public static boolean handleDefaultError(int errorCode, final DataListener callback){
		boolean isSuccess = false;
		if(errorCode==0){
			isSuccess = true;
		}else{
			Resources res = BaseApplication.getInstance().getResources();
			int errorMsg = mapRetCode2Msg(errorCode, "(12)");
			if(errorMsg==0){
				errorMsg = com.belrebex.base.R.string.common_error;				
			}
			postException(errorCode, res.getString(errorMsg),callback);
		}
		return isSuccess;
	}
	
	/**
	 * Here 500 means CONTACTS_USER_FULL, while the frequency and friend handlers read 500
	 * differently.
	 */
	public static boolean handleContactsError(int errorCode, final DataListener callback){
		boolean isSuccess = false;
		if(errorCode==0){
			isSuccess = true;
		}else{
			Resources res = BaseApplication.getInstance().getResources();
			int errorMsg = mapRetCode2Msg(errorCode, "(2)");
			if(errorMsg==0){
				errorMsg = com.belrebex.base.R.string.common_error;
				switch (errorCode) {
				case 500: errorMsg = com.belrebex.base.R.string.CONTACTS_USER_FULL; break;
				case 501: errorMsg = com.belrebex.base.R.string.NO_USER_ID; break;
				case 701: errorMsg = com.belrebex.base.R.string.PARAM_ERROR; break;
				case 700: errorMsg = com.belrebex.base.R.string.SERVER_ERROR; break;
				case 704: errorMsg = com.belrebex.base.R.string.NO_RESOURCE; break;
				}
			}
			postException(errorCode, res.getString(errorMsg),callback);			
		}
		return isSuccess;
	}
	/**
	 * 600 and 601 also appear in getVoteErrorMessage, and 601 and 613 in getDiskErrorMessage, with
	 * unrelated meanings. Group results must therefore come through this handler.
	 */
	public static boolean handleGroupError(int errorCode, final DataListener callback){
		boolean isSuccess = false;
		if(errorCode==0){
			isSuccess = true;
		}else{
			Resources res = BaseApplication.getInstance().getResources();
			int errorMsg = mapRetCode2Msg(errorCode, "(4)");
			if(errorMsg==0){
				errorMsg = com.belrebex.base.R.string.common_error;
				switch (errorCode) {
				case 600: errorMsg = com.belrebex.base.R.string.GROUP_LOAD_FAIL; break;
				case 601: errorMsg = com.belrebex.base.R.string.GROUP_NOT_EXIST; break;
				case 602: errorMsg = com.belrebex.base.R.string.NOT_GROUP_MEMBER; break;
				case 603: errorMsg = com.belrebex.base.R.string.NOT_GROUP_CREATOR; break;
				case 605: errorMsg = com.belrebex.base.R.string.JOIN_INVALID_TOKEN; break;
				case 607: errorMsg = com.belrebex.base.R.string.GROUP_HAD_JOINED; break;
				case 608: errorMsg = com.belrebex.base.R.string.NOT_FIND_CREATOR; break;
				case 609: errorMsg = com.belrebex.base.R.string.NO_MEMBER_OUTOF_GROUP; break;
				case 610: errorMsg = com.belrebex.base.R.string.NOT_FIND_MEMBER_DATA; break;
				case 611: errorMsg = com.belrebex.base.R.string.GROUP_MEMBER_NUM_OUT; break;
				case 612: errorMsg = com.belrebex.base.R.string.OPERATION_NO_AUTHORITY; break;
				case 613: errorMsg = com.belrebex.base.R.string.CREATOR_HAD_SECURITY; break;
				case 622: errorMsg = com.belrebex.base.R.string.GROUP_MSG_FIND_NO_MSG; break;
				case 623: errorMsg = com.belrebex.base.R.string.GROUP_MSG_NOT_NEEDFEEDBACK; break;
				case 624: errorMsg = com.belrebex.base.R.string.GROUP_MSG_NOT_IN_UNREADLIST; break;
				case 625: errorMsg = com.belrebex.base.R.string.GROUP_MSG_PARAM_FAIL; break;
				case 626: errorMsg = com.belrebex.base.R.string.GROUP_MSG_NO_RECORD; break;
				case 627: errorMsg = com.belrebex.base.R.string.GROUP_MSG_MSGID_FAIL; break;
				case 628: errorMsg = com.belrebex.base.R.string.GROUP_MSG_NOT_SENDER; break;
				}
			}
			postException(errorCode, res.getString(errorMsg),callback);			
		}
		return isSuccess;
	}
	
	public static boolean handleMeetingError(int errorCode, final DataListener callback){
		boolean isSuccess = false;
		if(errorCode==0){
			isSuccess = true;
		}else{
			Resources res = BaseApplication.getInstance().getResources();
			int errorMsg = mapRetCode2Msg(errorCode, "(8)");
			if(errorMsg==0){
				errorMsg = com.belrebex.base.R.string.common_error;
				// 551 is mapped alongside the 9xx meeting codes.
				switch (errorCode) {
				case 901:
					errorMsg = com.belrebex.base.R.string.MEETING_TOO_MUCH_PEOPLE;
					break;
				case 902:
					errorMsg = com.belrebex.base.R.string.MEETING_HTTP_ERROR;
					break;
				case 903:
					errorMsg = com.belrebex.base.R.string.MEETING_NOT_FOUND_MEETINGID;
					break;
				case 904:
					errorMsg = com.belrebex.base.R.string.MEETING_NOT_FOUND_USER;
					break;
				case 905:
					errorMsg = com.belrebex.base.R.string.MEETING_FORBIDDEN_CALL;
					break;
				case 906:
					errorMsg = com.belrebex.base.R.string.BUSINESS_CALL_NOT_COLLEAGUE;
					break;
				case 907:
					errorMsg = com.belrebex.base.R.string.MEETING_CALL_NOT_COLLEAGUE;
					break;
				case 908:
					errorMsg = com.belrebex.base.R.string.MEETING_CALL_CLOSED;
					break;
				case 909:
					errorMsg = com.belrebex.base.R.string.MEETING_RES_OUT_DATE;
					break;
				case 910:
					errorMsg = com.belrebex.base.R.string.MEETING_RES_NOT_ENOUGH;
					break;
				case 911:
					errorMsg = com.belrebex.base.R.string.MEETING_RES_NOT_ORDER;
					break;
				case 912:
					errorMsg = com.belrebex.base.R.string.MEETING_CLOSED;
					break;
				case 913:
					errorMsg = com.belrebex.base.R.string.MEETING_NOT_ONLY_ZJ;
					break;
				case 914:
					errorMsg = com.belrebex.base.R.string.MEETING_NOT_ONLY_COLLEAGUE;
					break;
				case 915:
					errorMsg = com.belrebex.base.R.string.MEETING_NOT_ONLY_COLLEAGUE_AND_ZJ;
					break;
				case 551:
					errorMsg = com.belrebex.base.R.string.ACCOUNT_NO_ENOUGH_TIME;
					break;
				}
			}
			postException(errorCode, res.getString(errorMsg),callback);			
		}
		return isSuccess;
	}
	
	/**
	 * Returns the text directly instead of posting it, and defaults to server_error rather than
	 * common_error. It never calls mapRetCode2Msg, so code 100 here causes no logout.
	 */
	public static String getVoteErrorMessage(int code) {
		String voteError = YbApplication.getInstance().getResources().getString(R.string.server_error);
		switch (code) {
			case 600:
				voteError = YbApplication.getInstance().getResources().getString(com.belrebex.base.R.string.NOT_WITHIN_THE_SCOPE);
				break;
			case 601:
				voteError = YbApplication.getInstance().getResources().getString(com.belrebex.base.R.string.VOTE_DOES_NOT_EXIST);
				break;
		}
		return voteError;
	}

	/**
	 * Reads e.code first, so e must not be null, unlike in getErrorMessage. Unlisted codes fall
	 * back to the text for the error's type.
	 */
	public static String getDiskErrorMessage(VolleyError e) {
		Resources res = BaseApplication.getInstance().getResources();
		String result = "";
		switch (e.code) {
			case 601:
				result = res.getString(com.belrebex.base.R.string.RET_FILE_ALREADY_EXISTS);
				break;
			case 613:
				result = res.getString(com.belrebex.base.R.string.RET_FILE_IS_TOO_LARGE);
				break;
			case 623:
				result = res.getString(com.belrebex.base.R.string.RET_ENTERPRISE_CAPACITY_RUNS_OUT);
				break;
			case 624:
				result = res.getString(com.belrebex.base.R.string.RET_ENTERPRISE_CAPACITY_SHORTAGE);
				break;
			case 603:
				result = res.getString(com.belrebex.base.R.string.disk_token_error);
				break;
			default:
				result = ErrorCodeUtil.getErrorMessage(e);
		}

		return result;
	}
	
	/**
	 * Only 500 is domain-specific here, giving frequent_max_hint.
	 */
	public static boolean handleFrequencyError(int errorCode, final DataListener callback){
		boolean isSuccess = false;
		if(errorCode==0){
			isSuccess = true;
		}else{
			Resources res = BaseApplication.getInstance().getResources();
			int errorMsg = mapRetCode2Msg(errorCode, "(3)");
			if(errorMsg==0){
				errorMsg = com.belrebex.base.R.string.common_error;
				switch (errorCode) {
				case 500: errorMsg = com.belrebex.base.R.string.frequent_max_hint; break;
				}
			}
			postException(errorCode, res.getString(errorMsg),callback);
		}
		return isSuccess;
	}

	
	/**
	 * 500 and 501 carry friend-specific meanings here.
	 */
	public static boolean handleFriendError(int errorCode, final DataListener callback){
		boolean isSuccess = false;
		if(errorCode==0){
			isSuccess = true;
		}else{
			Resources res = BaseApplication.getInstance().getResources();
			int errorMsg = mapRetCode2Msg(errorCode, "(11)");
			if(errorMsg==0){
				errorMsg = com.belrebex.base.R.string.common_error;
				switch (errorCode) {
				case 500: errorMsg = com.belrebex.base.R.string.FRIENDE_NON_REG_USER; break;
				case 501: errorMsg = com.belrebex.base.R.string.FRIENDE_NOT_IN_REQUSET_DATA; break;
				}
			}
			postException(errorCode, res.getString(errorMsg),callback);			
		}
		return isSuccess;
	}
	/**
	 * Always reports and always returns false, since any VolleyError is a failure. 504 gets its
	 * own text and other codes get the text from getErrorMessage. e must not be null.
	 */
	public static boolean handleVolleyError(VolleyError e, final DataListener callback){
		Resources res = BaseApplication.getInstance().getResources();
		String msg = "";
		switch (e.code) {
		case 504:
			msg = res.getString(com.belrebex.base.R.string.the_card_has_been_removed);
			break;
		default:
			msg = ErrorCodeUtil.getErrorMessage(e);
		}
		postException(e.code, msg,callback);
		return false;
	}
	
	/**
	 * Posting to the application's main handler makes onException run on the main thread, whatever
	 * thread the caller is on. A null callback is checked only when the runnable runs, so the post
	 * still happens.
	 */
	private static final void postException(final int code,final String msg,final DataListener callback){
		AppContext appContext = AppContext.getInstance();
		appContext.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if(null != callback ){
					callback.onException(code, msg);
				}
			}
		});		
	}

	/** The same as {@link #handleDefaultError}: true for code 0, else the callback hears of it. */
	public static boolean isSuccess(int errorCode, DataListener callback) {
		return handleDefaultError(errorCode, callback);
	}

	/** The same as {@link #handleDefaultError}. */
	public static boolean checkRetCode(int errorCode, DataListener callback) {
		return handleDefaultError(errorCode, callback);
	}

	/** The same as {@link #mapRetCode2Msg}. */
	public static int mapRetCode(int retCode, String source) {
		return mapRetCode2Msg(retCode, source);
	}
}
