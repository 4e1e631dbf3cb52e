/*
 * Activity that only hosts a ConfirmDialog built from the DialogInfo extra, so a dialog can be
 * raised from a context that is not an activity; it finishes when the dialog is dismissed.
 */
package com.belrebex.core.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Shows a {@link DialogInfo} from any context (also without an activity) and closes with it.
 */
public class DialogActivity extends Activity {

    static final String EXTRA_INFO = "dialog_info";

    public static void startActivity(Context context, DialogInfo info) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(EXTRA_INFO, info);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context outside an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogInfo info = (DialogInfo) getIntent().getSerializableExtra(EXTRA_INFO);
        // Nothing to show, so the activity closes at once.
        if (info == null) {
            finish();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleAndMessage(info.title, info.message);
        // An empty confirm text keeps the layout's default label.
        if (!TextUtils.isEmpty(info.confirmText)) {
            dialog.setConfirmText(info.confirmText);
        }
        // An empty or null cancel text removes the cancel button.
        if (TextUtils.isEmpty(info.cancelText)) {
            dialog.setShowCancel(false);
        } else {
            dialog.setCancelText(info.cancelText);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs for any dismissal, whether by a button, back or an outside touch, so the
                // activity closes together with its dialog.
                finish();
            }
        });
        dialog.show();
    }
}
