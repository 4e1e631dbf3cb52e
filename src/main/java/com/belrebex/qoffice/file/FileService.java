package com.belrebex.qoffice.file;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.biz.vote.model.VoteOption;

import io.reactivex.Observable;

/**
 * File operations whose results arrive through a DataCallback2 callback; only fetchFileUrl returns
 * its result directly.
 */
public interface FileService {

    Observable<String> fetchFileUrl(String url);

    void getFileInfo(String id, DataCallback2<String> cb);

    void uploadFile(String url, String filePath, DataCallback2<String> cb);

    void renameFile(String request, DataCallback2<String> cb);

    void upload(String filePath, boolean isOrigin, DataCallback2<String> cb);

    void clearFiles(DataCallback2<Void> cb);

    void deleteFile(String id, DataCallback2<Void> cb);

    void uploadVoteImage(VoteOption voteOption, DataCallback2<VoteOption> cb);

    void download(String url, String folder, DataCallback2<String> cb);

    void checkFileAccess(String filePath, String fileName, DataCallback2<Boolean> cb);
}
