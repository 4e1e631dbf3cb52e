package com.belrebex.qoffice.biz.selector.media;

import java.io.File;

/**
 * Names the scaled copy of a picture in the image cache: the same file scaled to the same size
 * always gets the same name, and a changed file (size or time) a new one.
 */
public class ImageNameGenerator {
    private static final ImageNameGenerator INSTANCE = new ImageNameGenerator();

    private ImageNameGenerator() {
    }

    public static ImageNameGenerator getInstance() {
        return INSTANCE;
    }

    /** "/sdcard/a.jpg" of 1234 bytes changed at 99, scaled to 1280, gives "/sdcard/a.jpg_1234_99_1280". */
    public String generateName(String path, int size) {
        File file = new File(path == null ? "" : path);
        return path + "_" + file.length() + "_" + file.lastModified() + "_" + size;
    }
}
