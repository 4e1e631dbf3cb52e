/*
 * Asks the user to confirm a web login started by scanning a code. The scanned token and the
 * server's confirm token arrive as extras. Confirming sends both back through the login manager
 * and, on success, posts EventQrcodeSuccess, hides the progress dialog and closes the screen.
 * Cancelling just closes it without contacting the server.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.core.eventbus.EventQrcodeSuccess;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;

import de.greenrobot.event.EventBus;

/**
 * 网页登陆
 */
public class QrcodeLoginActivity extends SwipeBackActivity {

    private String mToken;
    private String mConfirmToken;

    public static void startActivity(Activity activity, String token, String confirmToken) {
        Intent intent = new Intent(activity, QrcodeLoginActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("confirmToken", confirmToken);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_login);
        ButterKnife.bind(this);
        initBack();

        // Either value is null if the screen was opened without the matching extra.
        mToken = getIntent().getStringExtra("token");
        mConfirmToken = getIntent().getStringExtra("confirmToken");
    }

    @OnClick(R.id.confirm_login)
    void confrimLogin() {
        showProgressDialog(getString(com.belrebex.uban.R.string.loading));
        // Only the success path is overridden here.
        AppContext.getInstance().getLoginManager().confirmWebLogin(mToken, mConfirmToken, new DataCallback<Void>(QrcodeLoginActivity.this) {
            @Override
            public void onDataSuccess(Void data) {
                EventBus.getDefault().post(new EventQrcodeSuccess(true));
                QrcodeLoginActivity.this.hideProgressDialog();
                QrcodeLoginActivity.this.finish();
            }
        });
    }

    @OnClick(R.id.cancel_login)
    void cancelLogin() {
        finish();
    }
}
