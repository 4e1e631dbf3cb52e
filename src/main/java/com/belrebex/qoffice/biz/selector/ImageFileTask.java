/*
 * Wraps an ImageItem and a File into a Runnable that, when run, passes both to
 * MultiPictureSelectorActivity.handleImageFile, so that call can be handed to anything that
 * accepts a Runnable.
 */
package com.belrebex.qoffice.biz.selector;

import com.belrebex.qoffice.biz.selector.support.ImageItem;

import java.io.File;

final class ImageFileTask implements Runnable {
    private final ImageItem item;
    private final File file;


    public static Runnable create(ImageItem imageItem, File file) {
        return new ImageFileTask(imageItem, file);
    }

    private ImageFileTask(ImageItem item, File file) {
        this.item = item;
        this.file = file;
    }

    @Override
    public void run() {
        MultiPictureSelectorActivity.handleImageFile(item, file);
    }
}
