/*
 * Turns the text of a scanned code into an action. On the share host, a code opens a group chat or
 * join-group screen, starts a web-login request, or resolves a personal card by uid. A code
 * containing the login address also starts web login. Anything else appears in a dialog that
 * offers to open it as a web page only when it parses as a URL. The busy flag is raised for each
 * non-empty result and lowered when the dialog is dismissed or a request fails, while successful
 * paths leave it raised.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.im.AddGroupActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.UrlConfig;

import java.net.URL;

/**
 * 二维码扫描之后处理
 */
public class QrcodeResultHandler {
    private Activity activity;

    /**
     * True while a result is in progress; QrcodeActivity checks it before passing new scans and
     * clears it in onRestart.
     */
    private boolean handling;

    public QrcodeResultHandler(Activity activity) {
        this.activity = activity;
    }

    public void setHandling(boolean handling) {
        this.handling = handling;
    }

    public boolean isHandling() {
        return handling;
    }

    /**
     * needFinishActivity closes the host activity after a successful navigation; each early return
     * has started a screen or a request, and every other path falls through to the dialog.
     */
    public void handleResult(String result, boolean needFinishActivity) {
        if (!TextUtils.isEmpty(result)) {
            handling = true;

            Uri uri = Uri.parse(result);

            if (uri != null) {
                String host = uri.getHost();

                // The host must equal the share domain exactly; under that host an empty path
                // means a personal card carrying uid.
                if (!TextUtils.isEmpty(host) && host.equals(UrlConfig.shareDomain)) {

                    String path = uri.getPath();

                    if (!TextUtils.isEmpty(path)) {
                        // A group link needs userId, groupId and token; if one is missing or the
                        // id is not a nonzero number, the weblogin check and then the dialog
                        // follow.
                        if (path.contains("group") && handleGroup(uri.getQueryParameter("userId"), uri.getQueryParameter("groupId"), uri.getQueryParameter("token"), needFinishActivity)) {//群
                            return;
                        }
                        if (path.contains("weblogin")) {//web扫码登陆
                            String token = uri.getQueryParameter("token");
                            if (!TextUtils.isEmpty(token)) {
                                showProgressMessage(activity.getString(R.string.qrcode_handling));
                                // The confirm token from the server goes with the scanned token to
                                // the confirmation screen; on failure the progress dialog is
                                // hidden and scanning is re-enabled.
                                AppContext.getInstance().getLoginManager().requestWebLogin(token, AccountManager.getInstance().getUid(), new DataCallback<String>(activity) {
                                    @Override
                                    public void onDataSuccess(String confirmToken) {
                                        onConfirmed(confirmToken);
                                    }

                                    public void onConfirmed(String confirmToken) {
                                        hideProgress();
                                        QrcodeLoginActivity.startActivity(activity, token, confirmToken);
                                        if (needFinishActivity) {
                                            activity.finish();
                                        }
                                    }

                                    @Override
                                    public void onException(int errorCode, String errorMsg) {
                                        super.onException(errorCode, errorMsg);
                                        hideProgress();
                                        handling = false;
                                    }
                                });
                                // A weblogin path without a token, or a path matching neither
                                // group nor weblogin, reaches the dialog with the raw text.
                                return;
                            }
                        }
                    } else {//个人名片
                        if (handleUid(uri.getQueryParameter("uid"), needFinishActivity)) {
                            return;
                        }
                    }
                } else if (result.contains("login.workspace.example/l")) {
                    //web扫码登陆
                    String token = uri.getQueryParameter("token");
                    if (!TextUtils.isEmpty(token)) {
                        showProgressMessage(activity.getString(R.string.qrcode_handling));
                        // Matched on the raw text rather than the host, so any code containing
                        // that substring qualifies; the flow is the same as the weblogin branch
                        // above.
                        AppContext.getInstance().getLoginManager().requestWebLogin(token, AccountManager.getInstance().getUid(), new DataCallback<String>(activity) {
                            @Override
                            public void onDataSuccess(String confirmToken) {
                                onConfirmed(confirmToken);
                            }

                            public void onConfirmed(String confirmToken) {
                                hideProgress();
                                QrcodeLoginActivity.startActivity(activity, token, confirmToken);
                                if (needFinishActivity) {
                                    activity.finish();
                                }
                            }

                            @Override
                            public void onException(int errorCode, String errorMsg) {
                                super.onException(errorCode, errorMsg);
                                hideProgress();
                                handling = false;
                            }
                        });
                        return;
                    }
                }
            }


            // java.net.URL rejects text without a known protocol, so a plain word is treated as
            // text while an http address counts as a URL.
            boolean isUrl = true;

            try {
                URL uuu = new URL(result);
            } catch (Exception e) {
                e.printStackTrace();
                isUrl = false;
            }

            ConfirmDialog dialog = new ConfirmDialog(activity, ResultConfirmListener.of(this, result));
            dialog.setTitle(activity.getString(R.string.qrcode_result));
            TextView textView = (TextView) View.inflate(activity, R.layout.dialog_text_view, null);
            textView.setText(result);
            dialog.setCustomView(textView);
            dialog.setConfirmText(activity.getString(R.string.qrcode_goNet));

            // Plain text gets no open-page label, and the cancel button takes the confirm string
            // instead.
            if (!isUrl) {
                dialog.setCancelText(activity.getString(R.string.confirm));
                dialog.setConfirmText("");
            }

            dialog.show();

            // Any dismissal clears the flag so the next scan is accepted.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handling = false;
                }
            });
        }
    }

    /**
     * Called by ResultConfirmListener when the user confirms a URL result.
     */
    final void openWebPage(String url) {
        CommonWebViewActivity.startActivity(activity, url);
    }

    /**
     * Returns true once a screen has been started. groupId must parse to a nonzero long, so "abc"
     * stays 0 and returns false. A group already known locally opens its chat and may finish the
     * activity; otherwise the join screen opens with userId and token, and the host activity stays
     * open.
     */
    private boolean handleGroup(String userId, String groupId, String token, boolean needFinishActivity) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(token)) {
            return false;
        }

        long longGroupId = 0;

        try {
            longGroupId = Long.valueOf(groupId);
        } catch (Exception e) {
            // not a numeric group id
        }

        if (longGroupId == 0) {
            return false;
        }

        if (AppContext.getInstance().getGroupManager().getGroup(longGroupId) != null) {
            ChatDetailActivity.startActivity(activity, groupId, 2);
            if (needFinishActivity) {
                activity.finish();
            }
            return true;
        } else {
            AddGroupActivity.startActivity(activity, Long.valueOf(groupId), userId, token);
            return true;
        }
    }

    /**
     * Returns true as soon as the lookup is sent, so handleResult stops there; an empty,
     * non-numeric or 0 uid returns false and leads to the dialog. The resolved person id opens the
     * detail screen marked with the scan source.
     */
    private boolean handleUid(String uid, boolean needFinishActivity) {
        if (!TextUtils.isEmpty(uid)) {
            long longUid = 0;
            try {
                longUid = Long.parseLong(uid);
            } catch (Exception e) {
                // not a numeric uid
            }
            if (longUid != 0) {
                showProgress();
                AppContext.getInstance().getContactManager().getPersonIdByUid(String.valueOf(uid), new DataCallback<String>(activity) {
                    @Override
                    public void onDataSuccess(String data) {
                        onPersonResolved(data);
                    }

                    public void onPersonResolved(String personId) {
                        hideProgress();
                        PersonDetailActivity.startActivity(activity, personId, uid, "", FriendSource.SOURCE_SCAN);
                        if (needFinishActivity) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        super.onException(errorCode, errorMsg);
                        hideProgress();
                        handling = false;
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * The three progress helpers do nothing unless the activity is an AppBaseActivity.
     */
    private void showProgress() {
        if (activity != null && activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).showProgressDialog();
        }
    }

    private void showProgressMessage(String message) {
        if (activity != null && activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).showProgressDialog(message);
        }
    }

    private void hideProgress() {
        if (activity != null && activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).hideProgressDialog();
        }
    }
}
