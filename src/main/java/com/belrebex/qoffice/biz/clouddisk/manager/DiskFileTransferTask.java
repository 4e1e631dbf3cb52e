/*
 * Tracks one upload or download: xUtils drives it through the progress callbacks for downloads,
 * and Qiniu through progress for uploads, which is turned into byte counts. Each event updates the
 * shared DiskFileInfoVo state, persists progress and state through the local store for file types
 * 1 to 4, and repaints the bound view holder only while that holder still shows the same file. The
 * holder is held weakly and rebound with switchViewHolder. cancel stops the speed timer, removes
 * an upload's local row and forwards to the underlying request handle.
 */
package com.belrebex.qoffice.biz.clouddisk.manager;

import android.text.TextUtils;

import com.qiniu.android.storage.UpProgressHandler;
import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.AppLogger;
import com.belrebex.qoffice.biz.clouddisk.download.DiskFileViewHolder;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.x;

public class DiskFileTransferTask implements UpProgressHandler, Callback.Cancelable, Callback.ProgressCallback<File> {

    /**
     * Weak so a discarded view holder is not kept alive by a running transfer.
     */
    private WeakReference<DiskFileViewHolder> viewHolderRef;

    private DiskFileManager downloadManager;
    private boolean cancelled = false;
    /**
     * Handle of the underlying request, set from outside; cancel forwards to it only when it is
     * non-null.
     */
    private Cancelable cancelable;

    private DiskFileInfoVo fileInfo;

    /**
     * Store fetched once per task; its progress and delete writes are posted to its handler, not
     * run here.
     */
    final DiskFileLocalStore localStore = DbManager.getInstance().getDiskFileLocalStore();

    DiskFileTransferTask(DiskFileInfoVo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public DiskFileInfoVo getDiskFileInfoVo() {
        return fileInfo;
    }

    /**
     * Adopts the holder's file object as this task's fileInfo, so later state changes land on the
     * object that holder displays; a null holder returns false and leaves the binding as it was.
     */
    public boolean switchViewHolder(DiskFileViewHolder viewHolder) {
        boolean ret = false;
        if (viewHolder == null) {
            return false;
        }

        // Locks on the class object, which every task shares, so binding and the terminal
        // callbacks of all tasks are serialised.
        synchronized (DiskFileTransferTask.class) {
            fileInfo = viewHolder.getFileInfo();
            viewHolderRef = new WeakReference<>(viewHolder);

            ret = true;
        }
        
        return ret;
    }

    public void setDownloadManager(DiskFileManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public Cancelable getCancelable() {
        return cancelable;
    }

    public void setCancelable(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    // Returns the holder only while it still shows this task's file.
    private DiskFileViewHolder currentViewHolder() {
        DiskFileViewHolder viewHolder = null;

        if (viewHolderRef == null) {
            return null;
        } else {
            viewHolder = viewHolderRef.get();
            if (viewHolder == null) {
                return null;
            }
        }

        DiskFileInfoVo holderInfo = viewHolder.getFileInfo();
        // A holder rebound to another file no longer equals fileInfo, so a stale task stops
        // painting on it.
        if (fileInfo == null || !fileInfo.equals(holderInfo)) {
            return null;
        }
        return viewHolder;
    }

    @Override
    public void onWaiting() {
        DiskFileViewHolder viewHolder = currentViewHolder();
        if (viewHolder != null) {
            fileInfo.setState(DiskFileState.WAITING);
            viewHolder.showWaiting();
        }
    }

    @Override
    public void onStarted() {
        DiskFileViewHolder viewHolder = currentViewHolder();

        if (viewHolder != null) {
            fileInfo.setState(DiskFileState.STARTED);
            viewHolder.showStarted();
        }
    }

    /**
     * Shared between the callback thread and the timer thread that computes speed.
     */
    long lastLoadedBytes;
    long loadedBytes = 0;
    Timer speedTimer = null;
    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

        // Only the downloading branch does anything; progress always passes true, so uploads go
        // through it as well.
        if (isDownloading) {
            loadedBytes = current;
            if (speedTimer == null){
                // Samples the loaded bytes once a second to work out the speed.
                speedTimer = new Timer();
                speedTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Speed is the byte delta since the last tick: loadedBytes 5000 and
                        // lastLoadedBytes 3000 give 2000.
                        long speed = loadedBytes - lastLoadedBytes;
                        lastLoadedBytes = loadedBytes;
                        fileInfo.setSpeed(speed);
                        AppLogger.logObject("loading", speed + "k/s");
                    }
                },1000, 1000);
            }

            fileInfo.setState(DiskFileState.STARTED);
            fileInfo.setFileSize(total);
            // Whole-number percent: total 2000 and current 500 give 25.
            fileInfo.setProgress((int) (current * 100 / total));
            // Persists on every callback, each posting one updateProgress to the store's handler.
            persistFileInfo();

            DiskFileViewHolder viewHolder = currentViewHolder();
            if (viewHolder != null) {
                viewHolder.showProgress(total, current);
            }
        }
    }

    @Override
    public void onSuccess(File result) {

        synchronized (DiskFileTransferTask.class) {

            if (speedTimer != null){
                speedTimer.cancel();
            }
            fileInfo.setState(DiskFileState.FINISHED);
            persistFileInfo();

            DiskFileViewHolder viewHolder = currentViewHolder();
            if (viewHolder != null) {
                viewHolder.showFinished();
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        synchronized (DiskFileTransferTask.class) {

            if (speedTimer != null){
                speedTimer.cancel();
            }
            DiskFileViewHolder viewHolder = currentViewHolder();

            fileInfo.setState(DiskFileState.ERROR);
            persistFileInfo();

            if (viewHolder != null) {
                viewHolder.showError(ex, isOnCallback);
            }
            // Shows the exception's own message, or a string resource when it has none.
            if (TextUtils.isEmpty(ex.getMessage())){
                ToastUtils.show(x.app(), BaseApplication.getInstance().getString(R.string.disk_downliad_error));
            } else {
                ToastUtils.show(x.app(), ex.getMessage());
            }
        }

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        synchronized (DiskFileTransferTask.class) {

            if (speedTimer != null){
                speedTimer.cancel();
            }

            fileInfo.setState(DiskFileState.STOPPED);
            persistFileInfo();

            DiskFileViewHolder viewHolder = currentViewHolder();

            if (viewHolder != null) {
                viewHolder.showCancelled(cex);
            }
        }

    }

    @Override
    public void onFinished() {
        // Clears the cancelled flag once the request ends, so isCancelled reads false afterwards.
        cancelled = false;
    }

    @Override
    public void cancel() {
        if (speedTimer != null){
            speedTimer.cancel();
        }
        cancelled = true;
        // Only uploads lose their local row on cancel; a cancelled download keeps its row.
        if (fileInfo.isUpload()) {
            localStore.deleteFile(CloudDiskMapper.INSTANCE.DiskVotoDiskEntity(fileInfo));
        }
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Upload counterpart of onSuccess: stops the timer, marks FINISHED, persists and repaints the
     * holder.
     */
    public void onUploadComplete() {
        synchronized (DiskFileTransferTask.class) {

            if (speedTimer != null){
                speedTimer.cancel();
            }
            fileInfo.setState(DiskFileState.FINISHED);
            persistFileInfo();

            DiskFileViewHolder viewHolder = currentViewHolder();
            if (viewHolder != null) {
                viewHolder.showFinished();
            }
        }
    }

    private void persistFileInfo() {
        // Only file types 4, 2, 1 and 3 are written to the store; other types change in memory
        // only.
        if (fileInfo.getFileType() == 4 || fileInfo.getFileType() == 2 || fileInfo.getFileType() == 1 || fileInfo.getFileType() == 3) {
            localStore.updateProgress(CloudDiskMapper.INSTANCE.DiskVotoDiskEntity(fileInfo));
        }
    }

    @Override
    public void progress(String key, double percent) {
        // Turns Qiniu's fraction into bytes: fileSize 10000 and percent 0.4 give current 4000,
        // which onLoading shows as 40.
        onLoading(fileInfo.getFileSize(), (long) (fileInfo.getFileSize() * percent), true);
    }
}
