/*
 * Shows the splash layout, asks for storage-write and phone-state permissions, and then forwards
 * to the main screen or the login screen. With both granted, it reads the stored login token: a
 * non-empty token leads to MainActivity and an empty one to LoginNavigateRunnable, each posted on
 * the app's main handler with a 1000 ms delay. A refusal shows a dialog that can open the system
 * app settings, and dismissing it finishes the splash. The pending runnable is kept in
 * navigateRunnable so onDestroy can cancel it.
 */
package com.belrebex.qoffice.biz.login;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class SplashActivity extends AppBaseActivity {

    @BindView(R.id.rl_zhrd)
    View img_emblem;
    private Runnable navigateRunnable;


    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // RxPermissions emits a single true only when every requested permission is granted, so a
        // single denial takes the dialog path.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE).subscribe(this::onPermissionResult);
    }

    void onPermissionResult(Boolean result) throws Exception {
        if (result) {
            checkLoginAndNavigate();
        } else {

            ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Tries to open the settings app's application list. Any exception from that
                    // start is caught and nothing more happens.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_MAIN);
                        ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.ManageApplications");
                        intent.setComponent(cn);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
            confirmDialog.setTitleAndMessage(getString(R.string.permission_get), getString(R.string.permision_storage));
            confirmDialog.show();
            // Any dismissal of the dialog finishes the splash, so a refused permission never leads
            // on to another screen.
            confirmDialog.setOnDismissListener(this::onDialogDismiss);
        }
    }

    void onDialogDismiss(DialogInterface dialog) {
        finish();


    }


    private void checkLoginAndNavigate() {
        PrefsStore.getCache().getLong("Version");
        String loginToken = AccountManager.getInstance().getLoginToken();

        if (TextUtils.isEmpty(loginToken)) {

            navigateToLogin();

        } else {
            navigateToMain();

        }


    }


    private void navigateToMain() {
        navigateRunnable = new Runnable() {
            @Override
            public void run() {
                MainActivity.startActivity(SplashActivity.this);
                // Fade animations replace the default transition into the main screen. The splash
                // closes at once, unlike the login path, which waits 500 ms.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        };
        AppContext.getInstance().getMainHandler().postDelayed(navigateRunnable, 1000);
    }

    private void navigateToLogin() {

        navigateRunnable = new LoginNavigateRunnable(this);
        AppContext.getInstance().getMainHandler().postDelayed(navigateRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancels a navigation still waiting out its 1000 ms delay, so a destroyed splash does not
        // start another screen.
        if (navigateRunnable != null) {
            AppContext.getInstance().getMainHandler().removeCallbacks(navigateRunnable);
            navigateRunnable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // back is ignored while the splash screen is shown
    }

    @Override
    public void finish() {
        super.finish();
    }
}
