package com.belrebex.qoffice.biz.clouddisk.util;

import android.os.Environment;
import android.text.TextUtils;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.FileUtils;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sizes and folders of the cloud disk, and the upload list built from local paths. The folder
 * getters answer paths that exist; those that callers join a file name to end in a separator.
 */
public class FileSizeFormatter {

    /**
     * 512 gives "512B", 1536 gives "1.5KB".
     */
    public static String formatSize(long size) {
        return FileUtils.formatSize(size);
    }

    /**
     * Where disk files are downloaded to (DiskFileInfoVo.getFilePath), ending in a separator.
     */
    public static String getDownloadDir() {
        return FileUtils.getDownloadDir(BaseApplication.getInstance()) + File.separator;
    }

    /**
     * The disk's cache of opened files, ending in a separator; clearCache empties it.
     */
    public static String getCacheDir() {
        return dir(new File(FileUtils.getCacheDir(BaseApplication.getInstance()), "disk")) + File.separator;
    }

    public static void clearCache() {
        File[] files = new File(getCacheDir()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    FileUtils.deleteDir(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
    }

    /**
     * Where the upload manager keeps the records that let an upload resume.
     */
    public static String getUploadRecordDir() {
        return dir(new File(FileUtils.getDataDir(BaseApplication.getInstance()), "upload_record"));
    }

    /**
     * Where camera shots are written before they are sent.
     */
    public static String getCaptureDir() {
        return dir(new File(FileUtils.getImageDir(BaseApplication.getInstance()), "capture"));
    }

    /**
     * Where pictures the user saves go: the shared pictures folder, or the app's image folder when
     * there is no external storage.
     */
    public static String getImageSaveDir() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (pictures == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return FileUtils.getImageDir(BaseApplication.getInstance());
        }
        return dir(new File(pictures, "uban"));
    }

    /**
     * One upload entry per local path, bound for the directory parentId (whose path on the disk is
     * parentPath). name replaces the file's own name when it is not empty.
     */
    public static List<DiskFileInfoVo> buildFileInfos(String[] paths, String parentPath, String parentId, String name) {
        List<DiskFileInfoVo> infos = new ArrayList<>();
        if (paths == null) {
            return infos;
        }
        long now = System.currentTimeMillis();
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File file = new File(path);
            String fileName = TextUtils.isEmpty(name) ? file.getName() : name;
            DiskFileInfoVo vo = new DiskFileInfoVo();
            vo.setName(fileName);
            vo.setType("file");
            vo.setFileType(3);
            vo.setFileSize(file.length());
            vo.setMimeType(FileUtils.getMimeType(fileName));
            vo.setUploadPath(file.getAbsolutePath());
            vo.setParentDirId(parentId);
            vo.setPath((parentPath == null ? "" : parentPath) + "/" + fileName);
            vo.setCreatedTime(now);
            vo.setUpdatedTime(now);
            vo.setState(DiskFileState.WAITING);
            infos.add(vo);
        }
        return infos;
    }

    private static String dir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
