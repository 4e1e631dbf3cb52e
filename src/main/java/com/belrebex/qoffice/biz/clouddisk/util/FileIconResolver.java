package com.belrebex.qoffice.biz.clouddisk.util;

import android.text.TextUtils;

import com.belrebex.component.util.FileUtils;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.uban.R;

import java.util.Arrays;
import java.util.List;

/**
 * File icons by the extension of a name: getIconRes gives the small icon of a list row,
 * resolveIcon the large icon of the preview, which also tells how a file is previewed.
 */
public class FileIconResolver {

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mov", "avi", "mkv", "wmv", "flv", "rmvb");
    private static final List<String> WORDS = Arrays.asList("doc", "docx", "wps", "rtf");
    private static final List<String> SHEETS = Arrays.asList("xls", "xlsx", "csv", "et");
    private static final List<String> SLIDES = Arrays.asList("ppt", "pptx", "dps");
    private static final List<String> TEXTS = Arrays.asList("txt", "log");

    /**
     * The row icon of a file name; a name of unknown type gets the text icon.
     */
    public static int getIconRes(String name) {
        String type = FileUtils.getFileType(name);
        if (IMAGES.contains(type)) {
            return R.drawable.uc_jpg;
        } else if ("gif".equals(type)) {
            return R.drawable.uc_gif;
        } else if (VIDEOS.contains(type)) {
            return R.drawable.uc_mp4;
        } else if ("pdf".equals(type)) {
            return R.drawable.uc_preview_pdf;
        } else if (WORDS.contains(type)) {
            return R.drawable.uc_preview_doc;
        } else if (SHEETS.contains(type)) {
            return R.drawable.uc_preview_xls;
        } else if (SLIDES.contains(type)) {
            return R.drawable.uc_preview_ppt;
        }
        return R.drawable.uc_preview_txt;
    }

    /**
     * The row icon of a disk entry: the folder icon for a directory.
     */
    public static int getFileIcon(DiskFileInfoVo fileInfo) {
        return fileInfo.isDir() ? R.drawable.uc_folder : getIconRes(fileInfo.getName());
    }

    /**
     * The preview icon of a file: pdf, one of the office types (text, slides, words, sheets),
     * picture or video; 0 for a type that can't be previewed.
     */
    public static int resolveIcon(String path) {
        String type = FileUtils.getFileType(path);
        if ("pdf".equals(type)) {
            return R.drawable.uc_preview_pdf;
        } else if (TEXTS.contains(type)) {
            return R.drawable.uc_preview_txt;
        } else if (SLIDES.contains(type)) {
            return R.drawable.uc_preview_ppt;
        } else if (WORDS.contains(type)) {
            return R.drawable.uc_preview_doc;
        } else if (SHEETS.contains(type)) {
            return R.drawable.uc_preview_xls;
        } else if (IMAGES.contains(type) || "gif".equals(type)) {
            return R.drawable.uc_preview_jpg;
        } else if (VIDEOS.contains(type)) {
            return R.drawable.uc_preview_mp4;
        }
        return 0;
    }

    /**
     * The last segment of a path: "/a/b/report.pdf" gives "report.pdf".
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }
}
