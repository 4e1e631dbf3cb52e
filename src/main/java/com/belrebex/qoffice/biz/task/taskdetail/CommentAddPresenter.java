/*
 * Adds a comment, but first uploads any local attachments that still lack a remote URL. Type 0
 * comments go to the task API, and other types go to the meet-invite repository. addComment
 * collects those attachments and starts a background wait on a CountDownLatch sized to their
 * count, then asks FileService for each one. Each success or failure counts the latch down once.
 * submitAfterUploads then compares the success counter with the expected count, and either shows a
 * failure toast on the main thread or submits the comment.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.file.FileService;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CommentAddPresenter {
    CommentAddContract.CommentAddView view;
    private TaskRemoteApi taskService;
    /**
     * Counts attachment uploads that succeeded in the current addComment call; reset before the
     * uploads start and compared with the expected count once the latch opens.
     */
    private int uploadedCount = 0;
    private FileService fileService;

    public CommentAddPresenter(CommentAddContract.CommentAddView view) {
        this.view = view;
        taskService = AppContext.getInstance().getTaskRemoteApi();
        fileService = AppContext.getInstance().getFileService();
    }

    public void addComment(final CommentVO commentVO, final long userId, final int commentType) {
        view.showLoading();

        final List<AttachmentVO> pendingAttachments = new ArrayList<>();

        for (AttachmentVO attachment : commentVO.getFiles()) {
            // Only attachments with source 1 and a null or empty original URL are uploaded. For
            // example, three such files where one already has a URL give needUpload 2.
            if (attachment.getSource() == 1 && (attachment.getOriginalUrl() == null || attachment.getOriginalUrl().length() == 0)) {
                pendingAttachments.add(attachment);
            }
        }

        final int needUpload = pendingAttachments.size();
        uploadedCount = 0;

        // With no pending attachments the latch starts at zero, so await returns at once and the
        // comment is submitted without waiting.
        final CountDownLatch latch = new CountDownLatch(needUpload);

        BackgroundExecutor.execute(()-> submitAfterUploads(latch, needUpload, commentType, commentVO, userId));

        for (final AttachmentVO file : pendingAttachments) {
            fileService.getFileInfo(file.getLocalPath(), new DataCallback<String>(null) {
                @Override
                public void onDataSuccess(String ossUrl) {
                    file.setOriginalUrl(ossUrl);
                    // count the success before releasing the waiting thread
                    uploadedCount++;
                    latch.countDown();
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    // A failed upload still counts down so the waiting thread is released; the
                    // failure shows up as uploadedCount falling short of needUpload.
                    latch.countDown();
                }
            });
        }
    }

    final void submitAfterUploads(CountDownLatch latch, int needUpload, int commentType, CommentVO commentVO, long userId) {
        try {
            latch.await();

            if (uploadedCount != needUpload) {  //上传有失败
                // This code runs on the background executor, so view updates are posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    view.hideLoading();
                    view.showToast(R.string.comment_attachment_add_failed_);
                });
            } else {
                if (commentType == 0) {
                    taskService.addComment(commentVO, userId, new DataCallback<Void>(null) {
                        @Override
                        public void onDataSuccess(Void data) {
                            view.hideLoading();
                            view.addComplete();
                        }

                        @Override
                        public void onException(int errorCode, String errorMsg) {
                            view.hideLoading();
                            view.showToast(R.string.comment_add_failed);
                        }
                    });
                } else {
                    AppContext.getInstance().getMeetInviteRepository().saveComment(commentVO).compose(RxTransformers.<Long>observeMainTransformer()).subscribe(new CommentAddObserver(CommentAddPresenter.this));
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
