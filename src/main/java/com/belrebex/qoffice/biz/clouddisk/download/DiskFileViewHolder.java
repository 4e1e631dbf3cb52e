/*
 * Connects transfer events to a view. Each final show method calls one or two hooks that do
 * nothing by default, so a subclass overrides only the hooks it needs and the call order stays
 * fixed. The holder keeps the file it shows and, optionally, the adapter it belongs to.
 */
package com.belrebex.qoffice.biz.clouddisk.download;

import com.belrebex.qoffice.biz.clouddisk.download.adapter.DiskFileAdapter;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import org.xutils.common.Callback;

/**
 * What a running transfer (DiskFileTransferTask) shows its progress on: a list row or a screen.
 * The task calls the show methods; a subclass overrides the callbacks it cares for.
 */
public abstract class DiskFileViewHolder {

    /**
     * Replaced by bind when a row is reused, so a running transfer may end up drawing on a row
     * that now shows another file.
     */
    protected DiskFileInfoVo fileInfo;

    protected DiskFileAdapter adapter;

    /**
     * With this constructor adapter stays null, so a subclass built this way must not rely on it.
     */
    public DiskFileViewHolder(DiskFileInfoVo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public DiskFileViewHolder(DiskFileInfoVo fileInfo, DiskFileAdapter adapter) {
        this.fileInfo = fileInfo;
        this.adapter = adapter;
    }

    public DiskFileInfoVo getFileInfo() {
        return fileInfo;
    }

    /**
     * A recycled row takes the file it shows next.
     */
    public void bind(DiskFileInfoVo fileInfo, DiskFileAdapter adapter) {
        this.fileInfo = fileInfo;
        this.adapter = adapter;
    }

    public final void showWaiting() {
        onWaiting();
    }

    public final void showStarted() {
        onStarted();
    }

    /**
     * Both hooks get the same total and current values, onLoading first, so a subclass can
     * override either one without losing the other.
     */
    public final void showProgress(long total, long current) {
        onLoading(total, current);
        onProgress(total, current);
    }

    /**
     * onSuccess runs before onFinished; the error and cancel paths never call onFinished.
     */
    public final void showFinished() {
        onSuccess();
        onFinished();
    }

    public final void showError(Throwable ex, boolean isOnCallback) {
        onError(ex, isOnCallback);
    }

    /**
     * onStopped always runs before onCancelled.
     */
    public final void showCancelled(Callback.CancelledException cex) {
        onStopped();
        onCancelled(cex);
    }

    public void onWaiting() {
    }

    public void onStarted() {
    }

    public void onLoading(long total, long current) {
    }

    public void onProgress(long total, long current) {
    }

    public void onSuccess() {
    }

    public void onFinished() {
    }

    public void onError(Throwable ex, boolean isOnCallback) {
    }

    public void onStopped() {
    }

    public void onCancelled(Callback.CancelledException cex) {
    }
}
