package com.belrebex.qoffice.biz.video.model;

/**
 * Width and height of the camera preview, in pixels.
 */
public class VideoSize {
    private final int width;
    private final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
