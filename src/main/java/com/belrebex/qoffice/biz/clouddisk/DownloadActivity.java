/*
 * Shows one file's download progress and opens the file when the transfer ends. The intent's
 * "type" extra selects one of three sources: cloud-disk files handed to DiskFileService, plain
 * URLs cached under the app directory, or mail attachments fetched through MailManager. Cloud and
 * URL transfers report back through the DataCallback field. It attaches a DownloadCallback that
 * drives updateDownloadStatus and opens OfficeReaderActivity on success. Mail attachments run as
 * two chained background tasks, one to fetch the part and one to copy it to a uniquely named file.
 * Meanwhile progressHandler animates the bar from the shared downloadState flag. The static
 * startActivity helpers put in the extras that loadByType reads.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.MessagingException;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.eventbus.EventMailDownLoad;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.mail.Account;
import com.belrebex.mail.model.AttachmentInfo;
import com.belrebex.mail.model.ImapPart;
import com.belrebex.mail.message.MailContentParser;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.util.MailActionHelper;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;
import com.belrebex.qoffice.biz.clouddisk.download.DiskFileViewHolder;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileService;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileTransferTask;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.office.OfficeReaderActivity;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class DownloadActivity extends SwipeBackActivity {

    /**
     * The four annotated views are assigned by DownloadActivity_ViewBinding when onCreate calls
     * ButterKnife.bind, so they are null before that call.
     */
    @BindView(R.id.btn_download)
    ImageView btnDownload;

    @BindView(R.id.btn_cancle)
    ImageView btnCancle;

    @BindView(R.id.layout_progressbar)
    RelativeLayout layoutProgressbar;

    @BindView(R.id.re_download)
    Button reDownload;

    /**
     * These views are looked up by hand in initViews, which onCreate runs before loadByType so
     * that showFileName can already use them.
     */
    private ImageView fileTypeView;
    private TextView fileNameView;
    private TextView fileSizeView;
    private ProgressBar progressBar;

    /**
     * Comes from the "data" extra for cloud types, is rebuilt from the url, name and size extras
     * for types 3 and 7, and stays null for mail type 4.
     */
    private DiskFileInfoVo fileInfo;
    /**
     * Starts true because loading begins in onCreate; btn_download flips it to switch between
     * pausing and resuming.
     */
    private boolean isDownloading = true;
    private DiskFileService loader;
    /**
     * Chooses the loading path in loadByType: 0 checks the id first, 1, 2, 5 and 6 download a
     * cloud file, 3 and 7 fetch a URL, 4 fetches a mail attachment, and any other value does
     * nothing.
     */
    private int type;

    private MailMessage mailMessage = null;
    private AttachmentInfo attachment = null;
    private Account account;
    private String messageId;
    private int position;
    private String folderName;
    private File downloadedFile;
    /**
     * Set to the account email followed by the attachment URI; the mail tasks use it as the task
     * id, the tracker key and the EventMailDownLoad key.
     */
    private String downloadKey = "";
    private TextView titleView;
    /**
     * The mail task callbacks write this just before they send a handler message, so the message
     * is drawn for the state it was sent in.
     */
    private int downloadState = 0;//0:下载中  1：下载完成  2：下载失败
    /**
     * Fakes mail progress on the main thread. In state 0 each message sets the bar to msg.what and
     * reposts what+1 after 200 ms while it is at most 80. Starting from 0, the bar reaches 80
     * after about 16 seconds and then waits there for the copy step to finish.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (downloadState == 0) {
                progressBar.setProgress(msg.what);
                // A fresh message is needed because msg is recycled after handleMessage returns;
                // it is bumped one percent above the current one.
                Message message = progressHandler.obtainMessage(msg.what);
                message.what++;
                if (message.what <= 80) {
                    progressHandler.sendMessageDelayed(message, 200);
                }
                // Multiplying before dividing keeps small sizes from truncating to zero. For
                // example, at 40 percent of a 50-byte file this gives 2000/100 = 20 bytes, while
                // dividing first would give 0.
                long progress2 = msg.what * attachment.size / 100;
                fileSizeView.setText(FileSizeFormatter.formatSize(progress2) + "/" + FileSizeFormatter.formatSize(attachment.size));
            }
            // Only state 0 reposts, so setting state 1 or 2 ends the loop; a message still in
            // flight then lands in one of these branches instead.
            if (downloadState == 1) {
                progressBar.setProgress(progressBar.getMax());
                fileSizeView.setText(FileSizeFormatter.formatSize(attachment.size) + "/" + FileSizeFormatter.formatSize(attachment.size));
            }
            if (downloadState == 2) {
                fileSizeView.setText(FileSizeFormatter.formatSize(0) + "/" + FileSizeFormatter.formatSize(attachment.size));
                progressBar.setProgress(0);
            }
            super.handleMessage(msg);
        }
    };
    private DownloadCallback downloadCallback;
    /**
     * startDownload and startUpload hand the created DiskFileTransferTask to onDataSuccess, while
     * a failure before any task exists arrives in onException.
     */
    private DataCallback callback = new DataCallback<DiskFileTransferTask>(this) {

        @Override
        protected void onDataSuccess(DiskFileTransferTask val) {
            onTransferReady(val);
        }

        // Routes the task's progress, success and error to this screen. The task holds it weakly,
        // so the screen keeps it.
        protected void onTransferReady(DiskFileTransferTask task) {
            downloadCallback = new DownloadCallback(fileInfo);
            task.switchViewHolder(downloadCallback);
        }

        @Override
        public void onException(int errno, String errmsg) {
            super.onException(errno, errmsg);
            // Marks the failure so the retry button appears.
            updateDownloadStatus(TYPE_DOWNLOAD_STATUS_DOWNLOAD_FAIL, 0, 0);
        }
    };

    /**
     * Status codes for updateDownloadStatus only; they are separate from the type values and from
     * downloadState.
     */
    public static final int TYPE_DOWNLOAD_STATUS_STOP = 1;
    public static final int TYPE_DOWNLOAD_STATUS_DOWNLOADING = 2;
    public static final int TYPE_DOWNLOAD_STATUS_DOWNLOAD = 3;
    public static final int TYPE_DOWNLOAD_STATUS_DOWNLOAD_FAIL = 4;
    /**
     * Request code for the mail flow; onBackPressed returns the "isdownload" result under it.
     */
    public static final int REFRESH_RESULT = 1000;

    /**
     * 直接传url链接
     */
    public static void startActivity(Context context, int type, String url, String name, String size) {
        // loadByType reads these extras only for type 3 or 7. The size is a decimal string that is
        // parsed later, and it falls back to 0 if it cannot be parsed.
        Intent openfile = new Intent(context, DownloadActivity.class);
        openfile.putExtra("type", type);
        openfile.putExtra("url", url);
        openfile.putExtra("name", name);
        openfile.putExtra("size", size);
        context.startActivity(openfile);
    }

    public static void startActivity(Context context, DiskFileInfoVo fileInfo) {
        Intent openfile = new Intent(context, DownloadActivity.class);
        // Maps the disk file-type code to a screen type. For example, file type 3 becomes type 1,
        // a cloud download, and 5 becomes type 0, which goes through openCloudFile's id check. Any
        // other code keeps -1, which loadByType ignores.
        int type = -1;
        switch (fileInfo.getFileType()) {
            case 1:
                type = 2;
                break;
            case 2:
                type = 5;
                break;
            case 3:
                type = 1;
                break;
            case 4:
                type = 6;
                break;
            case 5:
                type = 0;
                break;
        }
        openfile.putExtra("type", type);
        openfile.putExtra("data", fileInfo);
        context.startActivity(openfile);
    }

    /**
     * Always opens the mail-attachment path, type 4; the result comes back with REFRESH_RESULT
     * when the user presses back.
     */
    public static void startActivityforResult(Activity activity, Account account, int position, String messageId, String folderName, boolean fromDetail) {
        Intent intent = new Intent(activity, DownloadActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("Account", account);
        intent.putExtra("Position", position);
        intent.putExtra("MessageId", messageId);
        intent.putExtra("FolderName", folderName);
        activity.startActivityForResult(intent, REFRESH_RESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        ButterKnife.bind(this);

        initViews();
        loader = AppContext.getInstance().getDiskFileService();
        // A missing extra reads as 0, which routes to openCloudFile; that method closes the screen
        // when there is no "data" extra.
        type = getIntent().getIntExtra("type", 0);
        fileInfo = (DiskFileInfoVo) getIntent().getSerializableExtra("data");
        loadByType();
    }

    /**
     * Also run again by the retry button and by resuming through btn_download, so each path must
     * be safe to start more than once.
     */
    private void loadByType() {
        switch (type) {
            case 0:
                openCloudFile();
                break;
            case 6:
            case 1:
            case 2:
            case 5:
                loadCloudFile();
                break;
            case 3:
            case 7:
                String downUrl = getIntent().getStringExtra("url");
                String fileName = getIntent().getStringExtra("name");
                long size = 0;
                try {
                    String size_Txt = getIntent().getStringExtra("size");
                    // Long.valueOf throws on null or non-numeric text; the exception is swallowed,
                    // so the size stays 0 and only affects the cache name and the displayed size.
                    size = Long.valueOf(size_Txt);
                } catch (Exception e) {
                }
                // A new DiskFileInfoVo is built on every call, so a retry replaces the previous
                // fileInfo.
                fileInfo = new DiskFileInfoVo();
                fileInfo.setName(fileName);
                fileInfo.setDownloadUrl(downUrl);
                fileInfo.setFileSize(size);
                downloadToCache(fileInfo);
                break;
            case 4:
                startMailDownload();
                break;
            default:
                break;
        }
    }

    private void startMailDownload() {
        btnDownload.setVisibility(View.GONE);
        account = (Account) getIntent().getSerializableExtra("Account");
        messageId = getIntent().getStringExtra("MessageId");
        position = getIntent().getIntExtra("Position", -1);
        folderName = getIntent().getStringExtra("FolderName");
        // Without an account or a Position extra there is nothing to fetch, so the screen closes
        // before any mail access.
        if (account == null || position == -1) {
            finish();
            return;
        }
        try {
            mailMessage = MailManager.getInstance().fetchMessage(account, folderName, messageId);

            // Picks the attachment by list position in the first parsed container. Only
            // MessagingException is caught here, and it closes the screen.
            attachment = MailContentParser
                    .parse(this, mailMessage).containers.get(0).attachments
                    .get(position);
            downloadKey = account.getEmail() + attachment.uri.toString();
        } catch (MessagingException e) {
            e.printStackTrace();
            finish();
            return;
        }
        final ImapPart part = (ImapPart) attachment.part;

        showFileName(part.getFileName());

        // The temp folder on external storage is created when missing, with a failed mkdirs only
        // logged, and it is emptied every time a mail download starts.
        String SDTempDirPath = Environment.getExternalStorageDirectory().toString()
                + "/YB_ATT_TEMP";
        File SDTemp = new File(SDTempDirPath);
        if (!SDTemp.exists()) {
            if (!SDTemp.mkdirs()) {
                AppLogger.logMessage("clearSDTemp", "Create" + SDTempDirPath + " fail");
            }
        }
        clearDirectory(SDTemp);
        final MailMessage fMailMsg = part.getMessage();

        // The first task fetches the attachment part; its onComplete submits a second task that
        // copies the content into the app directory.
        submitTask("download" + downloadKey, "download" + downloadKey, 1, new TaskCallback<Void>() {
            @Override
            public Void doBackground() throws Exception {
                // Makes sure the target folder exists before the part is fetched, since the copy
                // step creates its file there.
                String path = FileUtils.getAppDir(DownloadActivity.this)
                        + File.separator + "mailDwonlaod";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                MailManager.getInstance().downloadPart(account, fMailMsg, attachment.part, this);
                return super.doBackground();
            }

            @Override
            public void onProgress(long current, long total, Object... values) {
                super.onProgress(current, total, values);
            }

            @Override
            public void onCancelled() {
                // Cancelling and failing post state 2, and a finished copy posts state 1, so
                // listeners keyed by downloadKey can tell the outcomes apart.
                AppContext.getInstance().getAttachmentDownloadTracker().remove(downloadKey);
                EventBus.getDefault().post(new EventMailDownLoad(downloadKey, 2));
                super.onCancelled();
            }

            @Override
            public void onComplete(Void result) {
                AppContext.getInstance().getAttachmentDownloadTracker().remove(downloadKey);
                submitTask("save", getComponentName().getClassName(), 0, new TaskCallback<Void>() {
                    @Override
                    public Void doBackground() throws Exception {
                        // A file already copied in this screen is reused rather than copied again.
                        if (downloadedFile == null) {
                            String result = FileUtils.getAppDir(DownloadActivity.this) + File.separator + "mailDwonlaod";
                            try {
                                // Names the file by the MD5 of the attachment URI plus the
                                // attachment's extension; for example, "report.pdf" becomes
                                // "<md5>.pdf", and createUniqueFile adds "-2", "-3" and so on if
                                // that name is taken.
                                String filePath = Md5Utils.getStringMd5(attachment.uri.toString()) + "." + FileUtils.getExtension(attachment.name);
                                File attachmentFile = createUniqueFile(new File(result), filePath);
                                copyAttachment(attachmentFile);
                                downloadedFile = attachmentFile;
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Leaving downloadedFile null makes onComplete skip opening a file
                                // and makes onBackPressed report "isdownload" as false.
                                downloadedFile = null;
                            }
                        }
                        return super.doBackground();
                    }

                    @Override
                    public void onComplete(Void result) {
                        EventBus.getDefault().post(new EventMailDownLoad(downloadKey, 1));
                        // downloadState is set before sending so the handler takes the completed
                        // branch and fills the bar; the handler does not read arg1.
                        Message msg = progressHandler.obtainMessage(0);
                        msg.arg1 = 1;
                        downloadState = 1;
                        progressHandler.sendMessageDelayed(msg, 0);
                        btnCancle.setVisibility(View.INVISIBLE);
                        // The chooser opens only when a copied file exists and
                        // MailActionHelper.canOpenFile allows it.
                        if (downloadedFile != null && MailActionHelper.canOpenFile(DownloadActivity.this)) {
                            ChoiceopenFileAppActivity.startActivity(DownloadActivity.this, 4, downloadedFile.getAbsolutePath(), attachment.name, attachment.size);
                        }
                        super.onComplete(result);
                    }

                    @Override
                    public void onBeforeCall() {
                        super.onBeforeCall();
                    }

                    @Override
                    public void onException(Throwable e) {
                        // On a failed copy the bar resets at once, and one second later the
                        // handler writes "0/size".
                        progressBar.setProgress(0);
                        Message error = progressHandler.obtainMessage(0);
                        error.arg1 = 2;
                        downloadState = 2;
                        progressHandler.sendMessageDelayed(error, 1000);
                        AppContext.getInstance().getAttachmentDownloadTracker().remove(downloadKey);
                        EventBus.getDefault().post(new EventMailDownLoad(downloadKey, 2));
                        super.onException(e);
                    }
                });
                super.onComplete(result);
            }

            @Override
            public void onException(Throwable e) {
                AppLogger.logObject("download", "downloadAttachment onException");
                AppContext.getInstance().getAttachmentDownloadTracker().remove(downloadKey);
                Message error = progressHandler.obtainMessage(0);
                error.arg1 = 2;
                downloadState = 2;
                progressHandler.sendMessageDelayed(error, 1000);
                super.onException(e);
            }

            @Override
            public void onBeforeCall() {
                AppContext.getInstance().getAttachmentDownloadTracker().add(downloadKey);
                progressBar.setProgress(0);
                Message msg = progressHandler.obtainMessage(0);
                msg.arg1 = 0;
                downloadState = 0;
                progressHandler.sendMessageDelayed(msg, 0);
                super.onBeforeCall();
            }

        });
    }

    /**
     * Deletes everything under dir but leaves dir itself. Calling it on a plain file is harmless
     * because listFiles returns null there. Failed deletes are ignored, and the loop goes on.
     */
    private void clearDirectory(File dir) {
        File[] subFiles = dir.listFiles();
        if (subFiles != null) {
            for (File f : subFiles) {
                if (f.isDirectory()) {
                    clearDirectory(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) {
                        clearDirectory(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }

                }
            }
        }

    }

    /**
     * Streams the attachment's content URI into file; the nested finally blocks close the output
     * first and always close the input, even when the copy throws.
     */
    private void copyAttachment(File file) throws IOException {
        InputStream in =
                getContentResolver().openInputStream(attachment.uri);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // Transfer bytes from in to out
                IOUtils.copy(in, out);
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Returns the name unchanged when it is free; otherwise it inserts "-N" before the last dot,
     * trying N from 2 upward. For example, with "a.pdf" taken this yields "a-2.pdf", then
     * "a-3.pdf". A name without a dot becomes "a-2". Locale.US keeps the digits ASCII.
     */
    public File createUniqueFile(File directory, String filename) {
        File file = new File(directory, filename);
        if (!file.exists()) {
            return file;
        }
        // Get the extension of the file, if any.
        int index = filename.lastIndexOf('.');
        String format;
        if (index != -1) {
            String name = filename.substring(0, index);
            String extension = filename.substring(index);
            format = name + "-%d" + extension;
        } else {
            format = filename + "-%d";
        }
        for (int i = 2; i < Integer.MAX_VALUE; i++) {
            file = new File(directory, String.format(Locale.US, format, i));
            if (!file.exists()) {
                return file;
            }
        }
        // Reached only when every index up to Integer.MAX_VALUE - 1 is taken; a null then makes
        // copyAttachment throw, which the caller catches.
        return null;
    }

    /**
     * A real id, meaning non-empty and not the literal text "null", goes to startDownload; any
     * other file goes through downloadToCache.
     */
    private void openCloudFile() {
        if (fileInfo == null) {
            finish();
            return;
        }
        if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getId()) && !fileInfo.getId().equals("null")) {
            loader.startDownload(fileInfo, callback);
            showFileName(fileInfo.getName());
            return;
        }
        downloadToCache(fileInfo);
    }

    /**
     * Unlike openCloudFile this does no id or null check and always calls startDownload.
     */
    private void loadCloudFile() {
        showFileName(fileInfo.getName());
        loader.startDownload(fileInfo, callback);
    }

    private void downloadToCache(DiskFileInfoVo fileInfo) {
        // The cache name hashes the size followed by the name; for example, size 1024 and "a.docx"
        // hash "1024a.docx". So the same size and name reuse one cached file.
        String fileName = Md5Utils.getStringMd5WithSuffix(fileInfo.getFileSize() + fileInfo.getName());
        showFileName(fileInfo.getName());
        File dest = new File(FileUtils.getAppDir(BaseApplication.getInstance()), fileName);

        // The cache path is stored before the transfer so DownloadCallback.onSuccess can open
        // getFileInfo().getCachePath().
        fileInfo.setCachePath(dest.getAbsolutePath());

        // A cached copy opens straight in the reader and this screen closes without starting a
        // transfer.
        if (dest.exists()) {
            OfficeReaderActivity.startActivity(this, dest.getAbsolutePath(), fileInfo.getName(), dest.length());
            finish();
            return;
        }
        loader.startUpload(fileInfo, callback);
    }

    private void showFileName(String fileName) {
        fileNameView.setText(fileName);
        int typeIconResId = FileIconResolver.getIconRes(fileName);
        fileTypeView.setImageResource(typeIconResId);
    }

    private void initViews() {
        initBack();
        fileTypeView = (ImageView) findViewById(com.belrebex.base.R.id.file_type);
        fileNameView = (TextView) findViewById(R.id.file_name);
        fileSizeView = (TextView) findViewById(R.id.file_size);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(com.belrebex.base.R.string.operation_download));
        progressBar = (ProgressBar) findViewById(com.belrebex.base.R.id.progressBar);
        // A maximum of 100 lets the handler's percent values and fileInfo.getProgress() go
        // straight onto the bar.
        progressBar.setMax(100);
    }

    /**
     * Saves fileInfo through the loader each time the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelDownload(false);
    }

    /**
     * Sets the views and the size text for one status. Downloading shows "progress/total", and the
     * bar follows fileInfo.getProgress() rather than the byte counts. Done shows only the total
     * size. Failure hides the size, shows the retry button and leaves the text empty.
     */
    private void updateDownloadStatus(int status, long progress, long fileSize) {
        String size = "";
        switch (status) {
            case TYPE_DOWNLOAD_STATUS_STOP:
                size = FileSizeFormatter.formatSize(progress) + "/" + FileSizeFormatter.formatSize(fileSize);
                getString(com.belrebex.base.R.string.disk_downstop, size);
                break;
            case TYPE_DOWNLOAD_STATUS_DOWNLOADING:
                layoutProgressbar.setVisibility(View.VISIBLE);
                fileSizeView.setVisibility(View.VISIBLE);
                reDownload.setVisibility(View.GONE);
                progressBar.setProgress(fileInfo.getProgress());
                size = FileSizeFormatter.formatSize(progress) + "/" + FileSizeFormatter.formatSize(fileSize);
                getString(com.belrebex.base.R.string.disk_downloading, size);
                break;
            case TYPE_DOWNLOAD_STATUS_DOWNLOAD:
                layoutProgressbar.setVisibility(View.INVISIBLE);
                size = FileSizeFormatter.formatSize(fileSize);
                break;
            case TYPE_DOWNLOAD_STATUS_DOWNLOAD_FAIL:
                layoutProgressbar.setVisibility(View.INVISIBLE);
                fileSizeView.setVisibility(View.GONE);
                reDownload.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        fileSizeView.setText(size);
    }

    @Override
    @OnClick({R.id.btn_download, R.id.btn_cancle, R.id.re_download})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                cancelDownload(false);
                finish();
                break;
            case R.id.re_download:
                loadByType();
                break;
            case R.id.btn_download:
                // Pausing swaps the icon to download and saves the file state. Resuming reruns
                // loadByType when there is no download URL, or else hands fileInfo back to
                // loader.startUpload.
                if (isDownloading) {
                    isDownloading = false;
                    btnDownload.setImageResource(com.belrebex.base.R.drawable.ic_download);
                    cancelDownload(false);
                } else {
                    isDownloading = true;
                    btnDownload.setImageResource(com.belrebex.base.R.drawable.ic_stop);
                    if (TextUtils.isEmpty(fileInfo.getDownloadUrl())) {
                        loadByType();
                    } else {
                        loader.startUpload(fileInfo, callback);
                    }
                }
                break;

            case R.id.btn_cancle:
                // Cancel saves the file state and then closes the screen.
                cancelDownload(true);
                finish();
                break;
        }
    }

    private void cancelDownload(boolean deleteFile) {
        loader.saveFileInfo(fileInfo);
    }

    /**
     * Returns the display name when it has one, else the bare address, and "" for a null address.
     */
    public String getAddressPersonal(Address address) {
        if (address == null) {
            return "";
        }

        if (TextUtils.isEmpty(address.getPersonal())) {
            return address.getAddress();
        } else {
            return address.getPersonal();
        }
    }

    /**
     * Receives the transfer task's events for fileInfo and turns them into updateDownloadStatus
     * calls.
     */
    class DownloadCallback extends DiskFileViewHolder {

        public DownloadCallback(DiskFileInfoVo fileVo) {
            super(fileVo);
        }

        /**
         * Keeps the last byte count so a cancelled transfer can still show how far it got.
         */
        private long progressBytes = 0;

        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onProgress(long totalBytes, long progressBytes) {
            this.progressBytes = progressBytes;
            updateDownloadStatus(TYPE_DOWNLOAD_STATUS_DOWNLOADING, progressBytes, totalBytes);
        }

        @Override
        public void onSuccess() {
            // Shows the final size before opening the saved file in the reader.
            updateDownloadStatus(TYPE_DOWNLOAD_STATUS_DOWNLOAD, 0, getFileInfo().getFileSize());
            // The size shown in the reader is taken from the file on disk, where the transfer
            // saved it: the cache path when one is set, else the file's download path.
            String savedPath = TextUtils.isEmpty(getFileInfo().getCachePath()) ? getFileInfo().getFilePath() : getFileInfo().getCachePath();
            OfficeReaderActivity.startActivity(DownloadActivity.this, savedPath, getFileInfo().getName(), new File(savedPath).length());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            updateDownloadStatus(TYPE_DOWNLOAD_STATUS_DOWNLOAD_FAIL, 0, 0);
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            updateDownloadStatus(TYPE_DOWNLOAD_STATUS_STOP, progressBytes, getFileInfo().getFileSize());
        }
    }

    @Override
    public void onBackPressed() {

        // Only the mail flow returns a result. Setting state 2 stops the progress loop, and
        // "isdownload" is true exactly when a copied file exists.
        if (type == 4) {
            downloadState = 2;
            Intent intent = new Intent();
            if (downloadedFile == null) {
                intent.putExtra("isdownload", false);
            } else {
                intent.putExtra("isdownload", true);
            }
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
