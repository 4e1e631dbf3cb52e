/*
 * Previews a local file and offers actions on it: forward it to a chat, attach it to a mail, save
 * it to the cloud disk, or open it in another app. The static starters put the file details in
 * intent extras. onCreate reads them, sets the title, picks a viewer fragment from the file type,
 * and hides actions whose permission is off. Forwarding uploads the file first when there is no
 * download URL. Saving to the disk completes in onActivityResult, which copies the file into the
 * folder returned.
 */
package com.belrebex.qoffice.biz.office;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.permission.checker.ActionPermissionChecker;
import com.belrebex.qoffice.biz.clouddisk.ChoiceopenFileAppActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskSelectDirActivity;
import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.io.File;
import java.util.List;

public class OfficeReaderActivity extends SwipeBackActivity {
    private String filePath;
    private String fileName;
    private String downloadUrl;
    private long fileSize;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.ll_send_im)
    LinearLayout mLlSendIm;
    @BindView(R.id.ll_send_email)
    LinearLayout mLlSendEmail;
    @BindView(R.id.ll_save_cloud)
    LinearLayout mLlSaveCloud;
    @BindView(R.id.ll_other_app_open)
    LinearLayout mLlOtherAppOpen;

    /**
     * Extra keys shared by the starters, loadIntentData and sendToChat; renaming one breaks the
     * hand-off.
     */
    public static final String FILE_PATH = "filePath";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_SIZE = "fileSize";
    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String FILE_ID = "fileId";
    public static final String USER_ID = "userId";

    /**
     * Without a download URL, forwarding falls back to uploading the local file first.
     */
    public static void startActivity(Context context , String filePath, String fileName, long fileSize) {
        Intent intent = new Intent(context, OfficeReaderActivity.class);
        intent.putExtra(FILE_PATH, filePath);
        intent.putExtra(FILE_NAME, fileName);
        intent.putExtra(FILE_SIZE, fileSize);
        context.startActivity(intent);
    }

    public static void startActivity(Context context , String filePath, String fileName, String downloadUrl,
                                     long fileSize) {
        Intent intent = new Intent(context, OfficeReaderActivity.class);
        intent.putExtra(FILE_PATH, filePath);
        intent.putExtra(FILE_NAME, fileName);
        intent.putExtra(DOWNLOAD_URL, downloadUrl);
        intent.putExtra(FILE_SIZE, fileSize);
        context.startActivity(intent);
    }

    /**
     * userId and fileId are read only in sendToChat; an empty userId falls back to the current
     * account's uid there.
     */
    public static void startActivity(Context context , String filePath, String fileName, String downloadUrl,
                                     long fileSize, String userId, String fileId) {
        Intent intent = new Intent(context, OfficeReaderActivity.class);
        intent.putExtra(FILE_PATH, filePath);
        intent.putExtra(FILE_NAME, fileName);
        intent.putExtra(DOWNLOAD_URL, downloadUrl);
        intent.putExtra(FILE_SIZE, fileSize);
        intent.putExtra(FILE_ID, fileId);
        intent.putExtra(USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_reader);
        // Views must be bound before loadIntentData, which hides action rows.
        ButterKnife.bind(this);
        initBack();
        loadIntentData();
    }

    private void loadIntentData() {
        filePath = getIntent().getStringExtra(FILE_PATH);
        
        // The file path is the only required extra; fileSize defaults to 0 and the other strings
        // may be null.
        if (filePath == null) {
            finish();
            return;
        }
        fileName = getIntent().getStringExtra(FILE_NAME);
        downloadUrl = getIntent().getStringExtra(DOWNLOAD_URL);
        fileSize = getIntent().getLongExtra(FILE_SIZE, 0);

        showTitle();
        showFileFragment();

        // The save-to-cloud and send-email rows are each hidden when the checker reports their
        // permission code disabled.
        ActionPermissionChecker actionChecker = AppContext.getInstance().getPermissionChecker();
        if (!actionChecker.isEnabled("1")) {
            mLlSaveCloud.setVisibility(View.GONE);
        }
        
        if (!actionChecker.isEnabled("16")) {
            mLlSendEmail.setVisibility(View.GONE);
        }
    }

    private void showFileFragment() {
        // The icon resource doubles as the file-type tag, so a type mapped to a new icon needs a
        // branch here too.
        int drawResId = FileIconResolver.resolveIcon(filePath);

        FileReaderFragment fragment = null;

        if (drawResId == R.drawable.uc_preview_pdf) {
            fragment = PdfReaderFragment.newInstance(filePath);
        } else if (drawResId == R.drawable.uc_preview_txt
                || drawResId == R.drawable.uc_preview_ppt
                || drawResId == R.drawable.uc_preview_doc
                || drawResId == R.drawable.uc_preview_xls) {
            fragment = OfficeReaderFragment.newInstance(filePath);
        } else if (drawResId == R.drawable.uc_preview_jpg) {
            fragment = ImageReadFragment.newInstance(filePath);
        } else if (drawResId == R.drawable.uc_preview_mp4) {
            fragment = VideoReadFragment.newInstance(filePath);
        } else {
            //不支持查看
            if (filePath.endsWith(".apk")) {
                CoreHelper.installApk(this, new File(filePath));
            } else {
                ChoiceopenFileAppActivity.startActivity(this, 0, filePath, fileName, 0);
            }
            finish();
        }

        if (null != fragment) {
            FragmentManager mgr = getSupportFragmentManager();
            FragmentTransaction transaction = mgr.beginTransaction();
            // replace swaps out any viewer already in the container.
            transaction.replace(R.id.fl_container, fragment);
            transaction.commit();
        }
    }

    private void showTitle() {
        mTxtTitle.setText(fileName);
    }

    @OnClick({R.id.ll_send_im, R.id.ll_send_email, R.id.ll_save_cloud, R.id.ll_other_app_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_send_im:
                forwardFile();
                break;
            case R.id.ll_send_email:
                // The first configured mail account is always used as sender; with none, the mail
                // login screen opens instead.
                List<Account> accounts = MailManager.getInstance().getAccounts();
                if (accounts != null && accounts.size() > 0) {
                    String name = fileName;
                    MailWriteActivity.startActivityAddAttachment(this, accounts.get(0), filePath, name);
                } else {
                    //还没配置邮箱
                    LoginForMailActivity.startActivity(this, true, true);
                }
                break;
            case R.id.ll_save_cloud:
                // The disk folder picker opens only after the stored flag reports a finished first
                // sync; otherwise a toast asks the user to wait.
                boolean isAsyncSuccess = PrefsStore.getInstance().getBoolean("firstasyncsuccess");
                if (isAsyncSuccess) {
                    DiskSelectDirActivity.startActivityForMail(this, true);
                } else {
                    ToastUtils.show(this, getResources().getString(com.belrebex.base.R.string.disk_is_preparing));
                }
                break;
            case R.id.ll_other_app_open:
                ChoiceopenFileAppActivity.startActivity(this, 0, filePath, fileName, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request code 999 only; the chosen folder id comes from the result extras and the
        // local file is copied into it as a one-item list.
        if (resultCode == RESULT_OK && requestCode == 999) {
            Bundle bundle = data.getExtras();
            String parentId = bundle.getString("upload_image_to_udisk_id");
            String name = fileName;
            List<DiskFileInfoVo> files = FileSizeFormatter.buildFileInfos(new String[]{filePath}, "", parentId, name);
            // A null callback means no result is reported back, so the toast below is shown as
            // soon as the copy starts.
            ServiceManager.getInstance().getDiskManager().copyFiles(parentId, files, null);
            ToastUtils.show(this, com.belrebex.base.R.string.file_uploading);
        }
    }

    private void forwardFile() {
        // No download URL yet, so the file is uploaded and the returned link is forwarded.
        if (TextUtils.isEmpty(downloadUrl)) {
            showProgressDialog();
            ServiceManager.getInstance().getFileService().upload(filePath, false, new DataCallback(this) {
                @Override
                protected void onDataSuccess(Object link) {
                    // The upload result is cast to String; any other type throws
                    // ClassCastException here.
                    onLinkReceived((String) link);
                }

                protected void onLinkReceived(String downUrl) {
                    hideProgressDialog();
                    sendToChat(downUrl);
                }

                @Override
                public void onException(int errorCode, String message) {
                    super.onException(errorCode, message);
                    // On failure the dialog is closed and nothing is forwarded.
                    hideProgressDialog();
                }
            });
        } else {
            // This extra holds the same value as the downloadUrl field set in loadIntentData.
            sendToChat(getIntent().getStringExtra(DOWNLOAD_URL));
        }
    }

    private void sendToChat(String downloadUrl) {
        // Locals copy the fields so the message fields below read from one place.
        long fileSize = this.fileSize;
        String fileName = this.fileName;
        String userId = getIntent().getStringExtra(USER_ID);
        String fileId = getIntent().getStringExtra(FILE_ID);
        if (TextUtils.isEmpty(userId)) {
            userId = AccountManager.getInstance().getUid();
        }
        // A message needs a download URL or a file id; with neither, the method returns without
        // any feedback.
        if (TextUtils.isEmpty(downloadUrl) && TextUtils.isEmpty(fileId)) {
            return;
        }
        ForwardMessageVo msgVo = new ForwardMessageVo();
        // The message type is set to code 5, with the file name as its text content.
        msgVo.setType(5);
        msgVo.setContent(fileName);

        // The disk payload carries the URL, file id, local path, size and owner, so the chat side
        // can reach the file by either URL or id.
        DiskVo diskVo = new DiskVo();
        diskVo.setDownloadUrl(downloadUrl);
        diskVo.setFileId(fileId);
        diskVo.setFilePath(filePath);
        diskVo.setFileSize(fileSize);
        diskVo.setUserId(userId);

        msgVo.setDisk(diskVo);
        SelectChatActivity.startActivity(this, msgVo);
    }
}
