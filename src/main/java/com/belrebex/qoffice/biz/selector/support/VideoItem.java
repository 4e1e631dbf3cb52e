package com.belrebex.qoffice.biz.selector.support;

/**
 * A video of the phone's gallery: its media id, file, thumbnail file and length in milliseconds.
 */
public class VideoItem {
    private int id;
    private String path;
    private String thumbnailPath;
    private long duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
