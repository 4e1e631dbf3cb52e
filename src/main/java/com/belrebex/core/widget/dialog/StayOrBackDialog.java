/*
 * Builds a ConfirmDialog whose confirm button offers staying in this app and whose cancel button
 * offers returning to the source app. Each button routes to the matching listener method.
 */
package com.belrebex.core.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.belrebex.uban.R;

/**
 * After sharing from another app: stay in this app, or go back to the app the share came from.
 */
public class StayOrBackDialog extends ConfirmDialog {

    public interface StayOrBackListener {
        void onStay();

        void onBack();
    }

    public StayOrBackDialog(Activity activity, final StayOrBackListener listener, String from) {
        super(activity);
        setMessage(activity.getString(R.string.share_success));
        String appName = activity.getString(R.string.app_name);
        setConfirmText(activity.getString(R.string.share_stay_in, appName));
        // A null or empty source is formatted as an empty name.
        setCancelText(activity.getString(R.string.share_back_to, TextUtils.isEmpty(from) ? "" : from));
        // Not cancelable, so the back key cannot close it; the user has to pick one of the two
        // buttons.
        setCancelable(false);
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                listener.onStay();
            }
        });
        setCancelListener(new CancelListener() {
            @Override
            public void onCancel() {
                listener.onBack();
            }
        });
    }
}
