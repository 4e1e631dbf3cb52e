package com.belrebex.qoffice.biz.selector.support;

/**
 * A folder of the gallery (bucket) in the picker's album menu; id 0 stands for all pictures.
 */
public class AlbumItem {
    public int id;
    public String name;
    public int count;
    public boolean selected;
    public String coverPath;

    public AlbumItem(int id, String name, String coverPath) {
        this.id = id;
        this.name = name;
        this.coverPath = coverPath;
    }
}
