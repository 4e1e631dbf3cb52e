/*
 * Shows the signed-in user's QR code together with their avatar, name and organisation name on a
 * swipe-back screen. onCreate binds the layout, builds one QR bitmap from the share URL plus the
 * user id, and fills the views from AccountManager. onDestroy releases the binding and recycles
 * that bitmap.
 */
package com.belrebex.qoffice.biz.contacts.mycard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.UrlConfig;

public class ShowCodeActivity extends SwipeBackActivity {
    @BindView(com.belrebex.uban.R.id.img_code)
    ImageView mImgCode;

    @BindView(R.id.img_avatar)
    AvatarImageView mImgAvatar;

    @BindView(com.belrebex.uban.R.id.name)
    TextView nameTv;

    @BindView(com.belrebex.uban.R.id.orgname)
    TextView orgnameTv;

    private Unbinder unbinder;

    private Bitmap codeBitmap;

    /**
     * Needs no extras, because everything shown is read from AccountManager when the screen is
     * created.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShowCodeActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.belrebex.uban.R.layout.activity_show_code2);
        // Must follow setContentView, since binding looks the views up in the layout that has just
        // been set.
        unbinder = ButterKnife.bind(this);
        initBack();

        // The QR side length is the code_big_size dimension converted to pixels for the device's
        // density.
        int codeMaxSize = getResources().getDimensionPixelSize(R.dimen.code_big_size);
        codeBitmap = DensityUtil.createQrBitmap(UrlConfig.uidShareUrl + AccountManager.getInstance().getUid(), codeMaxSize);
        mImgCode.setImageBitmap(codeBitmap);
        mImgAvatar.setUserInfo(AccountManager.getInstance().getUserName(),AccountManager.getInstance().getUid());
        nameTv.setText(AccountManager.getInstance().getUserName());
        orgnameTv.setText(AccountManager.getInstance().getCurrentOrgName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an onCreate that stopped before assigning these fields, and
        // nulling them afterwards prevents a repeat unbind, which the binding rejects with an
        // exception.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (codeBitmap != null) {
            codeBitmap.recycle();
            codeBitmap = null;
        }
    }
}
