package com.belrebex.qoffice.biz.clouddisk.model;

/**
 * A file of the personal U-disk, named by its content digest (read through Gson).
 */
public class MyUDiskFile {
    private String digest;
    private String name;
    private String mimeType;
    private long size;

    public String getDigest() {
        return digest;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }
}
