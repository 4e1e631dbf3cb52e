package com.belrebex.qoffice.biz.wage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.biz.wage.passward.ForgetPasswordActivity;
import com.belrebex.qoffice.biz.wage.passward.InputPasswardActivity;
import com.belrebex.qoffice.biz.wage.passward.SettingActivity;
import com.belrebex.qoffice.biz.wage.wagedetail.WageDetailActivity;
import com.belrebex.qoffice.biz.wage.wagelist.WageListActivity;

/**
 * Opens the wage-slip screens: the list, a slip, the local password page (by its mode, see the
 * InputPasswardActivity constants), the password settings and the forgotten-password code page.
 */
public class WageNavigator {

    private static WageNavigator instance;

    public static WageNavigator getInstance() {
        if (instance == null) {
            instance = new WageNavigator();
        }
        return instance;
    }

    private WageNavigator() {
    }

    public void startWageList(Context context) {
        start(context, WageListActivity.getCallingIntent(context));
    }

    /**
     * Opens a slip from outside the list: the password page comes first (mode NAVIGATE_TO_DETAIL,
     * or setting a password when none is stored) and opens the slip once it is passed.
     */
    public void startWageDetail(Context context, long orgId, long wageId, String title) {
        Intent intent = InputPasswardActivity.getCallingIntent(context);
        intent.putExtra(InputPasswardActivity.TYPE, InputPasswardActivity.NAVIGATE_TO_DETAIL);
        intent.putExtra(InputPasswardActivity.PWD, "");
        intent.putExtra(InputPasswardActivity.NEEDTODERAIL, true);
        intent.putExtra(InputPasswardActivity.ORG_ID, orgId);
        intent.putExtra(InputPasswardActivity.WAGE_ID, wageId);
        intent.putExtra(InputPasswardActivity.WAGE_TITLE, title);
        start(context, intent);
    }

    /**
     * Opens a slip once the password has been entered.
     */
    public void openWageDetail(Context context, long orgId, long wageId, String title) {
        start(context, WageDetailActivity.getCallingIntent(context, orgId, wageId, title));
    }

    /**
     * The password page in the given mode; pwd is the first entry that a repeat entry must match.
     * The result comes back under InputPasswardActivity.INPUT_PWD.
     */
    public void startInputPassword(Activity activity, int type, String pwd) {
        startInputPassword(activity, type, pwd, InputPasswardActivity.INPUT_PWD);
    }

    public void startInputPassword(Activity activity, int type, String pwd, int requestCode) {
        Intent intent = InputPasswardActivity.getCallingIntent(activity);
        intent.putExtra(InputPasswardActivity.TYPE, type);
        intent.putExtra(InputPasswardActivity.PWD, pwd);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openPasswordPage(Activity activity, int type, String pwd) {
        startInputPassword(activity, type, pwd);
    }

    public void navigate(Activity activity, int type, String pwd) {
        startInputPassword(activity, type, pwd);
    }

    public void navigate(Activity activity, int type, String pwd, int requestCode) {
        startInputPassword(activity, type, pwd, requestCode);
    }

    /**
     * The password settings; the result comes back under WageListActivity.SET_PWD_SUCCESS.
     */
    public void openSetPassword(Activity activity) {
        activity.startActivityForResult(SettingActivity.getCallingIntent(activity), WageListActivity.SET_PWD_SUCCESS);
    }

    /**
     * The code page of a forgotten password, for the account's phone; the code was sent already.
     */
    public void startForgetPassword(Activity activity, String phone, String userId) {
        Intent intent = ForgetPasswordActivity.getCallingIntent(activity);
        intent.putExtra(ForgetPasswordActivity.PHONE, phone);
        intent.putExtra(ForgetPasswordActivity.USERID, userId);
        activity.startActivity(intent);
    }

    public void navigate(Activity activity, String phone, String userId) {
        startForgetPassword(activity, phone, userId);
    }

    private void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
