/*
 * Screen for inviting others: it shows a QR code for UrlConfig.shareUrl and offers share icons for
 * WeChat chat, WeChat Moments, QQ and share_uban. The QR bitmap is built by GenerateQrRunnable
 * through submitTask and shown by ShowQrRunnable on the main thread. qrBitmap is the state they
 * share, and onDestroy recycles it. The share_uban icon opens a contact picker whose result sends
 * an install SMS to the first chosen person.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.share.QqShareHelper;
import com.belrebex.core.share.WeChatShareHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.imageview.IconView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;

import java.util.List;

public class ShareActivity extends SwipeBackActivity implements IconView.IconClickListener {

    @BindView(R.id.share_uban)
    IconView ivUban;
    @BindView(R.id.share_qq)
    IconView ivQQ;
    @BindView(R.id.share_wechat)
    IconView ivWeChat;
    @BindView(R.id.share_moment)
    IconView ivMoment;
    @BindView(R.id.scanIcon)
    ImageView erweima;
    /**
     * Written by generateQrCode, read by showQrCode and onDestroy; stays null if creation fails.
     */
    private Bitmap qrBitmap;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_setting);
        ButterKnife.bind(this);
        initBack();
        // With enterprises present the share_uban icon is removed, so its case in onIconClick can
        // only fire when there are none.
        if (EnterpriseTypeCache.getInstance().hasEnterprises()) {
            ivUban.setVisibility(View.GONE);
        } else {
            ivUban.setIconClickListener(this);
            ivUban.setActionMode(2);
        }
        // Every icon gets this activity as its listener, and onIconClick dispatches on the view
        // id.
        ivQQ.setIconClickListener(this);
        ivQQ.setActionMode(2);
        ivWeChat.setIconClickListener(this);
        ivWeChat.setActionMode(2);
        ivMoment.setIconClickListener(this);
        ivMoment.setActionMode(2);

        // Queues QR creation under the task name "code" instead of building the bitmap inline in
        // onCreate.
        submitTask("code", GenerateQrRunnable.create(this));
    }

    /**
     * Encodes UrlConfig.shareUrl at the erweima_size dimension in pixels; only a non-null result
     * is posted to the main thread for showQrCode.
     */
    final void generateQrCode() {
        qrBitmap = DensityUtil.createQrBitmap(UrlConfig.shareUrl,
                getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.erweima_size));
        if (qrBitmap != null) {
            ThreadUtils.runOnMainThread(ShowQrRunnable.create(this));
        }

    }

    final void showQrCode() {
        erweima.setImageBitmap(qrBitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no bitmap was ever produced.
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
    }

    private void openContactPicker() {
        // The last argument, 111, is the request code onActivityResult checks for; the other
        // numbers are passed to the picker as they stand.
        SelectPersonActivity.startCommonActivityForResult(this, 11, 2, 1, 1, 65, 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker is handled, and only the first selected user
        // gets the SMS; an empty or missing list does nothing.
        if (resultCode == RESULT_OK && requestCode == 111) {
            List<UserVo> userList = data.getParcelableArrayListExtra("userList");
            if (userList != null && userList.size() > 0) {
                UserVo userVo = userList.get(0);
                showProgressDialog(getString(com.belrebex.base.R.string.msg_sending));
                String orgName = AccountManager.getInstance().getOrgName(userVo.orgId);
                AppContext.getServiceProvider().getSmsService()
                        .sendInstallSms(userVo.orgId, orgName, userVo.mobile, new DataCallback(this) {

                            @Override
                            public void onDataSuccess(Object data) {
                                onSmsSent((Void) data);
                            }

                            public void onSmsSent(Void data) {
                                hideProgressDialog();
                                // The dialog is always dismissed, but the success toast is skipped
                                // when the activity is already finishing.
                                if (isFinishing()) {
                                    return;
                                }
                                showToast(getString(com.belrebex.base.R.string.send_sms_success));
                            }

                            @Override
                            public void onException(int errorCode, String msg) {
                                // Keeps DataCallback's default error handling, then closes the
                                // sending dialog.
                                super.onException(errorCode, msg);
                                hideProgressDialog();
                            }

                        });
            }

        }
    }

    /**
     * Decodes the app logo as the link thumbnail; it differs from shareToMoments only by passing
     * true instead of false.
     */
    private void shareToWechat() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        WeChatShareHelper.getInstance()
                .shareLink(this, true, getString(com.belrebex.base.R.string.share_title), getString(com.belrebex.base.R.string.share_content), bitmap, UrlConfig.shareUrl);
    }

    private void shareToMoments() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        WeChatShareHelper.getInstance()
                .shareLink(this, false, getString(com.belrebex.base.R.string.share_title), getString(com.belrebex.base.R.string.share_content), bitmap, UrlConfig.shareUrl);
    }

    private void shareToQq() {
        // QQ gets an empty string in the slot where the WeChat calls pass a logo bitmap.
        QqShareHelper.getInstance().shareLink(this, getString(com.belrebex.base.R.string.share_title), getString(com.belrebex.base.R.string.share_content), "", UrlConfig.shareUrl);
    }

    @Override
    public void onIconClick(IconView iconView) {
        switch (iconView.getId()) {
            case R.id.share_uban:
                openContactPicker();
                break;
            case R.id.share_wechat:
                shareToWechat();
                break;
            case R.id.share_moment:
                shareToMoments();
                break;
            case R.id.share_qq:
                shareToQq();
                break;
            default:
                break;
        }
    }
}
