/*
 * Entry screen that takes intents from outside the app, sends them on, and then finishes itself.
 * Share intents (ACTION_SEND with text or one image, ACTION_SEND_MULTIPLE with images) are packed
 * into a ForwardMessageVo. That message goes to the login screen when signed out, or to chat
 * selection when signed in. Any other intent needs a login and a data Uri: app schemes that
 * SchemaController knows are dispatched there, and the rest are parsed by CommonUriParser into an
 * ActivityInterceptor. If that interceptor is not ready, the screen shows progress and waits for
 * onSuccess or onFail, which then run the stored redirectHandler or close the screen.
 */
package com.belrebex.core.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.UrlConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * @describe: 外部链接跳转中间页
 */
public class CommonRedirectActivity extends SwipeBackActivity implements ActionContext {
    /**
     * Interceptor chosen in onCreate, kept so that onSuccess can call handle on it after canHandle
     * returned false.
     */
    private ActivityInterceptor redirectHandler;


    /**
     * The url becomes the intent's data Uri, which onCreate reads back; a null or empty url
     * launches nothing.
     */
    public static final void startActivity(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, CommonRedirectActivity.class);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Share intents skip the login guard that links use; when signed out, the message itself
        // is passed to the login screen below.
        if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            //share to
            ForwardMessageVo message = new ForwardMessageVo();
            // Text shares become type 1 with the text as content, and image shares become type 2
            // with file paths. An empty text or a missing stream ends the screen without launching
            // anything.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("text/")) {
                    String extra = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if (TextUtils.isEmpty(extra)) {
                        finish();
                        return;
                    }
                    message.setType(1);
                    message.setContent(extra);
                } else if (type.startsWith("image/")) {
                    Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (imageUri == null) {
                        finish();
                        return;
                    }

                    String imagePathFromUri;
                    // A file Uri names its path directly, so that path is checked against this
                    // app's data directory; a private path is dropped, and the empty check below
                    // then finishes the screen. Other Uris are turned into a path by DensityUtil.
                    if (imageUri.toString().startsWith("file")) {
                        imagePathFromUri = imageUri.getPath();
                        if (imagePathFromUri != null && isPrivatePath(imagePathFromUri)) {
                            imagePathFromUri = null;
                        }
                    } else {
                        imagePathFromUri = DensityUtil.getPathFromUri(this, imageUri);
                    }

                    String[] mPaths = new String[1];
                    if (TextUtils.isEmpty(imagePathFromUri)) {
                        finish();
                        return;
                    }
                    mPaths[0] = imagePathFromUri;

                    message.setType(2);
                    message.setOutSide(true);
                    message.setPaths(mPaths);

                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null
                    && type.startsWith("image/")) {
                ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (imageUris == null || imageUris.size() == 0) {
                    finish();
                    return;
                }

                // More than nine images are refused with a toast, so at most nine paths ever reach
                // the message.
                if (imageUris.size() > 9) {
                    showToast(getResources().getString(R.string.you_can_share_nine_pic_most));
                    finish();
                    return;
                }

                String[] mPaths = new String[imageUris.size()];
                for (int i = 0; i < imageUris.size(); i++) {
                    // Unlike the single-image branch, one file Uri inside the app data directory
                    // aborts the whole share instead of being dropped.
                    if (imageUris.get(i).toString().startsWith("file")) {
                        mPaths[i] = imageUris.get(i).getPath();
                        if (mPaths[i] != null && isPrivatePath(mPaths[i])) {
                            finish();
                            return;
                        }
                    } else {
                        mPaths[i] = DensityUtil.getPathFromUri(this, imageUris.get(i));
                    }


                }

                message.setType(2);
                message.setOutSide(true);


                message.setPaths(mPaths);
            }

            // Either way this screen closes once the next one is started.
            if (!AccountManager.getInstance().isLoggedIn()) {
                LoginActivity.startActivity(this, message);
            } else {
                SelectChatActivity.startOutSideActivity(this, message);
            }
            finish();

        } else {
            // Links require a signed-in account; when signed out, login opens without the link.
            if (!AccountManager.getInstance().isLoggedIn()) {
                LoginActivity.startActivity(this);
                finish();
                return;
            }


            Uri data = getIntent().getData();
            if (data == null) {
                finish();
                return;
            }

            String scheme = data.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                finish();
                return;
            }


            // Custom schemes go to SchemaController only for a host it contains, compared in lower
            // case; an unknown host falls through to CommonUriParser below. For ccoa, MainActivity
            // is started before the call is dispatched.
            if ("native".equals(scheme) || "ccoa".equals(scheme) || "belrebex".equals(scheme)) {
                SchemaController mController = new SchemaController(this, null);
                String host = data.getHost() == null ? null : data.getHost().toLowerCase();
                String callback = data.getQueryParameter("callback");
                String bb = data.getQueryParameter("data");
                if (TextUtils.isEmpty(host)) {
                    finish();
                    return;
                }
                if (callback == null) {
                    callback = "";
                }
                if (mController.contains(host)) {
                    if ("ccoa".equals(scheme)) {
                        MainActivity.startActivity(this);
                    }
                    mController.onSchemaCall(callback, host, bb);
                    finish();
                    return;
                }
            }

            ActivityInterceptor handler = null;
            // For http and https the encoded path is split on slashes. Because the path starts
            // with a slash, /a/b gives ["", "a", "b"], so the two arguments passed are "" and "a".
            // A path of just / splits to an empty array and leaves handler null.
            if (scheme.startsWith("http")) {
                String path = data.getEncodedPath();
                if (!TextUtils.isEmpty(path)) {
                    String[] mPaths = path.split("/");
                    if (mPaths != null && mPaths.length > 1) {
                        handler = CommonUriParser.parseAction(data, mPaths[0], mPaths[1], this);
                    }

                }
            } else {
                handler = CommonUriParser.parse(data, this);
            }
            // Without an interceptor, web links open in CommonWebViewActivity, while app-scheme
            // links show the version dialog, which finishes the screen when it is dismissed.
            if (handler == null) {
                if (scheme.startsWith("http")) {
                    CommonWebViewActivity.startActivity(this, data.toString());
                    finish();
                } else {
                    showVersionDialog();
                }
            } else {
                redirectHandler = handler;
                // A ready interceptor runs at once; otherwise the progress dialog stays up until
                // onSuccess or onFail is called.
                if (handler.canHandle(this)) {
                    handler.handle(this);
                    finish();
                } else {
                    showProgressDialog();
                }
            }
        }

    }

    /**
     * Both paths are resolved canonically before comparing, which removes .. segments and symbolic
     * links. The separator suffix stops a sibling from matching: with data dir /d/x, the path
     * /d/xy/f fails because the prefix must be /d/x/. If resolution throws, the path counts as
     * private.
     */
    private boolean isPrivatePath(String path) {
        try {
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Confirm opens UrlConfig.shareUrl in a viewer. Any dismissal finishes this screen through
     * FinishOnDismissListener, and the dialog is shown only while the screen is not already
     * finishing.
     */
    private void showVersionDialog() {
        ConfirmDialog dialog = new ConfirmDialog(CommonRedirectActivity.this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlConfig.shareUrl));
                startActivity(intent);
            }
        });
        dialog.setOnDismissListener(FinishOnDismissListener.create(this));
        dialog.setMessage(getString(R.string.suport_version));
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Package-private so that FinishOnDismissListener, in the same package, can call it.
     */
    final void onDialogDismissed(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onSuccess() {
        // Does nothing once isFinished() reports true; otherwise it hides progress, runs the
        // interceptor stored in onCreate and closes.
        if (!isFinished()) {
            hideProgressDialog();
            redirectHandler.handle(this);
            finish();
        }
    }

    @Override
    public void onFail(int code, String msg) {
        if (!isFinished()) {
            hideProgressDialog();
            // Code 0 shows msg as a toast when msg is non-empty; any other code closes without a
            // message.
            if (code == 0) {
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                finish();
            } else {
                finish();
            }
        }
    }
}
