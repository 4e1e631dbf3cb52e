package com.belrebex.qoffice.biz.selector.support;

/**
 * A picture of the phone's gallery as the picker shows it: its media id, its file and whether it
 * is selected (1) or not (0). The item with id 0 and no path is the camera cell.
 */
public class ImageItem {
    private int id;
    private String path;
    private int selectState;

    public ImageItem() {
    }

    public ImageItem(int id, String path) {
        this.id = id;
        this.path = path;
    }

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

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }
}
