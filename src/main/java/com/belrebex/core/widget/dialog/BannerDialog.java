package com.belrebex.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;

/**
 * An advertisement image (a downloaded file). Tapping it opens its action, a web page or an
 * app link, and closes the banner.
 */
public class BannerDialog extends Dialog {

    public BannerDialog(final Activity activity, String imagePath, final String action) {
        super(activity);
        // The window feature has to be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        // decodeFile gives null for a missing or undecodable file, which leaves the image empty.
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the action check, so a tap closes the banner even when the
                // action is empty.
                dismiss();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (action.startsWith("http://") || action.startsWith("https://")) {
                    CommonWebViewActivity.startActivity(activity, action);
                } else {
                    CommonRedirectActivity.startActivity(activity, action);
                }
            }
        });
        setContentView(image);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            // A transparent background leaves only the image visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
