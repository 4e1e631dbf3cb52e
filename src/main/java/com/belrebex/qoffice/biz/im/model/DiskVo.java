/*
 * Carries a cloud disk file reference as a Parcelable. Five strings and the size go through
 * writeToParcel and come back through the Parcel constructor in the same order, with CREATOR as
 * the entry point Android uses. fileName sits outside that round trip, so a copy made through a
 * Parcel always has fileName null. A caller that needs the name must set it again.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cloud disk file sent in a message.
 */
public class DiskVo implements Parcelable {

    private String fileId;
    private String userId;
    private String orgId;
    private String filePath;
    private String downloadUrl;
    /**
     * A long, so sizes above the int range fit. It is the last value written and the last one
     * read.
     */
    private long fileSize;
    /** The file's name as shown; kept in memory only, not parcelled. */
    private String fileName;

    public DiskVo() {
    }

    public DiskVo(Parcel in) {
        fileId = in.readString();
        userId = in.readString();
        orgId = in.readString();
        filePath = in.readString();
        downloadUrl = in.readString();
        // Stops after fileSize, matching writeToParcel. Adding fileName to only one of the two
        // sides would shift or cut the stream for every reader.
        fileSize = in.readLong();
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(userId);
        dest.writeString(orgId);
        dest.writeString(filePath);
        dest.writeString(downloadUrl);
        dest.writeLong(fileSize);
    }

    public static final Parcelable.Creator<DiskVo> CREATOR = new Parcelable.Creator<DiskVo>() {
        @Override
        public DiskVo createFromParcel(Parcel source) {
            return new DiskVo(source);
        }

        @Override
        public DiskVo[] newArray(int size) {
            return new DiskVo[size];
        }
    };
}
