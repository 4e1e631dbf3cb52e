package com.belrebex.core.db.entity;

/**
 * One of the user's own stickers: the server's icon id, its url, the local copy (path), its size
 * and whether it is animated. Two entries are the same sticker when their icon ids match.
 */
public class CustomSmileEntity {

    private long iconId;
    private String url;
    private String path;
    private int width;
    private int height;
    private boolean isGif;

    public long getIconId() {
        return iconId;
    }

    public void setIconId(long iconId) {
        this.iconId = iconId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean getIsGif() {
        return isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomSmileEntity && ((CustomSmileEntity) o).iconId == iconId;
    }

    @Override
    public int hashCode() {
        return (int) (iconId ^ (iconId >>> 32));
    }
}
