/*
 * Builds a share link for a mail. It asks EmailShareClient to share the request and, when that
 * returns 0, uploads each returned image that has a non-empty url on its own ImageUploadThread
 * before returning the response's url. The threads share one CountDownLatch sized to the number of
 * uploads. Each thread counts it down when its upload handler fires or its setup throws, and the
 * caller blocks on it for at most ten seconds. A nonzero result or any exception yields null.
 */
package com.belrebex.mail.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.belrebex.core.util.LogUtils;
import com.belrebex.protocol.Emailshare.EmailShareClient;
import com.belrebex.protocol.Emailshare.EmailShareReq;
import com.belrebex.protocol.Emailshare.EmailShareRsp;
import com.belrebex.protocol.Emailshare.FileInfo;
import com.belrebex.qoffice.YbApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class MailShareLinkCreator {

    public String createShareLink(EmailShareReq req) {
        String resultUrl = null;
        try {
            EmailShareRsp shareRsp = new EmailShareRsp();
            int ret = EmailShareClient.get().shareMail(req, shareRsp);
            if (ret == 0) {
                ArrayList<FileInfo> images = shareRsp.getImages();
                if (images != null && !images.isEmpty()) {
                    List<FileInfo> realFileInfos = new ArrayList<>();
                    for (FileInfo fileInfo : images) {
                        if (!TextUtils.isEmpty(fileInfo.getUrl())) {
                            realFileInfos.add(fileInfo);
                        }
                    }
                    if (!realFileInfos.isEmpty()) {
                        // The count comes from the filtered list, not from images: e.g. three
                        // images with two non-empty urls give a count of two.
                        CountDownLatch latch = new CountDownLatch(realFileInfos.size());
                        for (FileInfo fileInfo : realFileInfos) {
                            new ImageUploadThread(latch, fileInfo.getFilePath(), fileInfo.getFileMd5(),
                                    fileInfo.getUrl()).start();
                        }
                        // wait at most 10 seconds for all uploads to finish
                        latch.await(10 * 1000, TimeUnit.MILLISECONDS);
                    }
                }
                // This is read after the wait whether or not the latch reached zero, since the
                // await result is not checked, so the link may be returned before all images are
                // uploaded.
                resultUrl = shareRsp.getUrl();
            }
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                // Restores the interrupt status that await cleared, so callers up the stack can
                // still see it.
                Thread.currentThread().interrupt();
            }
            LogUtils.logError("test", "createShareLink error", e);
        }
        return resultUrl;
    }

    class ImageUploadThread extends Thread {
        private CountDownLatch latch;
        private String filePath;
        private String md5;
        private String url;

        public ImageUploadThread(CountDownLatch latch, String filePath, String md5, String url) {
            this.latch = latch;
            this.filePath = filePath;
            this.md5 = md5;
            this.url = url;
        }

        @Override
        public void run() {
            try {
                UploadManager uploadManager = new UploadManager(com.belrebex.qoffice.file.upload.AttachmentUploader.uploadConfiguration());
                // filePath is treated as a URI string and read through the content resolver; the
                // whole file is held in memory before the upload.
                InputStream inputStream = YbApplication.getInstance().getContentResolver().openInputStream(Uri.parse(filePath));
                byte[] data;
                try {
                    data = IOUtils.toByteArray(inputStream);
                } finally {
                    IOUtils.closeQuietly(inputStream);
                }
                // Following Qiniu's put(data, key, token, handler, options) order, md5 is the
                // object key and url is the upload token.
                uploadManager.put(data, md5, url, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo responseInfo, JSONObject jsonData) {
                                LogUtils.logFormat("test", "qiniu", key + ",\r\n " + responseInfo + ",\r\n " + jsonData);
                                if (responseInfo.isOK()) {

                                }
                                // Counts down whatever the response status, so a failed upload
                                // does not hold the caller for the full ten seconds.
                                latch.countDown();
                            }
                        },
                        null);
            } catch (Exception e) {
                LogUtils.logError("test", "UploadToQiNiuTask error", e);
                latch.countDown();
            }
        }
    }
}
