/*
 * Performs attachment transfers: upload, download, deletion, clearing and access checks go as
 * request objects to the AppContext queue, and local files are shared and uploaded through
 * EmailShareClient and Qiniu. Each queued request's listeners turn a body or a VolleyError into a
 * DataListener call, and an empty body or error becomes onException. The local-file methods hash
 * the file with MD5 on BackgroundExecutor and ask the share server for an upload token and a key.
 * A blank token ends with the key at once; otherwise the file is put to Qiniu first. The static
 * helpers are shared with this package's listener, subscriber and handler classes.
 */
package com.belrebex.qoffice.file.upload;

import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.belrebex.base.R;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.volley.Response;
import com.belrebex.component.volley.VolleyError;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorCodeUtil;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.protocol.Emailshare.EmailShareClient;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.file.FileService;
import com.belrebex.qoffice.file.upload2.AvatarUploadRequest;
import com.belrebex.qoffice.file.request.FileClearRequest;
import com.belrebex.qoffice.file.upload2.FileDownloadRequest;
import com.belrebex.qoffice.file.upload2.FileExistsRequest;
import com.belrebex.qoffice.file.upload2.FileUploadRequest;
import com.belrebex.qoffice.file.upload2.FileUrlUploadRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;

import org.json.JSONObject;

/**
 * Implements FileService. Network calls are queued through AppContext as request objects. Local
 * files are uploaded with UploadManager once the share server returns a token. Results go back
 * through a DataListener or an emitter.
 */
public class AttachmentUploader implements FileService {

    /**
     * Holds no fields; every method builds its own request, StringResult holders and UploadManager
     * per call.
     */
    public AttachmentUploader() {
    }

    /** The configuration of the Qiniu uploads: the upload host is the setting UrlConfig.qiniuUploadHost. */
    public static Configuration uploadConfiguration() {
        // A new Configuration is built on every call with a single fixed zone host and HTTPS
        // turned off, so every upload goes to that one host over plain HTTP.
        return new Configuration.Builder().zone(new FixedZone(new String[]{com.belrebex.uban.UrlConfig.qiniuUploadHost})).useHttps(false).build();
    }


    @Override
    public void upload(final String fileId, boolean isHistory, final DataListener<String> callback) {
        // param is a query fragment handed to FileUploadRequest: isHistory true gives
        // "&imageSizeType=2", false leaves it empty.
        String param = "";
        if (isHistory) {
            param = "&imageSizeType=2";
        }
        AppContext.getInstance().add(new FileUploadRequest(fileId, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                // A null or empty body counts as failure and is reported with code 10000, the same
                // rule notifyResult applies for uploadFile.
                if (!TextUtils.isEmpty(body)) {
                    if (callback != null) {
                        callback.onDataReceived(body);
                    }
                } else {
                    if (callback != null) {
                        callback.onException(10000, "uplaod error");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onException(volleyError.code, ErrorCodeUtil.getErrorMessage(volleyError));
                }
            }
        }));
    }

    @Override
    public void uploadFile(final String source, String target, final DataListener<String> callback) {
        // Uses the package adapters, so results follow notifyResult and notifyError: an empty body
        // gives code 10000, a VolleyError gives its code and the ErrorCodeUtil message.
        AppContext.getInstance().add(new FileUrlUploadRequest(source, target, StringResponseListener.create(callback), ErrorResponseListener.create(callback)));
    }

    /**
     * A null callback drops the result silently; TextUtils.isEmpty treats null and "" alike, so
     * both become the 10000 error.
     */
    static void notifyResult(DataListener callback, String result) {
        if (!TextUtils.isEmpty(result)) {
            if (callback != null) {
                callback.onDataReceived(result);
            }
        } else {
            if (callback != null) {
                callback.onException(10000, "uplaod error");
            }
        }
    }
    /**
     * volleyError must be non-null, because its code field is read directly.
     */
    static void notifyError(DataListener callback, VolleyError volleyError) {
        if (callback != null) {
            callback.onException(volleyError.code, ErrorCodeUtil.getErrorMessage(volleyError));
        }
    }

    @Override
    public void download(String url, final String folder, final DataListener<String> callback) {
        // Auth params are added only to the request address; the file name below is the MD5 of the
        // plain url, so one url always maps to one local name whatever the auth params are.
        String realUrl = CoreHelper.appendAuthParams(url);
        AppContext.getInstance().add(new FileDownloadRequest(realUrl, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] bytes) {
                if (bytes != null && bytes.length > 0) {
                    // Writes the bytes to folder under the MD5 of url and reports the full path,
                    // e.g. folder "/cache" gives "/cache/" followed by that hash; null or
                    // zero-length bytes give code 0 with "error".
                    FileUtils.writeBytes(bytes, folder, Md5Utils.getStringMd5(url));
                    if (callback != null) {
                        callback.onDataReceived(folder + File.separator + Md5Utils.getStringMd5(url));
                    }
                } else {
                    if (callback != null) {
                        callback.onException(0, "error");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onException(volleyError.code, ErrorCodeUtil.getErrorMessage(volleyError));
                }
            }
        }));
    }

    @Override
    public void deleteFile(String url, final DataListener<Void> callback) {
        // Queues an AvatarUploadRequest for the url; success carries no data, so the callback
        // receives null.
        AppContext.getInstance().add(new AvatarUploadRequest(url, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onException(volleyError.code, ErrorCodeUtil.getErrorMessage(volleyError));
                }
            }
        }));
    }

    @Override
    public void clearFiles(final DataListener<Void> callback) {
        // Takes no arguments; success is reported as null data, failure with the error code and
        // ErrorCodeUtil message.
        AppContext.getInstance().add(new FileClearRequest(new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onException(volleyError.code, ErrorCodeUtil.getErrorMessage(volleyError));
                }
            }
        }));
    }

    @Override
    public void checkFileAccess(String url, String appKey, final DataListener<Boolean> callback) {
        // appKey is appended as a digest parameter with "&", e.g. url "...?f=1" and appKey "k"
        // give "...?f=1&digest=k".
        AppContext.getInstance().add(new FileExistsRequest(url + "&digest=" + appKey, new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Unlike the other error listeners, a null error is ignored and the raw getMessage
                // text is passed instead of the ErrorCodeUtil message.
                if (callback != null && volleyError != null) {
                    callback.onException(volleyError.code, volleyError.getMessage());
                }
            }
        }));
    }

    @Override
    public void renameFile(final String path, final DataListener<String> callback) {
        // Runs off the caller's thread because hashing reads the whole file and shareFile returns
        // its result synchronously through out-parameters.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // An empty MD5 skips straight to the code 1 failure posted below.
                String md5 = Md5Utils.getFileMd5(path);
                if (!TextUtils.isEmpty(md5)) {
                    final StringResult uploadToken = new StringResult();
                    final StringResult fkey = new StringResult();
                    // The share name is the MD5 plus the file extension, e.g. "ab12.pdf"; a return
                    // of 0 means success and fills uploadToken and fkey.
                    if (EmailShareClient.get().shareFile(md5 + "." + FileUtils.getExtension(path), uploadToken, fkey) == 0) {
                        // With a blank token the key is returned without uploading; this call runs
                        // on the executor thread, while every other outcome here is posted to the
                        // main thread.
                        if (TextHelper.isBlankOrNull(uploadToken.getValue())) {
                            callback.onDataReceived(fkey.getValue());
                        } else {
                            UploadManager mUploadManager = new UploadManager(uploadConfiguration());
                            // The object key is the file's MD5, so identical content is stored
                            // under the same key; the callback receives fkey, not this key.
                            mUploadManager.put(new File(path), md5, uploadToken.getValue(), new UpCompletionHandler() {
                                @Override
                                public void complete(String key, final ResponseInfo info, JSONObject response) {
                                    // Qiniu's completion is moved to the main thread before the
                                    // callback sees it, so callers receive success and failure on
                                    // the same thread.
                                    ThreadUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info.isOK()) {
                                                callback.onDataReceived(fkey.getValue());
                                            } else {
                                                if (info != null) {
                                                    callback.onException(info.statusCode, info.error);
                                                } else {
                                                    callback.onException(info.statusCode, BaseApplication.getInstance().getString(R.string.attachment_upload_error));
                                                }
                                            }
                                        }
                                    });
                                }
                            }, null);
                        }
                        // Ends the run on both success paths so the failure callback below is
                        // reached only for an empty MD5 or a non-zero share result.
                        return;
                    }
                }
                // Failure from an empty MD5 or a rejected share is reported with code 1 and the
                // attachment_upload_error string.
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(1, BaseApplication.getInstance().getString(R.string.attachment_upload_error));
                    }
                });
            }
        });
    }

    @Override
    public void getFileInfo(final String path, final DataListener<String> callback) {
        // Same hash, share and upload sequence as renameFile, but shares through shareImg with the
        // bare MD5 and no extension.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String md5 = Md5Utils.getFileMd5(path);
                if (!TextUtils.isEmpty(md5)) {
                    final StringResult uploadToken = new StringResult();
                    final StringResult fkey = new StringResult();
                    // shareImg gets only the MD5, so the file's extension plays no part in the
                    // returned key.
                    if (EmailShareClient.get().shareImg(md5,uploadToken, fkey) == 0) {
                        if (TextHelper.isBlankOrNull(uploadToken.getValue())) {
                            callback.onDataReceived(fkey.getValue());
                        } else {
                            UploadManager mUploadManager = new UploadManager(uploadConfiguration());
                            mUploadManager.put(new File(path), md5, uploadToken.getValue(), new UpCompletionHandler() {
                                @Override
                                public void complete(String key, final ResponseInfo info, JSONObject response) {
                                    ThreadUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info.isOK()) {
                                                callback.onDataReceived(fkey.getValue());
                                            } else {
                                                if (info != null) {
                                                    callback.onException(info.statusCode, info.error);
                                                } else {
                                                    callback.onException(info.statusCode, BaseApplication.getInstance().getString(R.string.attachment_upload_error));
                                                }
                                            }
                                        }
                                    });
                                }
                            }, null);
                        }
                        // Prevents the code 1 failure below from firing after a success path has
                        // already reported or handed off to Qiniu.
                        return;
                    }
                }
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(1, BaseApplication.getInstance().getString(R.string.attachment_upload_error));
                    }
                });
            }
        });
    }

    @Override
    public Observable<String> fetchFileUrl(String path) {
        // Nothing runs until subscription; each subscription calls emitShareResult again,
        // rehashing and resharing the file.
        return Observable.create(ShareSubscriber.create(path)).compose(RxTransformers.<String>observeMainTransformer());
    }

    /**
     * Emitter form of getFileInfo. With a blank token it passes fkey to emitter.onNext and then calls
     * emitter.onComplete(). Otherwise UploadCompleteHandler reports once the upload finishes. An empty MD5
     * or a non-zero share result gives an AceException with code 1.
     */
    static void emitShareResult(final String path, ObservableEmitter emitter) throws Exception {
        String md5 = Md5Utils.getFileMd5(path);
        if (!TextUtils.isEmpty(md5)) {
            final StringResult uploadToken = new StringResult();
            final StringResult fkey = new StringResult();
            if (EmailShareClient.get().shareImg(md5, uploadToken, fkey) == 0) {
                if (TextHelper.isBlankOrNull(uploadToken.getValue())) {
                    emitter.onNext(fkey.getValue());
                    emitter.onComplete();
                } else {
                    // The emitter stays open until Qiniu calls UploadCompleteHandler, which passes
                    // the result on to onUploadComplete.
                    UploadManager mUploadManager = new UploadManager(uploadConfiguration());
                    mUploadManager.put(new File(path), md5, uploadToken.getValue(),
                            UploadCompleteHandler.create(emitter, fkey), null);
                }
                return;
            }
        }
        // The failure is delivered through onError instead of being thrown, so subscribers receive
        // it as an AceException with code 1.
        emitter.onError(new AceException(1, BaseApplication.getInstance().getString(R.string.attachment_upload_error)));
    }

    /**
     * On success fkey is emitted and the stream completes; on failure the emitter ends with an
     * AceException carrying Qiniu's status code and error text.
     */
    static void onUploadComplete(ObservableEmitter emitter, StringResult fkey, String key, ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
            emitter.onNext(fkey.getValue());
            emitter.onComplete();
        } else {
            if (info != null) {
                emitter.onError(new AceException(info.statusCode, info.error));
            } else {
                emitter.onError(new AceException(info.statusCode, BaseApplication.getInstance().getString(R.string.attachment_upload_error)));
            }
        }
    }

    @Override
    public void uploadVoteImage(final VoteOption vote, final DataListener<VoteOption> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A picked picture is kept as a "file://" address (VoteOptionView); its file is read.
                String path = vote.getImgUrl() != null && vote.getImgUrl().startsWith("file://") ? vote.getImgUrl().substring(7) : vote.getImgUrl();
                if (!TextUtils.isEmpty(path) && path.contains("http")) {
                    callback.onDataReceived(vote);
                    return;
                }

                // For a local path the option's image address is replaced by the share key once
                // the image is known to the server.
                String md5 = Md5Utils.getFileMd5(path);
                if (!TextUtils.isEmpty(md5)) {
                    final StringResult uploadToken = new StringResult();
                    final StringResult fkey = new StringResult();
                    if (EmailShareClient.get().shareImg(md5,uploadToken, fkey) == 0) {
                        if (TextHelper.isBlankOrNull(uploadToken.getValue())) {
                            // A blank token means no upload is needed; the key is set and the
                            // option returned on the executor thread.
                            vote.setImgUrl(fkey.getValue());
                            callback.onDataReceived(vote);
                            return;
                        }

                        UploadManager mUploadManager = new UploadManager(uploadConfiguration());
                        // After a successful put the option's image address becomes the share key,
                        // the same value the blank-token branch sets.
                        mUploadManager.put(new File(path), md5, uploadToken.getValue(), new UpCompletionHandler() {
                            @Override
                            public void complete(String key, final ResponseInfo info, JSONObject response) {
                                ThreadUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (info.isOK()) {
                                            vote.setImgUrl(fkey.getValue());
                                            callback.onDataReceived(vote);
                                        } else {
                                            // Upload failures report code 0 with an empty message,
                                            // not Qiniu's status code or error text.
                                            callback.onException(0, "");
                                        }
                                    }
                                });
                            }
                        }, null);
                        return;
                    }
                }
                // An empty MD5 or a non-zero shareImg result ends here with code 0 and an empty
                // message on the main thread.
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(0, "");
                    }
                });
            }
        });
    }
}
