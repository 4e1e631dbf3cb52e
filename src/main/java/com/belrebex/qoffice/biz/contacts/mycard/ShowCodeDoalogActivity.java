/*
 * Shows the user's QR card in a dialog-style screen and offers two actions: saving a logo-stamped
 * QR image, or switching to the scanner. onCreate builds a display QR sized by code_big_size and
 * fills the avatar, name and organisation from AccountManager. download runs saveCard, which
 * renders a separate 750-pixel QR, overlays the scaled qr_center drawable and writes the result as
 * a PNG. onDestroy unbinds the views and recycles only the display bitmap.
 */
package com.belrebex.qoffice.biz.contacts.mycard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.base.R;
import com.belrebex.component.util.BitmapScaler;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.uban.UrlConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class ShowCodeDoalogActivity extends AppBaseActivity {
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

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShowCodeDoalogActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.belrebex.uban.R.layout.activity_qrcodedialog);
        unbinder = ButterKnife.bind(this);

        int codeMaxSize = getResources().getDimensionPixelSize(R.dimen.code_big_size);
        codeBitmap = DensityUtil.createQrBitmap(UrlConfig.uidShareUrl + AccountManager.getInstance().getUid(), codeMaxSize);
        mImgCode.setImageBitmap(codeBitmap);
        mImgAvatar.setUserInfo(AccountManager.getInstance().getUserName(),AccountManager.getInstance().getUid());
        nameTv.setText(AccountManager.getInstance().getUserName());
        orgnameTv.setText(AccountManager.getInstance().getCurrentOrgName());
    }

    @OnClick(com.belrebex.uban.R.id.download_layout)
    void download() {

        // Click handlers run on the main thread, so the QR render and the PNG write both happen on
        // the UI thread.
        saveCard();
    }

    @OnClick(com.belrebex.uban.R.id.scan_layout)
    void scan() {
        QrcodeActivity.startActivity(this);
        // The dialog closes once the scanner has been started, so leaving the scanner does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (codeBitmap != null) {
            codeBitmap.recycle();
            codeBitmap = null;
        }
    }

    /**
     * Renders its own QR at a fixed 750 pixels, independent of the display dimension and the
     * screen density.
     */
    private void saveCard() {
        try {
            int codeMaxSize = 750;
            Bitmap b2 = DensityUtil.createQrBitmap(UrlConfig.uidShareUrl + AccountManager.getInstance().getUid(), codeMaxSize);
            Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.drawable.qr_center);
            // The 295 offset used below is (750 − 160) / 2, worked out from these two constants
            // and not from b2's measured width, so changing either size means recomputing it.
            int qrSize = 160;
            b1 = BitmapScaler.scaleBitmap(b1, qrSize, qrSize);
            Bitmap result = Bitmap.createBitmap(b2.getWidth(), b2.getHeight(), b2.getConfig());
            Canvas canvas = new Canvas(result);
            // The QR is drawn onto a fresh bitmap of the same size and config, so the logo is
            // stamped onto result and b2 stays unchanged.
            canvas.drawBitmap(b2, new Matrix(), null);
            // centre logo over the 750px code
            canvas.drawBitmap(b1, 295.0F, 295.0F, null);
            String path = FileSizeFormatter.getImageSaveDir();
            // A random UUID name means each save creates a new file and never overwrites an
            // earlier card.
            String name = UUID.randomUUID().toString() + ".png";
            // try-with-resources closes the stream even when compress throws, and that exception
            // then reaches the outer catch.
            try (FileOutputStream out = new FileOutputStream(path + File.separator + name)) {
                result.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            DensityUtil.scanFile(this, path, name);
            ToastUtils.showToast(this, R.string.save_image_success);
            finish();
        } catch (Exception e) {
            // Any exception from rendering, decoding or writing ends here; finish is skipped, so
            // the screen stays open for another try.
            ToastUtils.showToast(this, R.string.save_image_fail);
        }
    }
}
