/*
 * Asynchronous file operations: callers get results later, either through the returned Observable
 * or through a DataListener callback.
 */
package com.belrebex.qoffice.file;

import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.vote.model.VoteOption;

import io.reactivex.Observable;

/**
 * File operations whose results arrive through a DataListener callback; only fetchFileUrl returns
 * its result directly.
 */
public interface FileService {

    Observable<String> fetchFileUrl(String url);

    void getFileInfo(String id, DataListener<String> cb);

    void uploadFile(String url, String filePath, DataListener<String> cb);

    void renameFile(String request, DataListener<String> cb);

    void upload(String filePath, boolean isOrigin, DataListener<String> cb);

    /**
     * DataListener<Void> here and in deleteFile signals completion only, with no result value.
     */
    void clearFiles(DataListener<Void> cb);

    void deleteFile(String id, DataListener<Void> cb);

    /**
     * The result comes back as a VoteOption rather than a string.
     */
    void uploadVoteImage(VoteOption voteOption, DataListener<VoteOption> cb);

    void download(String url, String folder, DataListener<String> cb);

    void checkFileAccess(String filePath, String fileName, DataListener<Boolean> cb);
}
