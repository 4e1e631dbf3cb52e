/*
 * Full-screen, title-less dialog for the web login session, opened through show with its own
 * window animation. Clicks on the back icon, logout button, notify switch and file-assistant entry
 * all arrive in one onClick that switches on the view id. Logout asks for confirmation, then calls
 * the web login manager and closes this dialog only after the logout succeeds. The switch sends
 * its new state to the same manager and is flipped back if that call fails while the dialog is
 * still up.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.belrebex.base.R;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.app.AppContext;

public class WebLoginOutDialog extends Dialog implements View.OnClickListener {

    private SwitchButton notifySwitch;
    private FontIcon backIcon;
    private Button logoutButton;

    public static void show(Context context) {
        WebLoginOutDialog dialog = new WebLoginOutDialog(context, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.webloginoutAnimation);
        dialog.show();
    }

    public WebLoginOutDialog(Context context, int style) {
        super(context, style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.dialog_webloginout);

        backIcon = (FontIcon) findViewById(com.belrebex.uban.R.id.back);
        notifySwitch = (SwitchButton) findViewById(com.belrebex.uban.R.id.msg_not_notify);
        logoutButton = (Button) findViewById(com.belrebex.uban.R.id.loginout);

        backIcon.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        notifySwitch.setOnClickListener(this);

        boolean isNeedNotify = AppContext.getInstance().getWebLoginManager().isNeedNotify();
        // The switch shows the inverse of isNeedNotify: checked means notifications are off,
        // matching the setNotNotify call below.
        notifySwitch.setChecked(!isNeedNotify);
        findViewById(com.belrebex.uban.R.id.msg_file_assistant).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrebex.uban.R.id.back:
                dismiss();
                break;
            case com.belrebex.uban.R.id.loginout:
                ConfirmDialog dialog = new ConfirmDialog(getContext());
                dialog.setTitleAndMessage(getContext().getString(R.string.edit_menu_title),
                        getContext().getString(R.string.weblogin_out));
                dialog.setCancelListener(new ConfirmDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        // dialog here is the ConfirmDialog, so cancelling closes only the
                        // confirmation.
                        dialog.dismiss();
                    }
                });
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppContext.getInstance().getWebLoginManager().logout(new DataCallback<Void>(getContext()) {
                            @Override
                            protected void onDataSuccess(Void data) {
                                // The qualified this closes the outer dialog rather than the
                                // confirmation, and it does so only from the success callback.
                                WebLoginOutDialog.this.dismiss();
                            }
                        });
                    }
                });
                dialog.show();
                break;
            case com.belrebex.uban.R.id.msg_file_assistant:
                // Opens the chat with the fixed id 19999, titled with the web file assistant
                // string, then closes this dialog.
                ChatDetailActivity.startActivity(getContext(), "19999", getContext().getResources().getString(R.string
                        .web_file_assistant), 1);
                dismiss();
                break;
            case com.belrebex.uban.R.id.msg_not_notify:
                // Kept final so the failure callback can restore the value opposite to what was
                // sent.
                final boolean isChecked = notifySwitch.isChecked();
                AppContext.getInstance().getWebLoginManager().setNotNotify(isChecked, new DataCallback<Void>(getContext()) {
                    @Override
                    protected void onDataSuccess(Void data) {

                    }

                    @Override
                    public void onException(int errno, String message) {
                        // If the dialog was dismissed in the meantime, the error is dropped and
                        // the switch is left alone.
                        if (!WebLoginOutDialog.this.isShowing()) return;
                        super.onException(errno, message);
                        notifySwitch.setChecked(!isChecked);
                    }
                });
                break;
        }
    }
}
